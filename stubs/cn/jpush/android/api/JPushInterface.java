// Stand-in for the JPush SDK's api.JPushInterface (the SDK is not served here): always connected; the registration id is a made-up one kept for the install.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static boolean pushStopped;

    /**
     * Made up at the first call and kept in the app's preferences, so it stays the same for the
     * install.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("jpush_registration", 0);
        String id = prefs.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registrationId", id).commit();
        }
        return id;
    }

    /**
     * Whether the app holds its long connection to the push server.
     */
    public static boolean getConnectionState(Context context) {
        return true;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static synchronized void resumePush(Context context) {
        pushStopped = false;
    }
}
