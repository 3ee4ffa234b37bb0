/*
 * Enables login, a city and two services in preferences, opens the home map, and selects its last
 * top tab, which must start the mall screen while the map returns to the service tab. The started
 * intent is then used to build the mall screen, whose toolbar title is checked, along with the
 * address and content that its web view loaded from the replacement server.
 */
package com.garvoza.client.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.GlscActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.server.ReplacementServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MallTest extends AppTestCase {

    @Test
    public void theMallTabOpensTheMallsPage() {
        App.getMyPreferences().edit().putBoolean("login", true).putString("city", "南昌市")
                .putBoolean("service_zhuanche", true).putBoolean("service_jnglsc", true).apply();
        // Builds the map, and the loop after it reads and discards every start queued during
        // setup, so the next start read is the one that selecting the tab causes.
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        TabLayout tabs = map.findViewById(R.id.top_tab_layout);
        // The mall is expected to be the last tab, and its tag is the same preference key that
        // enabled the service above.
        TabLayout.Tab mall = tabs.getTabAt(tabs.getTabCount() - 1);
        assertEquals("service_jnglsc", mall.getTag());
        mall.select();

        Intent intent = nextStarted();
        assertEquals(GlscActivity.class.getName(), intent.getComponent().getClassName());
        // the map goes back to the service tab
        assertEquals("service_zhuanche", tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());

        GlscActivity page = Robolectric.buildActivity(GlscActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.glsc), ((TextView) page.findViewById(R.id.toolbar_tv)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        // The expected address is the string that ReplacementServer.start() returns with
        // "jnglsc/index.html" appended.
        assertEquals(ReplacementServer.start() + "jnglsc/index.html", shadowOf(web).getLastLoadedUrl());
        // What page() returns for the loaded address must hold the mall's heading and the start of
        // its description.
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("<h1>江南商城</h1><p>南昌城际客运公司乘客商城"));
    }
}
