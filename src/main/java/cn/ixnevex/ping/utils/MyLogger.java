package cn.ixnevex.ping.utils;

import android.util.Log;

/**
 * A logcat writer bound to one tag.
 */
public class MyLogger {

    private final String tag;

    private MyLogger(String tag) {
        this.tag = tag;
    }

    public static MyLogger getLogger(String tag) {
        return new MyLogger(tag);
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
