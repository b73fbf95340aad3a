package com.ixnevex.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size, read once by initScreen (the base screen calls it when it is made).
 */
public class Screen {

    private static final Screen instance = new Screen();

    public int heightPixels;

    public static Screen getInstance() {
        return instance;
    }

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        instance.heightPixels = metrics.heightPixels;
    }
}
