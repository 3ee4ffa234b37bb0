package com.garvoza.client.base.mpush;

import android.content.Context;
import android.content.Intent;

import com.garvoza.client.lib.app.App;
import com.garvoza.push.PushMessageReceiver;

/**
 * 推送服务的回调: the client id is kept for MapPresenter.bindDevice, a message goes on to CenterReceiver
 * while the settings' "listenPush" switch is on.
 */
public class XKMReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        App.getPreferencesEditor().putString("clientid", clientId).apply();
    }

    @Override
    public void onReceiveMessage(Context context, String message) {
        if (!App.getMyPreferences().getBoolean("listenPush", true)) {
            return;
        }
        Intent intent = new Intent("com.garvoza.client.base.message");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_message", message);
        context.sendBroadcast(intent);
    }
}
