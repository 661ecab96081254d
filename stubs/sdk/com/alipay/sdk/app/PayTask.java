package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt).
 * It answers "not paid" (resultStatus 4000); only a test's own call to setPaid(true) makes it answer paid (9000).
 */
public class PayTask {
    private static boolean paid;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Opens no payment screen, unlike the real SDK.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={4000};memo={未支付};result={}";
    }
}
