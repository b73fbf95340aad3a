// Stand-in for the Weibo SDK's api.WeiboMultiMessage (the SDK's served version lacks the share API used with it): the content of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public WebpageObject mediaObject;
}
