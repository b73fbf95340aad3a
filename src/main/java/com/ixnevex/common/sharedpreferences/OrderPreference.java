/*
 * Reads and writes boolean and long flags in one private preferences file named by CONFIG_NAME,
 * using the public key constants here or any key the caller passes. Writes commit synchronously.
 * Reads of an absent key return false or 0, so an unset flag looks the same as one saved as false
 * or 0.
 */
package com.ixnevex.common.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class OrderPreference {
    public final static String CONFIG_NAME = "CONFIG_NAME";
    public static final String IS_BRECEIPTING = "is_bReceipting";
    public static final String REJECT_ORDER = "reject_order";
    public static final String REJECT_ORDER_TIME = "reject_order_time";
    public static final String IS_IN_ORDER_ACTIVITY = "is_in_order_activity";
    public static final String TRY_COUNT = "try_count";

    /**
     * Stores a long, such as a time, under the key and replaces any earlier value. Reading that
     * key with getBoolean instead throws ClassCastException.
     */
    public static void saveLongTempData(Context context, String key, long time) {
        SharedPreferences settings = context.getSharedPreferences(CONFIG_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, time);
        editor.commit();
    }


    public static boolean readBooleanTempData(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(CONFIG_NAME,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    public static long readLongTempData(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(CONFIG_NAME,
                Context.MODE_PRIVATE);
        return settings.getLong(key, 0);
    }

    /**
     * Uses the same file and synchronous commit as saveLongTempData, but for true/false flags.
     */
    public static void saveBooleanTempData(Context context, String key, boolean isReArrted) {
        SharedPreferences settings = context.getSharedPreferences(CONFIG_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, isReArrted);
        editor.commit();
    }
}
