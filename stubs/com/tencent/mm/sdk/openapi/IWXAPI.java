// Stand-in for the WeChat SDK's openapi.IWXAPI (the com.tencent.mm.sdk SDK is not served here): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /**
     * The API level of the installed WeChat, 0 when there is none.
     */
    int getWXAppSupportAPI();

    /**
     * Hands a request to WeChat; false when it could not be sent.
     */
    boolean sendReq(BaseReq req);

    /**
     * Passes a result that WeChat sent back in intent to handler; false when intent holds none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
