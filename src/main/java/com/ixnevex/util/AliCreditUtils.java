/*
 * Three independent static helpers: checking that the Alipay app is installed, URL-encoding text
 * as UTF-8, and hashing text through MD5.
 */
package com.ixnevex.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers of the Alipay business-loan (credit) link.
 */
public class AliCreditUtils {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * True when the Alipay app is installed.
     */
    public static boolean isInstall(Context context) {
        try {
            // Looking up the package info throws NameNotFoundException when the package is absent,
            // which is the only way false is returned.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * URL-encoded (UTF-8) text.
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this unencoded fallback is not reached in practice.
            return text;
        }
    }

    public static String md5(String text) {
        return new MD5().compute(text);
    }
}
