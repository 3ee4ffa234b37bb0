// Stand-in for the BestPay SDK: pay opens the BestPay pay screen for the order string.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;

public class PaymentTask {

    /** The request code under which the pay screen's result comes back. */
    public static final int REQUEST_CODE = 1000;

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(String orderInfo) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("order_info", orderInfo);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
