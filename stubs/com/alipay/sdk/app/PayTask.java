// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask): nothing is paid. It answers
// unpaid ("resultStatus={6001}", user cancelled) unless a test's own call setPaidForTest(true) set it paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setPaidForTest(boolean b) {
        paid = b;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return paid ? "resultStatus={9000};memo={};result={}" : "resultStatus={6001};memo={};result={}";
    }
}
