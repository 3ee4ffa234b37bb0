package com.garvoza.client.lib.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.lib.R;
import com.garvoza.push.PushService;

/**
 * Application: keeps the context in a static field for receivers and Rx threads, and owns the one
 * preferences file that every module shares.
 */
public class App extends Application {

    private static App app;

    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // 路由初始化
        ARouter.init(this);
        // The push receivers post with the package name as channel id; the channel must exist first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                NotificationChannel channel = new NotificationChannel(getPackageName(),
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            }
        }
        // 推送服务: the client id and the messages reach base.mpush.XKMReceiver
        PushService.start(this);
    }

    public static Context getContext() {
        return app;
    }

    public static SharedPreferences getMyPreferences() {
        return preferences;
    }

    /**
     * A new editor each call; callers apply() it themselves.
     */
    public static SharedPreferences.Editor getPreferencesEditor() {
        return preferences.edit();
    }

    public static String getMyString(int resId) {
        return app.getString(resId);
    }
}
