package com.ixnevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixnevex.common.TruckApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CommonUtil {

    /**
     * True when a network is connected. A null context is read as the application.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            context = TruckApplication.getInstance();
        }
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhoneNumber(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * dp in pixels at the given screen density, rounded.
     */
    public static int dip2px(float density, int dp) {
        return (int) (dp * density + 0.5f);
    }

    public static void hideInputKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The items joined by separator, e.g. ["A", "B"] and "、" give "A、B"; null or empty gives "".
     */
    public static String listToString(List<String> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(separator, list);
    }

    /**
     * The amount in the text cut to two decimals, e.g. "12.345" gives 12.34.
     */
    public static double strToDouble(String text) {
        return new BigDecimal(text.trim()).setScale(2, RoundingMode.DOWN).doubleValue();
    }

    /**
     * Shows the texts one after another, text i in colors[i] and sizes[i] sp. Either array may be
     * null, and then the view's own colour or size stays.
     */
    public static void setTextSizeColor(TextView textView, String[] texts, int[] colors, int[] sizes) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i] == null ? "" : texts[i];
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (colors != null && i < colors.length) {
                builder.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (sizes != null && i < sizes.length) {
                builder.setSpan(new AbsoluteSizeSpan(sizes[i], true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }
}
