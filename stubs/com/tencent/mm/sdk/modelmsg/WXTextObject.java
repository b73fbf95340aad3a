// Stand-in for the WeChat SDK's modelmsg.WXTextObject (the com.tencent.mm.sdk SDK is not served here): a shared text.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
