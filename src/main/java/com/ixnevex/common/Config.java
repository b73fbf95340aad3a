package com.ixnevex.common;

import android.os.Build;

import com.ixnevex.model.common.BindPushRelation;

/**
 * App-wide settings and device facts sent with the requests.
 */
public class Config {

    /** debug switches: logs, error texts and the mock-location test */
    public static boolean IS_DEBUG = false;
    public static boolean isMONILocation = false;

    /** app version sent to the server; the same as the manifest's versionName */
    public static String VERSION_NAME = "1.0";

    /** device facts sent with login, registration and the connection report */
    public static String DEVICE_ID = Build.SERIAL;
    public static String BRAND = Build.BRAND;
    public static String OSVersionName = Build.VERSION.RELEASE;
    public static String NET_STRING = "wifi";

    /** the push channel the JPush id is bound under */
    public static BindPushRelation.PushChannelType pushChannelType = BindPushRelation.PushChannelType.JiGuang;

    /** Baidu LBS trace service id (placeholder) */
    public static long traceServiceId = 100000L;

    /** Alipay business-loan partner name and token salt (placeholders) */
    public static String platform = "YOUR_CREDIT_PLATFORM";
    public static String creditEncrypt = "YOUR_CREDIT_ENCRYPT_KEY";

    /** whether the driver takes spell (拼车) orders; set from the home page data */
    public static boolean Ping = false;
}
