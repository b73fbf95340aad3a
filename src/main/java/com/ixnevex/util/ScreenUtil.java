package com.ixnevex.util;

import android.content.Context;

/**
 * The screen's size for a context.
 */
public class ScreenUtil {

    private final Context context;

    private ScreenUtil(Context context) {
        this.context = context;
    }

    public static ScreenUtil getInstance(Context context) {
        return new ScreenUtil(context);
    }

    /**
     * The screen width in pixels.
     */
    public int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
