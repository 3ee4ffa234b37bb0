/*
 * Receives push broadcasts whose "push_message" extra holds JSON, parses it into a PushMessage,
 * and acts on its type. NEW_NOTICE and NEW_ACTIVITY raise a system notification with the
 * description. NEW_NOTICE is additionally posted on the EventBus as an XMessage. BLACK_LIST writes
 * the boolean carried in data to the "memberInBlackList" preference. Any other type is ignored.
 * Tapping the notification broadcasts to NotificationReceiver.
 */
package com.garvoza.client.personal.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.garvoza.client.base.entry.XMessage;
import com.garvoza.client.base.receiver.PushMessage;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.personal.R;

import org.greenrobot.eventbus.EventBus;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is dropped; a missing extra is passed on as null and then rejected by the
        // parse check below.
        if (intent == null) return;
        String msgJson = intent.getStringExtra("push_message");
        handMsg(context, msgJson);
    }

    private void handMsg(Context context, String msgJson) {
        PushMessage msg = GsonUtil.parseJson(msgJson, PushMessage.class);
        // A message that fails to parse or has no type is dropped without any notification or
        // preference write.
        if (msg == null || TextUtils.isEmpty(msg.type)) return;
        switch (msg.type) {
            case "NEW_NOTICE":
            case "NEW_ACTIVITY":
                // An empty description stops both the notification and the EventBus post.
                if (TextUtils.isEmpty(msg.description)) return;
                // The ticker is empty and the title is fixed, so only the text varies between
                // notices.
                showMessageNotify(context, "", "新通知！", msg.description);
                // 新通知 also shows in the home map's banner, whose tap opens the notices
                if ("NEW_NOTICE".equals(msg.type)) {
                    // The event carries only the description text.
                    XMessage xMessage = new XMessage();
                    xMessage.message = msg.description;
                    EventBus.getDefault().post(xMessage);
                }
                break;
            case "BLACK_LIST":
                SharedPreferences.Editor editor = App.getPreferencesEditor();
                // If data is absent or cannot be read as a boolean, the exception is caught and
                // the stored flag keeps its previous value.
                try {
                    editor.putBoolean("memberInBlackList", msg.data.getAsBoolean());
                    // apply writes the preference asynchronously, so this receiver does not block
                    // on disk.
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showMessageNotify(Context context, String ticker, String title, String text) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The tap target is an explicit broadcast with a fixed action rather than an activity.
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("com.garvoza.client.personal.notification");
        // Request code 0 with FLAG_UPDATE_CURRENT means every notice reuses one PendingIntent and
        // updates its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.mipmap.lg_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        mBuilder.setColor(Color.argb(0xFF, 0x1B, 0x66, 0xB9));
        mBuilder.setTicker(ticker);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(text);
        mBuilder.setContentIntent(pendingIntent);
        // From Android O, a notification needs a channel: the one with the package name as its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId(context.getPackageName());
            // Creating a channel that already exists does not reset the importance the user may
            // have changed, so this runs on every notice.
            notificationManager.createNotificationChannel(new NotificationChannel(context.getPackageName(),
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The notification id is always 99, so a new notice replaces the previous one instead of
        // stacking.
        Notification notification = mBuilder.build();
        //参数1：notificationID nID
        notificationManager.notify(99, notification);
    }

}
