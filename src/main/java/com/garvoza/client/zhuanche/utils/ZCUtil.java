/*
 * Turns a ZCOrder's numeric status into display text, then folds some of those texts into the
 * labels shown while a trip is in progress.
 */
package com.garvoza.client.zhuanche.utils;

import android.text.TextUtils;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.entry.ZCOrder;

public class ZCUtil {

    /**
     * 获取专车的服务中状态
     *
     * @param order
     * @return
     */
    public static String getRunningTitle(ZCOrder order) {
        // The status is compared as localized text, so the result depends on these string
        // resources. Status 0 becomes assign and 2 becomes running. Status 3, and 4 with treatment
        // false, become processing. Other texts pass through unchanged, and a null result stays
        // null.
        String status = getZCStatus(order);

        if (TextUtils.equals(status, App.getMyString(R.string.new_order))) {
            status = App.getMyString(R.string.assign);
        } else if (TextUtils.equals(status, App.getMyString(R.string.accept_order))) {
            status = App.getMyString(R.string.running);
        } else if (TextUtils.equals(status, App.getMyString(R.string.arrived_place)) || TextUtils.equals(status, App.getMyString(R.string.processing))) {
            status = App.getMyString(R.string.processing);
        }
        return status;
    }

    private static String getZCStatus(ZCOrder order) {
        if (order == null) {
            return null;
        }

        String statusText = null;

        // Codes 0 to 6 each pick a string, with 4 split by treatment and 5 split by review. A null
        // order or any other code yields null.
        switch (order.status) {
            case 0:
                statusText = App.getMyString(R.string.new_order);
                break;
            case 1:
                statusText = App.getMyString(R.string.assign_order);
                break;
            case 2:
                statusText = App.getMyString(R.string.accept_order);
                break;
            case 3:
                statusText = App.getMyString(R.string.arrived_place);
                break;
            case 4:
                statusText = order.treatment ? App.getMyString(R.string.no_pay) : App.getMyString(R.string.processing);
                break;
            case 5:
                statusText = order.review ? App.getMyString(R.string.finish) : App.getMyString(R.string.no_rate);
                break;
            case 6:
                statusText = App.getMyString(R.string.delete_order);
                break;
        }

        return statusText;
    }
}
