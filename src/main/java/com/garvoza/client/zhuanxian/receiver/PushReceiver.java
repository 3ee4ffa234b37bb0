/*
 * Handles order push messages for this service: the JSON in the push_message extra is parsed into
 * a PushMessage, and its type picks a handler. Each handler checks SysUtil.isRunningInBackground.
 * In the background it posts a system notification whose tap reaches NotificationReceiver with an
 * action constant and, for order events, the order id. In the foreground it acts at once: it opens
 * the in-trip or payment page through ARouter, posts an XRunEvent, or sends a cancel broadcast.
 * The foreground steps mirror NotificationReceiver's run and pay paths, so page names and URLs
 * appear in both classes.
 */
package com.garvoza.client.zhuanxian.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.base.receiver.PushMessage;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.zhuanxian.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 专线 推送消息接收后的处理
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(null == intent) return;
        // A missing push_message extra is passed to the parser as null.
        handMsg(context, intent.getStringExtra("push_message"));
    }

    private void handMsg(Context context, String msg) {
        // Nothing happens if parsing yields null or the type is empty, and unknown types reach
        // default and are ignored.
        PushMessage message = GsonUtil.parseJson(msg, PushMessage.class);
        if(null != message && !TextUtils.isEmpty(message.type)) {
            switch (message.type) {
                case "WAIT_ORDER_ZHUANXIAN":
                case "RUN_ORDER_ZHUANXIAN":   //行程开始
                    //两者使用同一个activity(正在行程中activity)
                    notifyRun(context, message, context.getString(R.string.service_begin),NotificationReceiver.ORDER_RUN);
                    break;
                case "CANCEL_ORDER_ZHUANXIAN":     //取消订单
                    notifyCancel(context, message, context.getString(R.string.cancel_order));
                    break;
                case "ORDER_CONFIRM_ZHUANXIAN":    //行程结束，支付
                    notifyPay(context, message);
                    break;
                case "ORDER_ACCEPT_ZHUANXIAN":     //接单
                    // ORDER_ACCEPT is handled by NotificationReceiver exactly like ORDER_RUN, so
                    // only the notification text differs.
                    notifyRun(context, message, context.getString(R.string.driver_accept),NotificationReceiver.ORDER_ACCEPT);
                    break;
                default:
                    break;
            }
        }
    }

    private void notifyRun(Context context, PushMessage message, String text, String action) {
        if (null == message) return;

        long orderId = 0;
        try {
            // message.data must hold the order id as a number. If it is null or not convertible,
            // the exception is caught and the push is dropped with no notification and no
            // navigation.
            orderId = message.data.getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // In the background, routing is left to NotificationReceiver for when the notification is
        // tapped.
        if (SysUtil.isRunningInBackground(context)) {
            showOrderNotify(context, text, orderId, action);
        } else {
            //行程页已存在则发送刷新事件 否则跳转过去
            if (!ActivityManager.getInstance().existActivity("zhuanxian.activity.ZXRunActivity")) {
                // The mOrderId key matches the URL that NotificationReceiver.run builds for the
                // same page.
                String url = "arouter://client.garvoza.com/zhuanxian/ZXRunActivity?mOrderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                XRunEvent event = new XRunEvent();
                EventBus.getDefault().post(event);
            }
        }
    }

    private void notifyPay(Context context,PushMessage message) {
        if (null == message) return;

        long orderId = 0;
        try {
            orderId = message.data.getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (SysUtil.isRunningInBackground(context)) {
            // The tap action ORDER_CONFIRM routes to NotificationReceiver's pay path.
            showOrderNotify(context, context.getString(R.string.go_pay), orderId, NotificationReceiver.ORDER_CONFIRM);
        } else {
            // In the foreground the in-trip page is closed, and PayActivity is opened only if
            // absent. Unlike the tap path, nothing is started when PayActivity already exists.
            ActivityManager.getInstance().finishActivity("zhuanxian.activity.ZXRunActivity");
            if (!ActivityManager.getInstance().existActivity("zhuanxian.activity.PayActivity")) {
                String url = "arouter://client.garvoza.com/zhuanxian/PayActivity?orderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            }
        }
    }

    /**
     * This method relies on handMsg having already checked message for null. In the foreground it
     * sends an implicit broadcast with action receiver.ORDER_CANCEL carrying the push title, the
     * description and an order_type tag; no order id is sent.
     */
    private void notifyCancel(Context context, PushMessage message, String text) {
        if (SysUtil.isRunningInBackground(context)) {
            showCancelNotify(context, text);
        } else {
            Intent intent = new Intent("receiver.ORDER_CANCEL");
            intent.putExtra("push_title", message.title);
            intent.putExtra("push_message", message.description);
            intent.putExtra("order_type", "service_zhuanxian");
            context.sendBroadcast(intent);
        }
    }

    /**
     * 订单状态变化通知
     */
    private void showOrderNotify(Context context, String text, long orderId, String action) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tap intent targets NotificationReceiver explicitly, carrying the given action and
        // the orderId extra.
        Intent i = new Intent(context, NotificationReceiver.class);
        i.setAction(action);
        i.putExtra("orderId",orderId);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared, but PendingIntents are matched by action as well. Each action
        // therefore keeps its own PendingIntent, and FLAG_UPDATE_CURRENT only replaces the orderId
        // of the one with the same action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.lg_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(Color.argb(0xff, 0x1B, 0x66, 0xB9));
        builder.setTicker("新通知！");  //第一次提示消息
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle("温馨提示");
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        //适配Android O 消息通道
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and later the channel id is the app package name, and Android shows the
            // notification only if a channel with that id exists.
            builder.setChannelId(context.getPackageName());
        }
        Notification notification = builder.build();
        // With the fixed id 5, each new order notification replaces the previous one; for example,
        // a run notice overwrites an earlier accept notice.
        nm.notify(5, notification);
    }

    /**
     * Same notification as showOrderNotify, but with action ORDER_CANCEL and no orderId, which
     * NotificationReceiver's cancel path does not read.
     */
    private void showCancelNotify(Context context, String text) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent(context, NotificationReceiver.class);
        i.setAction(NotificationReceiver.ORDER_CANCEL);
        i.putExtra("this_is_service_flag", "service_zhuanxian");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.lg_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(Color.argb(0xff, 0x1B, 0x66, 0xB9));
        builder.setTicker("新通知！");  //第一次提示消息
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle("温馨提示");
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        //适配Android O 消息通道
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(context.getPackageName());
        }
        Notification notification = builder.build();
        // Id 98 keeps cancel notices separate from the order notices posted under id 5.
        nm.notify(98, notification);
    }

}
