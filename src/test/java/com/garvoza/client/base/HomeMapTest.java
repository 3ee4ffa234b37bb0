/*
 * Drives the home map screen (MapActivity) under Robolectric, writing preferences before each
 * screen is built so that its setup reads them. One test waits for the notice dialog shown for the
 * stored city and closes it. One moves the device location through the "garvoza.location" system
 * property and checks the start place. One destroys a map before any login, then saves a member
 * and checks that the stored push client id is still there after long idling.
 */
package com.garvoza.client.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.server.ReplacementServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HomeMapTest extends AppTestCase {

    @Test
    public void aCityTheServerDoesNotServeShowsTheNoticeUntilClosed() {
        // Written before the activity is built, because the screen reads the city during setup.
        App.getMyPreferences().edit().putString("city", "北京市").apply();
        Robolectric.buildActivity(MapActivity.class).setup();
        // The dialog can appear after setup returns, so the test waits for it instead of reading
        // it at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // btn_close belongs to the notice's own layout; after the click the dialog must stop
        // showing.
        notice.findViewById(R.id.btn_close).performClick();
        waitUntil(() -> !notice.isShowing());
    }

    @Test
    public void locateMeMovesTheStartToWhereTheDeviceIsNow() {
        App.getMyPreferences().edit().putBoolean("service_zhuanche", true).putString("city", "南昌市").apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        TextView start = map.findViewById(R.id.tv_out_set_place);
        // The start place first shows the station name, so the first location is resolved before
        // the device location changes.
        waitUntil(() -> "南昌站".contentEquals(start.getText()));
        // The property sets where the device is for the next lookup; the finally block clears it
        // so later tests start without it.
        System.setProperty("garvoza.location", "28.682350,115.914560"); // 八一广场
        try {
            map.findViewById(R.id.imv_location).performClick();
            waitUntil(() -> "八一广场".contentEquals(start.getText()));
        } finally {
            System.clearProperty("garvoza.location");
        }
    }

    @Test
    public void aMapLeftBeforeLogInBindsThePushDeviceNoMore() {
        App.getMyPreferences().edit().putString("city", "南昌市").apply();
        // The map runs its whole lifecycle through destroy before anyone logs in.
        Robolectric.buildActivity(MapActivity.class).setup().pause().stop().destroy();
        // the user logs in later, elsewhere; the push service's client id has come
        EMUtil.saveMember("13800000009", new Gson().fromJson(ReplacementServer.addMember("13800000009"), Member.class));
        waitUntil(() -> App.getMyPreferences().contains("clientid"));
        // Moves the main looper clock 21 seconds ahead so any delayed work left by the destroyed
        // map runs; the two seconds of real-time idling then let results from background threads
        // reach the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Passes only if the clientid key is still stored after all that idling.
        assertTrue("the left map bound the device", App.getMyPreferences().contains("clientid"));
    }
}
