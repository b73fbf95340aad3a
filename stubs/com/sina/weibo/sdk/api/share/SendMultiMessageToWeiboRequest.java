// Stand-in for the Weibo SDK's api.share.SendMultiMessageToWeiboRequest (the SDK is not served with this API): a share request.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    /** Identifies the request. */
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
