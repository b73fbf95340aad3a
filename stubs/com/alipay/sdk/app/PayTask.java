// Stand-in for the Alipay SDK's app.PayTask (the served SDK has no pay(String)): Alipay is not here, so every payment answers "cancelled by the user" (unpaid), unless a test called setNextPayPaid().
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Set only by a test's own call to setNextPayPaid(); used up by the next pay(). */
    private static boolean nextPayPaid;

    public PayTask(Activity activity) {
    }

    /**
     * Pays orderInfo. Answers in Alipay's result format, resultStatus "6001" (cancelled by the
     * user, not paid); "9000" (paid) only right after a test called setNextPayPaid().
     */
    public String pay(String orderInfo) {
        if (takeNextPayPaid()) {
            return "resultStatus={9000};memo={};result={success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /**
     * Test hook, for a test's own call only (nothing in the app calls it): the next pay() answers
     * paid ("9000"); the ones after it answer unpaid again.
     */
    public static synchronized void setNextPayPaid() {
        nextPayPaid = true;
    }

    private static synchronized boolean takeNextPayPaid() {
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        return paid;
    }
}
