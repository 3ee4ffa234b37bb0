/*
 * Covers the splash screen's start paths: first launch with the agreement dialog, refusing it, a
 * later launch, and a launch with no network. The "HINT_PERMISSION" preference separates first
 * from later launches. Every read here defaults it to true, and only agreeing sets it to false.
 * After reaching the map, each path builds a fresh MapActivity to see how the stored service
 * settings shape its top tabs.
 */
package com.garvoza.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.lib.app.App;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

public class StartTest extends AppTestCase {

    /**
     * Casts the newest dialog to the AppCompat AlertDialog; any other dialog type there throws
     * ClassCastException.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the message through the framework's own message view id.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void firstLaunchShowsAgreementAndAgreeingReachesHomeMapWithTheServersTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog agreement = latestDialog();
        assertTrue(agreement.isShowing());
        // Only the first ten characters of the agreement string are compared; the rest of the
        // shown message is not checked.
        assertEquals(splash.getString(R.string.permission_xieyi).substring(0, 10), message(agreement).substring(0, 10));

        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MapActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Agreeing clears the first-launch flag and turns service_zhuanche on.
        assertFalse(App.getMyPreferences().getBoolean("HINT_PERMISSION", true));
        assertTrue(App.getMyPreferences().getBoolean("service_zhuanche", false));

        // With both services on there are two tabs, and the selected one is tagged
        // service_zhuanxian rather than being the first tab.
        TabLayout tabs = Robolectric.buildActivity(MapActivity.class).setup().get().findViewById(R.id.top_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(splash.getString(R.string.zhuan_che), tabs.getTabAt(0).getText().toString());
        assertEquals("service_zhuanxian", tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(splash::isFinishing);
        // Refusing leaves the flag at its default, so the agreement still counts as not given.
        assertTrue(App.getMyPreferences().getBoolean("HINT_PERMISSION", true));
    }

    @Test
    public void laterLaunchLocatesLoadsSettingsAndOpensTheHomeMap() throws Exception {
        App.getMyPreferences().edit().putBoolean("HINT_PERMISSION", false).apply();
        // Opening this URL makes the server report service_zhuanxian as false in the settings it
        // sends; the response body is discarded.
        new URL(System.getProperty("garvoza.host") + "stub/settings?service_zhuanxian=false").openStream().close();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MapActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The stored city comes from locating the device during the splash, which resolves to 南昌市
        // here.
        assertEquals("南昌市", App.getMyPreferences().getString("city", ""));
        assertFalse(App.getMyPreferences().getBoolean("service_zhuanxian", true));

        TabLayout tabs = Robolectric.buildActivity(MapActivity.class).setup().get().findViewById(R.id.top_tab_layout);
        // With only one service on, the tab layout keeps a single tab and is hidden.
        assertEquals(1, tabs.getTabCount());
        assertEquals(View.GONE, tabs.getVisibility());
    }

    @Test
    public void withoutNetworkOnlyADialogShowsAndItsButtonClosesThePage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = latestDialog();
        assertEquals(splash.getString(R.string.net_error), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(splash::isFinishing);
        // The flag stays true, so closing from the offline dialog is not taken as agreeing.
        assertTrue(App.getMyPreferences().getBoolean("HINT_PERMISSION", true));
    }
}
