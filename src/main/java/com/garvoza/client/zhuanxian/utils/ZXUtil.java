/*
 * Turns an order's list status text into the title for the running-trip screen. It compares
 * strings taken from App resources. Statuses other than the three mapped ones pass through
 * unchanged.
 */
package com.garvoza.client.zhuanxian.utils;

import android.text.TextUtils;

import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

/**
 * 专线订单状态文字
 */
public final class ZXUtil {

    private ZXUtil() {
    }

    /**
     * 行程页标题：新订单显示等待派单，已接单显示司机正在赶来，已到达/服务中显示服务中，其余同列表状态
     */
    public static String getRunningTitle(ZXOrder order) {
        String status = EMUtil.getStatus(order, 5);
        // Matching is done on the localized text, so each mapping follows the exact string that
        // EMUtil.getStatus returns.
        if (TextUtils.equals(status, App.getMyString(R.string.new_order))) {
            status = App.getMyString(R.string.assign);
        } else if (TextUtils.equals(status, App.getMyString(R.string.accept_order))) {
            status = App.getMyString(R.string.running);
        } else if (TextUtils.equals(status, App.getMyString(R.string.arrived_place))) {
            status = App.getMyString(R.string.processing);
        }
        return status;
    }
}
