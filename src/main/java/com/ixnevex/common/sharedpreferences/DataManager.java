package com.ixnevex.common.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnevex.common.TruckApplication;

import java.util.Calendar;

/**
 * Small values kept across runs. Texts go to the "data" preferences (saveUnencryptData /
 * readUnencryptData); flags, numbers and diagnostic notes to the "temp_data" preferences.
 */
public class DataManager {

    private static final String DATA_PREFS = "data";
    private static final String TEMP_PREFS = "temp_data";

    private final SharedPreferences data;
    private final SharedPreferences temp;

    /**
     * Activities make one in their field initialisers, before their context is attached, so the
     * preferences are the application's.
     */
    public DataManager(Context context) {
        Context app = TruckApplication.getInstance();
        data = app.getSharedPreferences(DATA_PREFS, Context.MODE_PRIVATE);
        temp = app.getSharedPreferences(TEMP_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the last note under key (e.g. the last HTTP error), for diagnosis. Does nothing before
     * the application has started.
     */
    public static void saveTempInfo(String key, String value) {
        TruckApplication app = TruckApplication.getInstance();
        if (app != null) {
            app.getSharedPreferences(TEMP_PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public void saveUnencryptData(String key, String value) {
        data.edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is saved under key.
     */
    public String readUnencryptData(String key) {
        return data.getString(key, "");
    }

    public void saveBooleanTempData(String key, boolean value) {
        temp.edit().putBoolean(key, value).apply();
    }

    /**
     * false when nothing is saved under key.
     */
    public boolean readBooleanTempData(String key) {
        return temp.getBoolean(key, false);
    }

    public void saveIntTempData(String key, int value) {
        temp.edit().putInt(key, value).apply();
    }

    /**
     * -1 when nothing is saved under key.
     */
    public int readIntTempData(String key) {
        return temp.getInt(key, -1);
    }

    /**
     * True when the time (epoch milliseconds as text) falls on a day before today.
     */
    public boolean isYesterdayDay(String millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(Long.parseLong(millis.trim()));
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return then.get(Calendar.YEAR) < now.get(Calendar.YEAR);
        }
        return then.get(Calendar.DAY_OF_YEAR) < now.get(Calendar.DAY_OF_YEAR);
    }
}
