// Stand-in for the Weibo SDK's utils.LogUtil (the SDK is not served with this API): writes to Android's log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
