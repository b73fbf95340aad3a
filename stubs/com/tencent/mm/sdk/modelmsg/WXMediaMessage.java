// Stand-in for the WeChat SDK's modelmsg.WXMediaMessage (the com.tencent.mm.sdk SDK is not served here): the shared message and its content object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** Content of a message: text, a web page, ... */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
