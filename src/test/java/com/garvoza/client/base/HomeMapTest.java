package com.garvoza.client.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.lib.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeMapTest extends AppTestCase {

    @Test
    public void aCityTheServerDoesNotServeShowsTheNoticeUntilClosed() {
        App.getMyPreferences().edit().putString("city", "北京市").apply();
        Robolectric.buildActivity(MapActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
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
        waitUntil(() -> "南昌站".contentEquals(start.getText()));
        System.setProperty("garvoza.location", "28.682350,115.914560"); // 八一广场
        try {
            map.findViewById(R.id.imv_location).performClick();
            waitUntil(() -> "八一广场".contentEquals(start.getText()));
        } finally {
            System.clearProperty("garvoza.location");
        }
    }
}
