package com.garvoza.client.base.util;

import android.content.Context;
import android.content.Intent;

import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.lib.app.ActivityManager;

public class AppUtil {

    /**
     * App在运行中: the home screen is alive.
     */
    public static boolean isStartApp() {
        return ActivityManager.getInstance().existActivity("base.activity.MapActivity");
    }

    /**
     * Same as EMUtil.equalTopActivity.
     */
    public static boolean equalTopActivity(String topActivity) {
        return EMUtil.equalTopActivity(topActivity);
    }

    /**
     * Same as EMUtil.finishCurrentTop.
     */
    public static void finishCurrentTop(String topActivity) {
        EMUtil.finishCurrentTop(topActivity);
    }

    /**
     * Starts from any context (e.g. a receiver), so in a new task if needed.
     */
    public static void startActivity(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 冷启动: opens the splash screen, which hands target_url (may be null) on to the home screen.
     */
    public static void startApp(Context context, String url) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("target_url", url);
        startActivity(context, intent);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
