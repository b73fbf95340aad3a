package com.ixnevex.shared;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Base application of the older screens (truck.TruckApp extends it): the application context, a
 * handler of the main thread, toasts from any thread, and the open screens.
 */
public class TruckNo1App extends Application {

    public static Context appContext;

    /** handler of the main thread */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    /** set while the main screen shows: the update check runs */
    public static boolean isCheckUpdate;

    /** when the push service was last started (epoch milliseconds) */
    public static long ago_time;

    private final List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * Shows a short toast, from any thread.
     */
    public static void showToast(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the screen among the open ones.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Forgets the screen once it is destroyed.
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
