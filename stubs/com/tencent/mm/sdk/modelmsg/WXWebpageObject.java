// Stand-in for the WeChat SDK's modelmsg.WXWebpageObject (the com.tencent.mm.sdk SDK is not served here): a shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
