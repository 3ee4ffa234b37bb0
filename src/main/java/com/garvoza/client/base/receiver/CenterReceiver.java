/*
 * Relays push messages to the business module they concern. onReceive drops the broadcast unless a
 * user is logged in and the map activity is in the activity stack, then passes the raw
 * push_message text to dispatchMessage. That method parses the JSON only to read its type, maps
 * the type to a module-specific broadcast action, and re-broadcasts the unchanged text under that
 * action within this app's package. Types that match no case are dropped without logging.
 */
package com.garvoza.client.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.LogUtil;

public class CenterReceiver extends BroadcastReceiver {
    private final static String TAG = "CenterReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is logged and ignored rather than dereferenced.
        if (intent == null) {
            LogUtil.e(TAG, "intent is null");
            return;
        }
        // Messages that arrive before login, or while the map activity is absent, are dropped;
        // nothing here keeps them for later.
        if (!EMUtil.isLogin() || !ActivityManager.getInstance().existActivity("base.activity.MapActivity")) {
            return;
        }
        // The extra may be absent, in which case dispatchMessage receives null and stops at its
        // emptiness check.
        dispatchMessage(context, intent.getStringExtra("push_message"));
    }

    /**
     * 对接受到的消息进行分发
     *
     * @param context
     * @param message
     */
    private void dispatchMessage(Context context, String message) {
        LogUtil.d(TAG, "center message is --->" + message);
        // An empty message or a null context ends dispatch without logging.
        if (!TextUtils.isEmpty(message) && context != null) {
            // Parsing serves only to read the type; the original string, not the parsed object, is
            // what gets forwarded.
            PushMessage pushMessage = GsonUtil.parseJson(message, PushMessage.class);
            // A message that fails to parse or has no type is logged and dropped.
            if (pushMessage == null || TextUtils.isEmpty(pushMessage.type)) {
                LogUtil.e(TAG, "pushMessage is null or type is empty");
                return;
            }
            String action = null;
            // Each case compares the type exactly as spelled in its label. The cases fall into six
            // groups, one per action suffix: daijia, paotui, freight, personal, zhuanxian and
            // zhuanche. For example, ORDER_ACCEPT_FREIGHT yields the freight action. A type with
            // no case leaves action null, so nothing is sent.
            switch (pushMessage.type) {
                case "RUN_ORDER":                       //正在执行
                    action = "com.garvoza.client.daijia.message";
                    break;
                case "CANCEL_ORDER":                    //取消订单
                    action = "com.garvoza.client.daijia.message";
                    break;
                case "ORDER_CONFIRM":                   //拒绝抢单
                    action = "com.garvoza.client.daijia.message";
                    break;
                case "ORDER_ACCEPT":
                    action = "com.garvoza.client.daijia.message";
                    break;
                case "ARRIVE_PLACE":                    //已抵达
                    action = "com.garvoza.client.daijia.message";
                    break;
                case "WAIT_ORDER__ERRAND":              //抢单
                    action = "com.garvoza.client.paotui.message";
                    break;
                case "ORDER_ACCEPT_ERRAND":             //接单
                    action = "com.garvoza.client.paotui.message";
                    break;
                case "RUN_ORDER_ERRAND":                //执行订单
                    action = "com.garvoza.client.paotui.message";
                    break;
                case "ORDER_CONFIRM_ERRAND":            //确认到达
                    action = "com.garvoza.client.paotui.message";
                    break;
                case "REFRESH_DATA_ERRAND":             //订单刷新
                    action = "com.garvoza.client.paotui.message";
                    break;
                case "WAIT_ORDER_FREIGHT":              //抢单
                    action = "com.garvoza.client.freight.message";
                    break;
                case "ORDER_ACCEPT_FREIGHT":            //接单
                    action = "com.garvoza.client.freight.message";
                    break;
                case "ORDER_CONFIRM_FREIGHT":           //拒绝抢单
                    action = "com.garvoza.client.freight.message";
                    break;
                case "CANCEL_ORDER_FREIGHT":            //取消订单
                    action = "com.garvoza.client.freight.message";
                    break;
                case "BLACK_LIST":                      //加入黑名单
                    action = "com.garvoza.client.personal.message";
                    break;
                case "NEW_NOTICE":                      //新通知
                    action = "com.garvoza.client.personal.message";
                    break;
                case "NEW_ACTIVITY":                    //新活动
                    action = "com.garvoza.client.personal.message";
                    break;
                case "WAIT_ORDER_ZHUANXIAN":
                    action = "com.garvoza.client.zhuanxian.message";
                    break;
                case "RUN_ORDER_ZHUANXIAN":
                    action = "com.garvoza.client.zhuanxian.message";
                    break;
                case "CANCEL_ORDER_ZHUANXIAN":
                    action = "com.garvoza.client.zhuanxian.message";
                    break;
                case "ORDER_CONFIRM_ZHUANXIAN":
                    action = "com.garvoza.client.zhuanxian.message";
                    break;
                case "ORDER_ACCEPT_ZHUANXIAN":
                    action = "com.garvoza.client.zhuanxian.message";
                    break;
                case "WAIT_ORDER_ZHUANCHE":
                    action = "com.garvoza.client.zhuanche.message";
                    break;
                case "CANCEL_ORDER_ZHUANCHE":
                    action = "com.garvoza.client.zhuanche.message";
                    break;
                case "ORDER_CONFIRM_ZHUAN":
                    action = "com.garvoza.client.zhuanche.message";
                    break;
                case "ORDER_ACCEPT_ZHUANCHE":
                    action = "com.garvoza.client.zhuanche.message";
                    break;
                case "RUN_ORDER_ZHUAN":
                    action = "com.garvoza.client.zhuanche.message";
                    break;
            }
            // The new intent keeps the extra name push_message, so a module receiver reads the
            // text the same way this receiver did.
            if (!TextUtils.isEmpty(action)) {
                Intent intent = new Intent(action);
                // Setting the package limits delivery to receivers in this app.
                intent.setPackage(context.getPackageName());
                intent.putExtra("push_message", message);
                context.sendBroadcast(intent);
            }
        }
    }
}
