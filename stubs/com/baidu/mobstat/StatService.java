// Stand-in for the Baidu Mobile Statistics SDK's StatService (the served jar fails to load on Java 17): page and event statistics, which go nowhere here.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }
}
