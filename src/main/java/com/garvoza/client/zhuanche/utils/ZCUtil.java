package com.garvoza.client.zhuanche.utils;

import android.text.TextUtils;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.entry.ZCOrder;

/**
 * This maps ZCOrder status codes to display strings from the app's string resources.
 */
public class ZCUtil {

    /**
     * 获取专车的服务中状态
     *
     * @param mOrder
     * @return
     */
    public static String getRunningTitle(ZCOrder mOrder) {
        // The title is chosen by comparing localized strings, not codes. For example, status 0
        // gives new_order, which is shown as assign, and status 3 is shown as processing. Any
        // other status text is returned unchanged, and a null order gives null.
        String status01 = getZCStatus(mOrder);

        if (TextUtils.equals(status01, App.getMyString(R.string.new_order))) {
            status01 = App.getMyString(R.string.assign);
        } else if (TextUtils.equals(status01, App.getMyString(R.string.accept_order))) {
            status01 = App.getMyString(R.string.running);
        } else if (TextUtils.equals(status01, App.getMyString(R.string.arrived_place)) || TextUtils.equals(status01, App.getMyString(R.string.processing))) {
            status01 = App.getMyString(R.string.processing);
        }
        return status01;
    }

    private static String getZCStatus(ZCOrder mOrder) {
        if (mOrder == null) {
            return null;
        }

        String sStatusInfo = null;

        // Only codes 0 to 6 have text. Any other status returns null. In status 4, the treatment
        // flag selects no_pay. In status 5, the review flag selects finish, and otherwise no_rate.
        switch (mOrder.status) {
            case 0:
                sStatusInfo = App.getMyString(R.string.new_order);
                break;
            case 1:
                sStatusInfo = App.getMyString(R.string.assign_order);
                break;
            case 2:
                sStatusInfo = App.getMyString(R.string.accept_order);
                break;
            case 3:
                sStatusInfo = App.getMyString(R.string.arrived_place);
                break;
            case 4:
                sStatusInfo = mOrder.treatment ? App.getMyString(R.string.no_pay) : App.getMyString(R.string.processing);
                break;
            case 5:
                sStatusInfo = mOrder.review ? App.getMyString(R.string.finish) : App.getMyString(R.string.no_rate);
                break;
            case 6:
                sStatusInfo = App.getMyString(R.string.delete_order);
                break;
        }

        return sStatusInfo;
    }
}
