/*
 * Tests the QR scanning flow from the home map through to the booking screen. showCode renders
 * text as a QR code PNG and puts its path in FrameCamera's frame property. scan then logs in,
 * opens the map and taps its scan button, and builds the capture screen from the requested intent.
 * It waits for that screen to finish with the decoded text and hands the result back to the map.
 * The tests check which booking screen and extras the map starts for car codes, or that other
 * forms only toast "无效指令". noFrame clears the property after each test, so no frame path is left
 * for the next one.
 */
package com.garvoza.client.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.garvoza.camera.FrameCamera;
import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.CaptureActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.lib.app.App;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends AppTestCase {

    @After
    public void noFrame() {
        System.clearProperty(FrameCamera.FRAME_PROPERTY);
    }

    /** Puts a QR code of the text in front of the camera. */
    private static void showCode(String text) throws Exception {
        // Encodes a 240×240 matrix and maps each set module to black and each unset module to
        // white, one pixel each.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty(FrameCamera.FRAME_PROPERTY, file.getPath());
    }

    /** Taps scan on the home map, lets the scan screen read the code and hands its result back. */
    private static MapActivity scan(String text) throws Exception {
        App.getMyPreferences().edit().putBoolean("login", true).putString("city", "南昌市").apply();
        // Camera permission is granted before the map and the capture screen are built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The loop after this build discards the starts made during the map's setup.
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        map.findViewById(R.id.btn_event_center).performClick();
        // Takes the capture request from the map's own record first. The loop after it then
        // empties the application-wide queue of starts, so a later start read there is the one the
        // scan result causes.
        ShadowActivity.IntentForResult request = shadowOf(map).getNextStartedActivityForResult();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());

        // The frame property has to be set before the capture screen is built from the map's
        // request intent.
        showCode(text);
        final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        waitUntil(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(text, result.getStringExtra("result"));
        // Delivers the capture screen's result to the map as the reply to its original request.
        shadowOf(map).receiveResult(request.intent, Activity.RESULT_OK, result);
        return map;
    }

    @Test
    public void aCarsCodeOpensThatCarsBooking() throws Exception {
        // A zccar code opens the special-car booking screen with the id parsed as an int (123),
        // type_tag "yuyue" and start_off_time -1.
        scan("https://qr.example/ewm/zccar/123");
        Intent zc = nextStarted();
        assertEquals("com.garvoza.client.zhuanche.activity.ZhuanCheActivity", zc.getComponent().getClassName());
        assertEquals("ewmzccar", zc.getStringExtra("inType"));
        assertEquals(123, zc.getIntExtra("carId", 0));
        assertEquals("yuyue", zc.getStringExtra("type_tag"));
        assertEquals(-1L, zc.getLongExtra("start_off_time", 0));

        // A zxcar code opens the line-car screen in the same way, with carId 7.
        scan("https://qr.example/ewm/zxcar/7");
        Intent zx = nextStarted();
        assertEquals("com.garvoza.client.zhuanxian.activity.ZhuanXianActivity", zx.getComponent().getClassName());
        assertEquals("ewmzxcar", zx.getStringExtra("inType"));
        assertEquals(7, zx.getIntExtra("carId", 0));
    }

    @Test
    public void codesOfAnotherFormBookNothing() throws Exception {
        // another host, the right host without a car id, and a car id that is no number
        for (String text : new String[]{"https://shop.example/ewm/zccar/123", "https://qr.example/ewm/zccar",
                "https://qr.example/ewm/zccar/abc"}) {
            scan(text);
            // Idles so that the toast posted after the result is shown before its text is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("无效指令", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
