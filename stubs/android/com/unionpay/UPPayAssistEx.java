// Stand-in for the UnionPay payment plugin SDK: startPay opens the plugin's pay screen, which answers with pay_result.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** The request code under which the plugin's result comes back to the calling activity. */
    public static final int REQUEST_CODE = 10;

    /** Starts the pay screen for trade number tn; 0 = started, -1 = no activity to answer to. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity)) {
            return -1;
        }
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    /** The plugin ships with this stand-in: there is nothing to install. */
    public static void installUPPayPlugin(Context context) {
    }
}
