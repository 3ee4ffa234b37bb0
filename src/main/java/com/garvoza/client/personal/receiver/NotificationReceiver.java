/*
 * Reacts only to the com.garvoza.client.personal.notification action and opens the announcement
 * list. If the app is running it routes there directly through ARouter; otherwise it starts the
 * app with an ARouter URI for the same page.
 */
package com.garvoza.client.personal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.util.AppUtil;

/**
 * 新通知的通知栏点击后, 打开公告列表
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or any other action, is dropped without effect.
        if (intent == null || !"com.garvoza.client.personal.notification".equals(intent.getAction())) {
            return;
        }
        if (AppUtil.isStartApp()) {
            //App在运行中, 直接打开公告
            ARouter.getInstance().build("/personal/NoticeActivity").navigation();
        } else {
            //App没开启, 启动后跳转至公告
            AppUtil.startApp(context, "arouter://client.garvoza.com/personal/NoticeActivity");
        }
    }
}
