package com.ixnevex.model.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ixnevex.util.CommonUtil;

public class Utils {

    /**
     * The push log text kept in memory while the push service starts.
     */
    public static String logStringCache = "";

    /**
     * The manifest's application meta-data value named key (e.g. the push api_key), or null when
     * there is none.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The push log text saved in the default preferences ("" when there is none).
     */
    public static String getLogText(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
    }

    /**
     * True when the device was last bound to the push service (setBind(context, true)).
     */
    public static boolean hasBind(Context context) {
        return "ok".equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(context).getString("bind_flag", ""));
    }

    public static void setBind(Context context, boolean flag) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("bind_flag", flag ? "ok" : "not");
        editor.apply();
    }

    /**
     * True when a network is connected.
     */
    public static boolean checkNet(Context context) {
        return CommonUtil.isNetworkAvailable(context);
    }
}
