/*
 * Checks the event ads shown as AdDialog on the home map: new events show once, and old ones show
 * again only after a day. openHome notes the server's event query count and builds the map inside
 * a block synchronized on ReplacementServer's class. It then waits for the count to rise, idles
 * the main looper, and compares all ad dialogs shown so far with the number it expects. The tests
 * read zhuanche_maxId after each showing and move zhuanche_showTime back to stand for a day
 * passing.
 */
package com.garvoza.client.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.dialog.AdDialog;
import com.garvoza.server.ReplacementServer;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics decode pictures into real drawables, which the wait on the first page's image
 * needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded for real
public class AdTest extends AppTestCase {

    /**
     * 86,400,000 milliseconds; the long literal makes the product long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static List<AdDialog> adsShown() {
        List<AdDialog> ads = new ArrayList<>();
        // getShownDialogs keeps dialogs that were already dismissed, so the count adds up across
        // openHome calls: 1, 1, 2, 3, 3 in the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AdDialog) ads.add((AdDialog) d);
        }
        return ads;
    }

    private static String server(String path) throws Exception {
        try (InputStream in = new URL(ReplacementServer.start() + path).openStream()) {
            // Reads the whole body and decodes it as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int eventQueries() throws Exception {
        return JsonParser.parseString(server("stub/eventQueries")).getAsJsonObject().get("data").getAsInt();
    }

    /**
     * Opens the home map on the private car tab, lets its event query come back and checks how
     * many ads have been shown in all. The server answers only once the screen is up, as a server
     * slower than the first frame does.
     */
    private static void openHome(final int shown) throws Exception {
        // Read before building so the wait below sees this screen's own query.
        final int queries = eventQueries();
        synchronized (ReplacementServer.class) {
            Robolectric.buildActivity(MapActivity.class).setup();
        }
        waitUntil(() -> eventQueries() > queries);
        // Half a second of idling lets an ad dialog built from the late response be shown before
        // the count.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(shown, adsShown().size());
    }

    private static int pages(AdDialog ad) {
        return ((ViewPager) ad.findViewById(com.garvoza.client.lib.R.id.ad_pager)).getAdapter().getCount();
    }

    private static long stored(String key) {
        return App.getMyPreferences().getLong(key, 0);
    }

    @Test
    public void newEventsShowOnceAndOldOnesAgainOnlyTheNextDay() throws Exception {
        App.getMyPreferences().edit().putString("city", "南昌市").putBoolean("service_zhuanche", true).apply();
        openHome(1);
        AdDialog ad = adsShown().get(0);
        assertEquals(2, pages(ad));
        assertEquals(2, stored("zhuanche_maxId"));

        // the first picture shows; a tap on it opens that event's page
        ViewPager pager = ad.findViewById(com.garvoza.client.lib.R.id.ad_pager);
        // The wait keeps the tap off an empty picture, and the empty loop then drains earlier
        // started activities so nextStarted returns the page the tap opens.
        waitUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        pager.getChildAt(0).performClick();
        assertFalse(ad.isShowing());
        Intent web = nextStarted();
        assertEquals(ReplacementServer.start() + "events/1.html", web.getStringExtra("this is web url"));
        assertTrue(page(web.getStringExtra("this is web url")).contains("<h1>专车新用户首单立减</h1>"));

        // No new events and under a day since the last showing: still one ad in all.
        openHome(1);

        // Adds a zhuanche event on the server, so the next visit shows a second ad, now with three
        // pages.
        server("stub/event?serviceType=zhuanche");
        openHome(2);
        assertEquals(3, pages(adsShown().get(1)));
        assertEquals(4, stored("zhuanche_maxId"));

        // a day later the same events show again, once
        App.getMyPreferences().edit().putLong("zhuanche_showTime", System.currentTimeMillis() - DAY).apply();
        openHome(3);
        assertEquals(4, stored("zhuanche_maxId"));
        openHome(3);
    }
}
