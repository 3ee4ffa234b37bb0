/*
 * Handles the broadcast sent when the user taps an order notification built by PushReceiver, and
 * opens an order screen chosen by the intent action. The accept, arrive and run actions go through
 * run to the running screen. The confirm action goes through pay to the payment screen, finished
 * goes to the estimate screen, and cancel goes through cancel. Each branch first checks
 * AppUtil.isStartApp(). When that check is true, the branch uses the router or an in-app activity
 * directly. Otherwise AppUtil.startApp is given the target route, so the app opens straight at
 * that screen.
 */
package com.garvoza.client.zhuanche.receiver;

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
 * 显示在通知栏上的通知点击后，跳转到app界面
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * PushReceiver sets these action strings on the notification intent. The switch below must
     * match them exactly, and an unknown action does nothing.
     */
    public static final String ORDER_ACCEPT = "accept";     //司机已接单
    public static final String ORDER_ARRIVE = "arrive";     //司机已到达
    public static final String ORDER_RUN = "run";           //开始行程
    public static final String ORDER_CONFIRM = "confirm";   //行程完成，等待支付
    public static final String ORDER_FINISHED = "finished"; //未点击评价前
    public static final String ORDER_CANCEL = "cancel";     //订单已取消

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String strAction = intent.getAction();
        if (TextUtils.isEmpty(strAction)) {
            return;
        }

        // A missing extra gives 0, so the built route then ends in orderId=0. The cancel path
        // neither sets nor reads this value.
        long orderId = intent.getLongExtra("orderId", 0);
        switch (strAction) {
            case ORDER_ACCEPT:  //司机已接单
            case ORDER_ARRIVE:  //司机已到达
            case ORDER_RUN:     //开始行程
                run(context, orderId);
                break;

            case ORDER_CONFIRM: //等待支付
                pay(context, orderId);
                break;

            case ORDER_FINISHED://未点击评价前
                // If a payment, estimate or review screen is on top, only the translucent activity
                // is started, which brings the app forward. Otherwise the estimate route is opened
                // for this order. For example, orderId 42 gives a route ending in
                // OrderEstimateActivity?orderId=42.
                if (AppUtil.isStartApp()) {
                    if (AppUtil.equalTopActivity("zhuanche.activity.PayActivity")
                            || AppUtil.equalTopActivity("zhuanche.activity.OrderEstimateActivity")
                            || AppUtil.equalTopActivity("zhuanche.activity.OrderReviewActivity")) {
                        //App在运行中，但已经开启了支付或评价界面，只需要把App切到前台即可
                        AppUtil.startActivity(context, new Intent(context, TranslucentActivity.class));
                    } else {
                        //在非支付和评价界面，则跳转至评价界面
                        String url = "arouter://client.garvoza.com/zhuanche/OrderEstimateActivity?orderId=" + orderId;
                        ARouter.getInstance().build(Uri.parse(url)).navigation();
                    }
                } else {
                    //App还没开启,则跳转至评价界面
                    String url = "arouter://client.garvoza.com/zhuanche/OrderEstimateActivity?orderId=" + orderId;
                    AppUtil.startApp(context, url);
                }

                break;

            case ORDER_CANCEL://订单已取消
                // No order id is used on this path. Calling startApp with null opens the app
                // without a target route.
                if (AppUtil.isStartApp()) {
                    //App在运行中，则过度App在前台
                    cancel(context);
                } else {
                    //App没开启，返回主界面即可
                    AppUtil.startApp(context, null);
                }
                break;
        }

    }


    /**
     * 开始服务
     *
     * @param context
     * @param orderId
     */
    private void run(Context context, long orderId) {

        //目标界面的跳转链接
        String url = "arouter://client.garvoza.com/zhuanche/ZCRunningActivity?orderId=" + orderId;

        // With the app up, the check for an existing running screen decides what happens. If none
        // exists, the screen is opened through the router. If one exists, the app is brought
        // forward and XRunEvent is posted so that screen can refresh.
        if (AppUtil.isStartApp()) {
            //App在运行中，要跳转至服务界面,要区分App是在前台，还是在后台

            if (!ActivityManager.getInstance().existActivity("zhuanche.activity.ZCRunningActivity")) {
                //如果开启的不是服务界面，则开启服务界面
                ARouter.getInstance().build(Uri.parse(url)).navigation();

            } else {
                //当App在前台，且开启就是服务界面的话，只要刷新这个界面即可
                AppUtil.startActivity(context, new Intent(context, TranslucentActivity.class));
                EventBus.getDefault().post(new XRunEvent());
            }
        } else {
            //App被杀,则重新开启APP,并且跳转至目标界面
            AppUtil.startApp(context, url);
        }
    }

    /**
     * 订单付款
     *
     * @param context
     * @param orderId
     */
    private void pay(Context context, long orderId) {

        //目标界面的跳转链接
        String url = "arouter://client.garvoza.com/zhuanche/PayActivity?orderId=" + orderId;

        // If a payment screen already exists, no new one is routed and only the translucent
        // activity is started, so a second tap does not stack another payment screen.
        if (AppUtil.isStartApp()) {
            //App在运行中，要跳转至服务界面,要区分App是在前台，还是在后台

            //如果服务没完成，又跳到付款界面，先把服务界面（ZCRunningActivity）finish 掉，缺少这一步会导致从付款界面返回的2个间隔
            ActivityManager.getInstance().finishActivity("zhuanche.activity.ZCRunningActivity");

            if (!ActivityManager.getInstance().existActivity("zhuanche.activity.PayActivity")) {
                //如果当前不是付款界面，刚开启付款界面
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                //当App在前台，且开启就是支付界面的话，只要刷新这个界面即可
                AppUtil.startActivity(context, new Intent(context, TranslucentActivity.class));
            }

        } else {
            //App被杀,则重新开启APP,并且跳转至目标界面
            AppUtil.startApp(context, url);
        }

    }

    /**
     * 订单取消
     *
     * @param context
     */
    private void cancel(Context context) {
        // Calls finishCurrentTop with the cancel-order screen name and then the running screen
        // name, and only then brings the app forward with the translucent activity.
        AppUtil.finishCurrentTop("base.activity.CancelOrderActivity");
        AppUtil.finishCurrentTop("zhuanche.activity.ZCRunningActivity");
        AppUtil.startActivity(context, new Intent(context, TranslucentActivity.class));
    }

}
