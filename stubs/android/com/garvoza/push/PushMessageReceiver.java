// Stand-in for the push service's receiver base: the app's subclass, registered in its manifest, gets the two callbacks.
package com.garvoza.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_CLIENT_ID = "com.garvoza.push.CLIENT_ID";
    public static final String ACTION_MESSAGE = "com.garvoza.push.MESSAGE";
    static final String EXTRA_PAYLOAD = "payload";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String payload = intent.getStringExtra(EXTRA_PAYLOAD);
        if (ACTION_CLIENT_ID.equals(intent.getAction())) {
            onReceiveClientId(context, payload);
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onReceiveMessage(context, payload);
        }
    }

    /** The client id under which the app's server addresses this device. */
    public abstract void onReceiveClientId(Context context, String clientId);

    /** A message (the app server's JSON text) sent to this client id. */
    public abstract void onReceiveMessage(Context context, String message);
}
