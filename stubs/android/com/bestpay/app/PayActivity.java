// Stand-in for the BestPay pay screen: no wallet is reachable, so every payment ends unpaid (cancelled).
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("result", "支付取消");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
