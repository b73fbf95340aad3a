// Stand-in for the Weibo SDK's api.share.IWeiboShareAPI (the SDK is not served with this API): the app's handle on the Weibo client.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    /**
     * Registers the app with the Weibo client; false when it could not.
     */
    boolean registerApp();

    boolean isWeiboAppInstalled();

    /**
     * Opens Weibo's share screen; false when nothing was sent.
     */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /**
     * Passes a share result that Weibo sent back in intent to handler; false when intent holds none.
     */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
