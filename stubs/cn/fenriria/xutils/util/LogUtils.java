// Stand-in for xUtils 2's util.LogUtils (renamed fork cn.fenriria.xutils): logs to android.util.Log.
package cn.fenriria.xutils.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void e(String content, Throwable tr) {
        Log.e(TAG, content, tr);
    }
}
