package com.ixnevex.model.common.util;

import android.content.Context;

import com.ixnevex.util.CommonUtil;

public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * True when a network is connected.
     */
    public static boolean checkNet(Context context) {
        return CommonUtil.isNetworkAvailable(context);
    }
}
