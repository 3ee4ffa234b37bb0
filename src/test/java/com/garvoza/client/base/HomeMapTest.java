package com.garvoza.client.base;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.lib.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;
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
}
