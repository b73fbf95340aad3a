/*
 * Parses the raw text the Alipay SDK returns after a payment into its status, result and memo
 * values, once, in the constructor; the getters and toString then only read those fields. An empty
 * or null text leaves every field null.
 */
package com.ixnevex.truck.biz.setting.account;

import android.text.TextUtils;

/**
 * The Alipay SDK's result text, "resultStatus={9000};memo={...};result={...}", split into its
 * parts.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, since a "resultStatus=..." part also
            // starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // E.g. "memo={ok}": the prefix is 6 characters long and the last brace is at index 9, so
        // the value is "ok"; a part with no brace after the prefix gives "".
        int end = part.lastIndexOf("}");
        if (!part.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return part.substring(prefix.length(), end);
    }

    /** "9000" paid, "8000" waiting for confirmation, anything else not paid */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
