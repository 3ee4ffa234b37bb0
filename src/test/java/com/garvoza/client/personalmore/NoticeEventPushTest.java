/*
 * Checks the notice list, the event list and the handling of pushed messages against the
 * replacement server. The server's stubs publish notices, events and black-list changes on demand.
 * The list tests read rows from RecyclerViews and open detail pages as WebActivity intents. The
 * push tests first call homeMapBound, then wait for notification 99, the home map's banner, or a
 * stored preference to change.
 */
package com.garvoza.client.personalmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.activity.EventActivity;
import com.garvoza.client.personal.activity.NoticeActivity;
import com.garvoza.client.personal.activity.SetUpActivity;
import com.garvoza.client.personal.receiver.NotificationReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 1, 2 and 8: notices, events, and the push messages of the personal centre. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded for real
public class NoticeEventPushTest extends PersonalMoreTestCase {

    @Test
    public void noticesListNewestFirstOpenTheirLinkAndRefreshWithNewOnes() {
        login();
        NoticeActivity notices = fromCentre(R.id.p_message, NoticeActivity.class);
        RecyclerView rv = notices.findViewById(R.id.more);
        // Three notices are listed at first; row 0 is the newest and has no link, so its details
        // view is hidden.
        waitUntil(() -> rows(rv) == 3);
        assertEquals("系统将于本周日凌晨2点至4点升级维护。", text(row(rv, 0), R.id.notice_content));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.notice_details).getVisibility());

        // Row 1's details open its page in WebActivity at a URL on the server host; page() fetches
        // that URL so the served content can be checked.
        click(row(rv, 1).findViewById(R.id.notice_details));
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(System.getProperty("garvoza.host") + "notices/2.html", web.getStringExtra("this is web url"));
        assertTrue(page(web.getStringExtra("this is web url")).contains("<h1>首单立减</h1><p>新用户首单立减活动进行中。</p>"));
        assertEquals(notices.getString(R.string.details), web.getStringExtra("this is web title"));

        // a notice published meanwhile shows after pulling the list
        post("stub/notice", "content", "五一假期专线照常运营");
        SwipeRefreshLayout refresh = notices.findViewById(R.id.refresh);
        // The refresh listener is taken from the layout by reflection and called directly, as a
        // pull would call it; the count then goes from 3 to 4, with the new notice at row 0.
        SwipeRefreshLayout.OnRefreshListener pull = field(refresh, "mListener");
        pull.onRefresh();
        waitUntil(() -> rows(rv) == 4);
        assertEquals("五一假期专线照常运营", text(row(rv, 0), R.id.notice_content));

        // the home map's marquee reaches the same screen by its route
        ARouter.getInstance().build("/personal/NoticeActivity").navigation();
        assertEquals(NoticeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void eventsOfTheServicesOnOfferOpenTheirPages() {
        login();
        // With both services on, all three events are listed, and event 3 is the last row.
        App.getMyPreferences().edit().putBoolean("service_zhuanche", true).putBoolean("service_zhuanxian", true).apply();
        EventActivity events = fromCentre(R.id.p_newhuodong, EventActivity.class);
        RecyclerView rv = events.findViewById(R.id.rv_event);
        waitUntil(() -> rows(rv) == 3);
        // Waits for row 2's picture to be decoded into its image view before tapping it.
        waitUntil(() -> ((ImageView) row(rv, 2).findViewById(R.id.imv)).getDrawable() != null);

        click(row(rv, 2).findViewById(R.id.imv));
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(System.getProperty("garvoza.host") + "events/3.html", web.getStringExtra("this is web url"));
        assertTrue(page(web.getStringExtra("this is web url")).contains("<h1>城际专线春运加班</h1>"));
        assertEquals(events.getString(R.string.p_event), web.getStringExtra("this is web title"));

        // without the line service only the private-car events are shown
        App.getMyPreferences().edit().putBoolean("service_zhuanxian", false).apply();
        // Built fresh after the flag change; with the line service off, the list drops from 3 rows
        // to 2.
        EventActivity again = Robolectric.buildActivity(EventActivity.class).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.rv_event);
        waitUntil(() -> rows(rv2) == 2);
    }

    @Test
    public void aNewNoticePushShowsANotificationAndTheBannerWhoseTapsOpenTheNotices() {
        Context app = RuntimeEnvironment.getApplication();
        login();
        // homeMapBound supplies the map screen whose banner is checked below.
        MapActivity map = homeMapBound();
        post("stub/notice", "content", "新增南昌-九江班次");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notices and events are both posted as notification 99, so a later push takes the place
        // of an earlier one.
        waitUntil(() -> shadowOf(nm).getNotification(99) != null);
        Notification n = shadowOf(nm).getNotification(99);
        assertEquals("新通知！", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新增南昌-九江班次", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification channel's id is the app's package name.
        assertEquals(app.getPackageName(), nm.getNotificationChannel(app.getPackageName()).getId());
        // The content intent targets NotificationReceiver, which is called directly below with
        // this same intent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());

        // the home map's banner shows the notice; its tap opens the notices and hides it
        TextView banner = map.findViewById(com.garvoza.client.base.R.id.marquee_text_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("新增南昌-九江班次", banner.getText().toString());
        banner.performClick();
        assertEquals(NoticeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, banner.getVisibility());

        // the app is running: the notification's tap opens the notices at once
        new NotificationReceiver().onReceive(app, tap);
        assertEquals(NoticeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a new event is notified too, without the banner
        nm.cancelAll();
        banner.setVisibility(View.GONE);
        post("stub/event", "serviceType", "zhuanche", "title", "新人立减");
        waitUntil(() -> shadowOf(nm).getNotification(99) != null);
        assertEquals(View.GONE, banner.getVisibility());

        // the app is no longer running: it starts and goes on to the notices
        ActivityManager.getInstance().finishAllActivity();
        new NotificationReceiver().onReceive(app, tap);
        Intent start = nextStarted();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("arouter://client.garvoza.com/personal/NoticeActivity", start.getStringExtra("target_url"));
    }

    @Test
    public void pushesAreHandedOnOnlyWhileTheSettingsSwitchIsOn() {
        Context app = RuntimeEnvironment.getApplication();
        login();
        homeMapBound();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // This tap turns pushes off; the settings test shows that a first tap stores listenPush as
        // false.
        click(settings.findViewById(R.id.listen_push));
        post("stub/notice", "content", "夜间班次调整");
        // the push service has handed the message to the app, which keeps it back
        waitUntil(() -> shadowOf((android.app.Application) app).getBroadcastIntents().stream()
                .anyMatch(i -> String.valueOf(i.getStringExtra("payload")).contains("夜间班次调整")));
        // The broadcast proves the message arrived; idling the main looper lets the app finish
        // handling it, so a missing notification 99 means it was held back, not that it was late.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(99));

        // A second tap turns the switch back on, and the next notice is shown.
        click(settings.findViewById(R.id.listen_push));
        post("stub/notice", "content", "早班加开");
        waitUntil(() -> shadowOf(nm).getNotification(99) != null);
        assertEquals("早班加开", shadowOf(nm).getNotification(99).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aBlackListPushStoresTheFlagBookingReads() {
        login();
        homeMapBound();
        post("stub/blacklist", "phone", PHONE, "inBlackList", "true");
        // Each wait reads with the opposite default, so it passes only once the pushed value
        // itself has been stored.
        waitUntil(() -> App.getMyPreferences().getBoolean("memberInBlackList", false));
        post("stub/blacklist", "phone", PHONE, "inBlackList", "false");
        waitUntil(() -> !App.getMyPreferences().getBoolean("memberInBlackList", true));
    }
}
