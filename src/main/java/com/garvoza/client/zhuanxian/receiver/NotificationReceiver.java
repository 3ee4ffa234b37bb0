/*
 * Handles taps on order notifications: the broadcast's action picks a target order page, and the
 * orderId extra is appended to an ARouter URL. For every action, AppUtil.isStartApp decides the
 * path. When it is true, the page is opened through ARouter, or TranslucentActivity is started if
 * a matching page is already present or on top. When it is false, AppUtil.startApp gets the URL,
 * or null for cancel. The run, pay and cancel helpers hold the per-action logic and use
 * ActivityManager to check for or close existing pages.
 */
package com.garvoza.client.zhuanxian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.TranslucentActivity;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.base.util.AppUtil;
import com.garvoza.client.lib.app.ActivityManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 通知栏点击事件响应
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Action names the notification's PendingIntent carries; PushReceiver sets ORDER_RUN,
     * ORDER_ACCEPT, ORDER_CONFIRM and ORDER_CANCEL on it.
     */
    public static final String ORDER_CANCEL = "cancel";
    public static final String ORDER_ACCEPT = "accept";
    public static final String ORDER_CONFIRM = "confirm";
    public static final String ORDER_RUN = "run";
    public static final String ORDER_ARRIVE = "arrive";
    public static final String ORDER_FINISHED = "finished";


    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action returns at once, before any extra is read.
        if (null == intent) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        // A missing orderId extra yields 0, so the URLs built below then end in orderId=0.
        long orderId = intent.getLongExtra("orderId",0);
        // An action with no matching case falls through the switch and does nothing.
        switch (action) {
            case ORDER_FINISHED:
                if (AppUtil.isStartApp()){
                    // If the top page is already the payment, estimate or review page, no new
                    // estimate page is pushed and only TranslucentActivity is started.
                    if (AppUtil.equalTopActivity("zhuanxian.activity.PayActivity") || AppUtil.equalTopActivity("zhuanxian.activity.OrderEstimateActivity") || AppUtil.equalTopActivity("zhuanxian.activity.OrderReviewActivity")) {
                        AppUtil.startActivity(context, new Intent(context, TranslucentActivity.class));
                    } else {
                        // For orderId 42 this builds the OrderEstimateActivity URL ending in
                        // orderId=42.
                        String url = "arouter://client.garvoza.com/zhuanxian/OrderEstimateActivity?orderId=" + orderId;
                        ARouter.getInstance().build(Uri.parse(url)).navigation();
                    }
                } else {
                    String url = "arouter://client.garvoza.com/zhuanxian/OrderEstimateActivity?orderId=" + orderId;
                    // When the app is not started, the same URL goes to startApp instead of
                    // ARouter.
                    AppUtil.startApp(context, url);
                }
                break;
            // Accept, arrive and run share one path to the ZXRunActivity page.
            case ORDER_ACCEPT:
            case ORDER_ARRIVE:
            case ORDER_RUN:
                run(context, orderId);
                break;
            case ORDER_CONFIRM:
                pay(context, orderId);
                break;
            case ORDER_CANCEL:
                if (AppUtil.isStartApp()) {
                    cancel(context);
                } else {
                    AppUtil.startApp(context, null);
                }
                break;
        }
    }

    /**
     * The query key here is mOrderId, not orderId, which matches the key PushReceiver uses for the
     * same page.
     */
    private void run(Context context, long orderId) {
        String url = "arouter://client.garvoza.com/zhuanxian/ZXRunActivity?mOrderId=" + orderId;
        if (AppUtil.isStartApp()) {
            //行程页已存在则发送刷新事件 否则跳转过去
            if (!ActivityManager.getInstance().existActivity("zhuanxian.activity.ZXRunActivity")) {
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                // No second ZXRunActivity is opened. TranslucentActivity is started, and the
                // XRunEvent below goes to subscribers on the default EventBus.
                AppUtil.startActivity(context, new Intent(context, TranslucentActivity.class));
                XRunEvent event = new XRunEvent();
                EventBus.getDefault().post(event);
            }
        } else {
            AppUtil.startApp(context, url);
        }
    }

    /**
     * ZXRunActivity is finished first so the in-trip page is not left beneath the payment page.
     * PayActivity is opened only if it is not already present.
     */
    private void pay(Context context,long orderId) {
        String url = "arouter://client.garvoza.com/zhuanxian/PayActivity?orderId=" + orderId;
        if (AppUtil.isStartApp()) {
            ActivityManager.getInstance().finishActivity("zhuanxian.activity.ZXRunActivity");
            if (!ActivityManager.getInstance().existActivity("zhuanxian.activity.PayActivity")) {
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                AppUtil.startActivity(context, new Intent(context, TranslucentActivity.class));
            }
        } else {
            AppUtil.startApp(context, url);
        }
    }

    /**
     * Closes the cancel-order page and then the in-trip page through finishCurrentTop, then starts
     * TranslucentActivity. The orderId plays no part on this path.
     */
    private void cancel(Context context) {
        AppUtil.finishCurrentTop("base.activity.CancelOrderActivity");
        AppUtil.finishCurrentTop("zhuanxian.activity.ZXRunActivity");
        AppUtil.startActivity(context, new Intent(context, TranslucentActivity.class));
    }


}
