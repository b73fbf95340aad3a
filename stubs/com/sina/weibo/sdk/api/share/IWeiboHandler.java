// Stand-in for the Weibo SDK's api.share.IWeiboHandler (the SDK is not served with this API): holds the share-result callback.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {

        void onResponse(BaseResponse response);
    }
}
