/*
 * Removes a posted notification by its id through the system NotificationManager.
 */
package com.garvoza.client.base.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏. Ids: 2 zhuanche orders, 5 zhuanxian orders, 98 cancelled orders, 99 notices.
 */
public class NotificaionUtils {

    /**
     * 移除通知栏中该id的消息
     */
    public static void cancel(Context context, int notifyId) {
        // A null context or a null manager turns the call into a no-op instead of throwing.
        if (context == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }
}
