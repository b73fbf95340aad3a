package com.ixnevex.common.sharedpreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.common.TruckApplication;
import com.ixnevex.util.FileUtil;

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

    /**
     * A DataManager for the activity's screens (the preferences are the application's, see the
     * constructor).
     */
    public static DataManager getInstance(Activity activity) {
        return new DataManager(activity);
    }

    /**
     * Keeps a pushed order that could not be taken (its message and why) in the "temp_data"
     * preferences under "order"; a later one replaces it. Does nothing before the application has
     * started.
     */
    public static void saveOrder(String order) {
        saveTempInfo("order", order);
    }

    /**
     * dp to pixels at the screen's density.
     */
    public static int dipToPixels(int dip) {
        return dipToPixels((float) dip);
    }

    public static int dipToPixels(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen width in pixels.
     */
    public int getDeviceWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The folder for the app's photos, made if missing.
     */
    public String getmImageDir() {
        return FileUtil.getImageFolderPath();
    }

    /**
     * Shows the grabbed order's result: head + cost + unit, then the fee note in smaller grey and
     * the advice. The cost is large and orange.
     */
    public void setRushOrderSuccess(TextView textView, String head, String cost, String unit, String note,
                                    String advice) {
        SpannableStringBuilder text = new SpannableStringBuilder(head);
        int start = text.length();
        text.append(cost);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), start, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(24, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(unit);
        start = text.length();
        text.append(note);
        text.setSpan(new ForegroundColorSpan(Color.GRAY), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(12, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(advice);
        textView.setText(text);
    }

    public void showToast(String message) {
        Toast.makeText(TruckApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(TruckApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
