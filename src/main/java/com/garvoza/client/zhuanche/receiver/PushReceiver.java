/*
 * Parses a JSON push payload from the push_message extra and, depending on its type, either drives
 * the UI directly or posts a system notification. Taps on those notifications are handled by
 * NotificationReceiver. handMsg parses the payload with GsonUtil and dispatches on
 * PushMessage.type. notifyRun and notifyPay read the order id from data and branch on
 * SysUtil.isRunningInBackground. notifyCancel branches the same way, but in the foreground it
 * forwards the message as an in-app broadcast. The notification intents carry
 * NotificationReceiver's action constants, so the strings in both files must stay in step.
 */
package com.garvoza.client.zhuanche.receiver;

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
import com.garvoza.client.zhuanche.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送消息的处理、通知栏消息的显示
 */

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        handMsg(context, intent.getStringExtra("push_message"));
    }

    private void handMsg(Context context, String message) {

        PushMessage pushMessage = GsonUtil.parseJson(message, PushMessage.class);

        // A message that parses to nothing or has an empty type is dropped silently. Types not
        // matched in the switch are ignored as well.
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.type)) {
            return;
        }

        // The three trip stages share notifyRun and differ only in title and action. Adding a
        // stage therefore means adding a case here and a matching action case in
        // NotificationReceiver.
        switch (pushMessage.type) {
            case "ORDER_ACCEPT_ZHUANCHE":  //司机已接单
                notifyRun(context, pushMessage, context.getString(R.string.driver_accept), NotificationReceiver.ORDER_ACCEPT);
                break;

            case "WAIT_ORDER_ZHUANCHE"://司机已到达
                notifyRun(context, pushMessage, context.getString(R.string.service_arrive), NotificationReceiver.ORDER_ARRIVE);
                break;

            case "RUN_ORDER_ZHUAN"://开始行程
                notifyRun(context, pushMessage, context.getString(R.string.service_begin), NotificationReceiver.ORDER_RUN);
                break;

            case "ORDER_CONFIRM_ZHUAN": //等待支付
                notifyPay(context, pushMessage);
                break;

            case "CANCEL_ORDER_ZHUANCHE"://订单取消
                notifyCancel(context, pushMessage, context.getString(R.string.cancel_order));
                break;
        }

    }

    /**
     * @param title
     * @param message
     * @param action
     */
    private void notifyRun(Context context, PushMessage message, String title, String action) {
        if (message == null) {
            return;
        }

        long orderId;
        try {
            // data must hold the order id as a number. A missing or non-numeric field throws, and
            // the message is dropped after the stack trace is printed.
            orderId = message.data.getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // In the background a notification is shown. In the foreground the running screen is
        // opened, or, if it already exists, XRunEvent asks it to refresh and nothing new is
        // started.
        if (SysUtil.isRunningInBackground(context)) {
            //App没开启或者在后台，通知栏显示消息
            showOrderNotify(context, title, orderId, action);
        } else {
            //App在运行中，则跳转至服务界面

            if (!ActivityManager.getInstance().existActivity("zhuanche.activity.ZCRunningActivity")) {
                //如果开启的不是服务界面，则开启服务界面
                String url = "arouter://client.garvoza.com/zhuanche/ZCRunningActivity?orderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                //如果开启就是服务界面，只要刷新这个界面即可
                EventBus.getDefault().post(new XRunEvent());
            }

        }
    }

    /**
     * 跳转到支付界面
     *
     * @param context
     * @param message
     */
    private void notifyPay(Context context, PushMessage message) {
        if (message == null) {
            return;
        }

        long orderId;
        try {
            orderId = message.data.getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (SysUtil.isRunningInBackground(context)) {
            showOrderNotify(context, context.getString(R.string.go_pay), orderId, NotificationReceiver.ORDER_CONFIRM);
        } else {
            //App在运行中，则跳转至服务界面

            //如果服务没完成，又跳到付款界面，先把服务界面（ZCRunningActivity）finish 掉，缺少这一步会导致从付款界面返回的2个间隔
            ActivityManager.getInstance().finishActivity("zhuanche.activity.ZCRunningActivity");

            // Unlike the tap path in NotificationReceiver, nothing at all happens here when a
            // payment screen already exists.
            if (!ActivityManager.getInstance().existActivity("zhuanche.activity.PayActivity")) {
                String url = "arouter://client.garvoza.com/zhuanche/PayActivity?orderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            }

        }
    }

    /**
     * 订单取消
     *
     * @param context
     * @param message
     */
    private void notifyCancel(Context context, PushMessage message, String text) {
        // handMsg calls this only after its own null check, so message is non-null here. In the
        // foreground no screen is opened. Instead the receiver.ORDER_CANCEL broadcast passes the
        // title, description and order type to any listener.
        if (SysUtil.isRunningInBackground(context)) {
            showCancelNotify(context,text);
        } else {
            Intent intent = new Intent("receiver.ORDER_CANCEL");
            intent.putExtra("push_title", message.title);
            intent.putExtra("push_message", message.description);
            intent.putExtra("order_type", "service_zhuanche");
            context.sendBroadcast(intent);
        }
    }

    /**
     * All order notifications share request code 0 and notification id 2, so a newer one replaces
     * the one already shown. PendingIntents for different actions stay distinct, because the
     * action takes part in intent matching. For the same action, FLAG_UPDATE_CURRENT swaps in the
     * latest orderId.
     */
    private void showOrderNotify(Context context, String message, long orderId, String action) {
        //1.获取NotificationManager
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //2.创建点击事件，广播
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(action);
        intent.putExtra("orderId", orderId);    //传递的订单id
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //3.创建通知构造器
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);
        notifyBuilder.setSmallIcon(R.mipmap.lg_launcher);
        notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        notifyBuilder.setColor(Color.argb(0xFF, 0x1B, 0x66, 0xB9));
        notifyBuilder.setTicker("新通知");
        notifyBuilder.setWhen(System.currentTimeMillis());
        notifyBuilder.setContentTitle("温馨提示");
        notifyBuilder.setContentText(message);
        notifyBuilder.setContentIntent(pendingIntent);

        //8.0以上要新建个channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the channel id is the package name. A channel with that id must
            // already exist for the notification to appear, and this method does not create one.
            notifyBuilder.setChannelId(context.getPackageName());
        }

        //4.manager通知
        manager.notify(2, notifyBuilder.build());
    }


    /**
     * 订单已取消的 通知栏消息
     * @param context
     * @param message
     */
    private void showCancelNotify(Context context,String message) {
        //1.获取NotificationManager
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //2.创建点击事件，广播
        Intent intent = new Intent(context, NotificationReceiver.class);
        // The cancel notification carries no order id, matching NotificationReceiver's cancel
        // branch, which reads none. Its id 98 differs from the order notifications' id 2, so
        // neither replaces the other.
        intent.setAction(NotificationReceiver.ORDER_CANCEL);
        intent.putExtra("this_is_service_flag", "service_zhuanche");    //标志是专车服务
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //3.创建通知构造器
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);
        notifyBuilder.setSmallIcon(R.mipmap.lg_launcher);
        notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        notifyBuilder.setColor(Color.argb(0xFF, 0x1B, 0x66, 0xB9));
        notifyBuilder.setTicker("新通知！");
        notifyBuilder.setWhen(System.currentTimeMillis());
        notifyBuilder.setContentTitle("温馨提示");
        notifyBuilder.setContentText(message);
        notifyBuilder.setContentIntent(pendingIntent);

        //8.0以上要新建个channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyBuilder.setChannelId(context.getPackageName());
        }

        //4.manager通知
        manager.notify(98, notifyBuilder.build());
    }
}
