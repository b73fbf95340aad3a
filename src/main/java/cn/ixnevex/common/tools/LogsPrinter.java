package cn.ixnevex.common.tools;

import android.util.Log;

public class LogsPrinter {

    private static final String DEFAULT_TAG = "LogsPrinter";

    public static void debugError(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    /**
     * msg is a text or a Throwable; a Throwable is logged with its stack trace.
     */
    public static void debugError(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Throwable t = (Throwable) msg;
            Log.e(tag, String.valueOf(t.getMessage()), t);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Logs any value (a number, a JSON object ...) as its text.
     */
    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
