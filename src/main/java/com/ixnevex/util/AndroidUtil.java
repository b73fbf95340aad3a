package com.ixnevex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnevex.model.common.util.PushUtil;

import java.lang.reflect.Field;
import java.util.List;

public class AndroidUtil {

    public static int dip2px(Context context, int dp) {
        return CommonUtil.dip2px(context.getResources().getDisplayMetrics().density, dp);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static void resetViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * Keeps the screen on and shows the activity over the lock screen.
     */
    public static void disableKeyguardWakeScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * "name(address)", or whichever of the two is not empty, or "".
     */
    public static String getShowAddress(String address, String addressName) {
        if (TextUtils.isEmpty(addressName)) {
            return TextUtils.isEmpty(address) ? "" : address;
        }
        if (TextUtils.isEmpty(address)) {
            return addressName;
        }
        return addressName + "(" + address + ")";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when a service of that class name is running (any app's).
     */
    public static boolean isBaiPushRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as isBaiPushRunning: true while a service of that class name runs (its callers start
     * the service again when this is false).
     */
    public static boolean isBaiPushDestroy(Context context, String serviceClassName) {
        return isBaiPushRunning(context, serviceClassName);
    }

    /**
     * True when the activity in front is the one of that class name. A null context gives false.
     */
    public static boolean isCurrentActivity(Context context, String activityClassName) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activityClassName.equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * True when this app is in front.
     */
    public static boolean isCurrentApp(Context context) {
        return !PushUtil.isApplicationDestroy(context);
    }

    /**
     * Opens the dialer with the number.
     */
    public static void onCall(String phoneNumber, Activity activity) {
        CommonUtil.callPhoneNumber(activity, phoneNumber);
    }

    /**
     * Drops the static WebView callback older platforms keep (it holds the last WebView's
     * context); nothing to do where it does not exist.
     */
    public static void releaseAllWebViewCallback() {
        try {
            Field field = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception e) {
            // not on this platform
        }
    }

    public static void setTextSize(TextView textView, String text) {
        textView.setText(text);
    }

    public static void setTextSizeColor(TextView textView, String[] texts, int[] colors, int[] sizes) {
        CommonUtil.setTextSizeColor(textView, texts, colors, sizes);
    }

    /**
     * text1 in size1 sp and color1 followed by text2 in size2 sp and color2.
     */
    public static SpannableStringBuilder setTextStyle(String text1, int size1, int color1,
                                                      String text2, int size2, int color2) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text1);
        builder.setSpan(new AbsoluteSizeSpan(size1, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color1), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = builder.length();
        builder.append(text2);
        builder.setSpan(new AbsoluteSizeSpan(size2, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color2), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
