// Stand-in for the push service: hands out a client id and delivers the messages that the app's server holds for it.
package com.garvoza.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * One client id for this process. Messages are fetched from "stub/push?cid=" of the server named by
 * the system property "garvoza.host" (the app's own setting), on a background thread, and each is
 * handed to the app's {@link PushMessageReceiver} as a broadcast inside the app's package.
 */
public final class PushService {

    private static final String CLIENT_ID = UUID.randomUUID().toString().replace("-", "");
    private static volatile Context context;

    private PushService() {
    }

    /** Starts the service once per process; each call reports the client id to the app again. */
    public static synchronized void start(Context appContext) {
        boolean first = context == null;
        context = appContext.getApplicationContext();
        deliver(PushMessageReceiver.ACTION_CLIENT_ID, CLIENT_ID);
        if (!first) return;
        Thread poll = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(500);
                        for (JsonElement message : fetch()) deliver(PushMessageReceiver.ACTION_MESSAGE, message.toString());
                    } catch (Exception e) {
                        // server not reachable now: try again later
                    }
                }
            }
        }, "push-service");
        poll.setDaemon(true);
        poll.start();
    }

    private static Iterable<JsonElement> fetch() throws Exception {
        String host = System.getProperty("garvoza.host", "http://localhost:8080/");
        URL url = new URL(host + (host.endsWith("/") ? "" : "/") + "stub/push?cid=" + URLEncoder.encode(CLIENT_ID, "UTF-8"));
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject envelope = JsonParser.parseReader(in).getAsJsonObject();
            return envelope.getAsJsonArray("data");
        }
    }

    private static void deliver(final String action, final String payload) {
        final Context target = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.sendBroadcast(new Intent(action).setPackage(target.getPackageName())
                        .putExtra(PushMessageReceiver.EXTRA_PAYLOAD, payload));
            }
        });
    }
}
