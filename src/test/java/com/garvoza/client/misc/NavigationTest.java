/*
 * Tests the navigation choice dialog against Robolectric's package manager. install registers a
 * package so that the dialog can find it. show opens the dialog with the given start, a fixed
 * destination and fixed place names. The tests then click the app buttons and read the intents and
 * toasts that result. The first test checks that only installed apps get a button, that Gaode
 * receives a shifted destination, and that Baidu receives both points unchanged, each with its
 * name. The second test checks the notice shown when no app is installed, and checks that a start
 * of 0,0 is refused with a toast.
 */
package com.garvoza.client.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.R;
import com.garvoza.client.base.view.SelectDaohangDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends AppTestCase {

    /**
     * Fills both the PackageInfo and its ApplicationInfo with the same package name before
     * installing it through the shadow package manager.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The destination is always 28.682892,115.858198. Idling the main looper after show lets the
     * fragment create its dialog, which view() needs before it can find any child view.
     */
    private static SelectDaohangDialog show(Activity activity, double myLat, double myLng) {
        SelectDaohangDialog dialog = new SelectDaohangDialog();
        Bundle args = new Bundle();
        args.putDouble("myLat", myLat);
        args.putDouble("myLng", myLng);
        args.putDouble("endLat", 28.682892);
        args.putDouble("endLng", 115.858198);
        dialog.setArguments(args);
        dialog.setMyAddr("南昌站");
        dialog.setToPlace("八一广场");
        dialog.setContext(activity);
        dialog.show(activity.getFragmentManager(), "nav");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Returns null until the dialog has been created, so this is only used after show has idled
     * the looper.
     */
    private static View view(SelectDaohangDialog dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    /**
     * The toast uses a layout with a toast_message view, so its text is read from that view and
     * not from ShadowToast's text.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.garvoza.client.lib.R.id.toast_message)).getText().toString();
    }

    @Test
    public void theRouteGoesToTheInstalledAppsOnly() {
        // Only the Gaode package is present in this step, so the Baidu button and the no-app
        // notice must both be hidden.
        install("com.autonavi.minimap");
        Activity activity = Robolectric.setupActivity(Activity.class);
        SelectDaohangDialog dialog = show(activity, 28.668417, 115.92468);
        assertEquals(View.GONE, view(dialog, R.id.use_baidu_nav).getVisibility());
        assertEquals(View.GONE, view(dialog, R.id.no_nav).getVisibility());
        view(dialog, R.id.use_gaode_nav).performClick();

        Intent gaode = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        Uri uri = gaode.getData();
        assertEquals("androidamap", uri.getScheme());
        // the destination, converted for that app's coordinate system
        double lat = Double.parseDouble(uri.getQueryParameter("lat"));
        double lng = Double.parseDouble(uri.getQueryParameter("lon"));
        // Each bound lets the value be at most 0.01 below the given destination and never equal to
        // or above it. For example, a latitude of 28.682892 must come back between 28.672892 and
        // 28.682892, which shows it was converted.
        assertTrue(lat < 28.682892 && lat > 28.672892);
        assertTrue(lng < 115.858198 && lng > 115.848198);
        // Idles so that the dismissal after the click has run before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());

        // Once Baidu is installed, a new dialog with the same start is shown and its Baidu button
        // is clicked.
        install("com.baidu.BaiduMap");
        dialog = show(activity, 28.668417, 115.92468);
        view(dialog, R.id.use_baidu_nav).performClick();
        Intent baidu = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The start and end reach Baidu as the raw coordinates in "latlng:lat,lng|name:…" form,
        // with the names given through setMyAddr and setToPlace.
        assertEquals("latlng:28.668417,115.92468|name:南昌站", baidu.getData().getQueryParameter("origin"));
        assertEquals("latlng:28.682892,115.858198|name:八一广场", baidu.getData().getQueryParameter("destination"));
        assertEquals("driving", baidu.getData().getQueryParameter("mode"));
    }

    @Test
    public void withNoAppInstalledItSaysSoAndAnUnsetStartIsRefused() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SelectDaohangDialog dialog = show(activity, 28.668417, 115.92468);
        // No package was installed in this test, so the notice shows the no_nav text and both app
        // buttons are gone.
        assertEquals(View.VISIBLE, view(dialog, R.id.no_nav).getVisibility());
        assertEquals(activity.getString(R.string.no_nav), ((TextView) view(dialog, R.id.no_nav)).getText().toString());
        assertEquals(View.GONE, view(dialog, R.id.use_baidu_nav).getVisibility());
        assertEquals(View.GONE, view(dialog, R.id.use_gaode_nav).getVisibility());

        install("com.baidu.BaiduMap");
        // With Baidu now present but a start of 0,0, the click must only show the invain_start
        // toast and must start no activity.
        dialog = show(activity, 0, 0);
        view(dialog, R.id.use_baidu_nav).performClick();
        assertEquals(activity.getString(R.string.invain_start), toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
