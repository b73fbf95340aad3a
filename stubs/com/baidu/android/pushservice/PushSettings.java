// Stand-in for the Baidu Push SDK's PushSettings (the SDK is not served here): the debug-mode switch, kept only.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

    private static boolean debugMode;

    public static void enableDebugMode(Context context, boolean debug) {
        debugMode = debug;
    }
}
