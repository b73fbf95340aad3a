// Stand-in for the UTDID library's android.utils.StringUtils (the served jar lacks it): the empty-string check.
package com.ta.utdid2.android.utils;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
