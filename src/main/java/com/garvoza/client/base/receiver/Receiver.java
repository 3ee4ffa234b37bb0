/*
 * Closes order-related screens when an order is cancelled. The owner calls registerReceiver to
 * listen for the ORDER_CANCEL action on its context, and unregisterBroadcast to stop listening. On
 * each broadcast the order_type extra becomes a business number. orderCancel then finishes the top
 * activity when its class name matches one of the shared order screens or that business's running
 * screen.
 */
package com.garvoza.client.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.widget.dialog.MsgDialog;

/**
 * 描述：广播类
 */

public class Receiver {

    /**
     * Registering and unregistering both use this context; when it is null, both do nothing.
     */
    private Context mContext;
    private MsgDialog msgDialog;

    //订单被关闭
    public static final String ORDER_CANCEL = "receiver.ORDER_CANCEL";

    public Receiver(Context context) {
        mContext = context;
    }

    // 发送方以业务标识(service_zhuanche ...)传 order_type, 这里换成业务类型 1..5
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = intent.getStringExtra("order_type");
            int orderType = "service_daijia".equals(tag) ? 1 : "service_zhuanche".equals(tag) ? 2
                    : "service_paotui".equals(tag) ? 3 : "service_huoyun".equals(tag) ? 4
                    : "service_zhuanxian".equals(tag) ? 5 : 0;
            handleReceive(intent.getAction(), orderType);
        }
    };

    /**
     * 注册广播
     */
    public void registerReceiver() {
        if (mContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ORDER_CANCEL);
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * 关闭当前页面
     *
     * @param tagActivityName 页面名称以及路由路径
     */
    private void finishCurrentTop(String tagActivityName) {
        // Only the top activity is ever finished; a matching screen lower in the stack stays open.
        if (equalTopActivity(tagActivityName)) {
            //如果和当前页面相同,则将当前页面关闭
            ActivityManager.getInstance().finishTopActivity();
        }
    }

    /**
     * 判断Top页面是不是该页面
     * 方法内部使用子串的包含判断
     *
     * @return
     */
    private boolean equalTopActivity(String tagActivityName) {
        String topActivityName = ActivityManager.getInstance().getTopLocalClassName();
        // Matching is by substring, so a top class name that merely contains the given path,
        // package prefix included, also counts as a match.
        return !TextUtils.isEmpty(topActivityName) && topActivityName.contains(tagActivityName);
    }

    /**
     * 广播监听响应
     *
     * @param action
     * @param orderType
     */
    private void handleReceive(String action, int orderType) {
        // A broadcast with no action is ignored.
        if (TextUtils.isEmpty(action)) return;

        switch (action) {
            case ORDER_CANCEL:
                orderCancel(orderType);
                break;
        }
    }

    // 每个服务都有一个取消订单的操作，在这里，需要关闭这些页面
    // 每个业务模块中都需要监听广播
    private void orderCancel(int orderType) {
        // Both shared screens are checked for every type. An unknown tag gives type 0, which
        // reaches only these two checks because no case in the switch matches it.
        finishCurrentTop("base.activity.CancelOrderActivity");
        //抢单页面
        finishCurrentTop("base.activity.OrderActivity");
        switch (orderType) {
            // 代驾
            case 1:
                finishCurrentTop("daijia.activity.DJRunningActivity");
                break;
            // 自助叫车
            case 2:
                finishCurrentTop("zhuanche.activity.ZCRunningActivity");
                break;
            //跑腿
            case 3:
                finishCurrentTop("paotui.activity.PTRunningActivity");
                break;
            //货运
            case 4:
                finishCurrentTop("freight.activity.HyRunActivity");
                break;
            //专线
            case 5:
                finishCurrentTop("zhuanxian.activity.ZXRunActivity");
                break;
        }
    }

    public void unregisterBroadcast() {
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
