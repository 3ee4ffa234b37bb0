/*
 * Tests the picture viewer with PNG files that are generated on the spot. picture writes a
 * single-colour image of a given size. touch feeds timed motion events to the pager and idles
 * after each one. frames draws the window over about a second of looper time so scrolling can
 * settle. pagerPage finds the page whose left edge matches the pager's scroll offset. The main
 * test opens on the middle of three pictures, swipes to the last, zooms it with a double tap and
 * checks that a drag then keeps the page. The time field carries the event clock across touch
 * calls and must be seeded before the first gesture.
 */
package com.garvoza.client.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.PictureActivity;
import com.garvoza.client.lib.widget.photoview.HackyViewPager;
import com.garvoza.client.lib.widget.photoview.PhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Native graphics mode makes the PNG files decode to real bitmaps, so the drawables have the true
 * sizes the aspect-ratio check relies on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest extends AppTestCase {

    /**
     * Event clock for the generated MotionEvents. touch adds 50 ms per event, and the test seeds
     * it from uptimeMillis before the first gesture.
     */
    private long time;

    /**
     * Every pixel gets the same RGB value. The file is a temp PNG that is deleted when the JVM
     * exits, and its path is returned for the intent extra.
     */
    private static String picture(int width, int height, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) image.setRGB(x, y, rgb);
        }
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    private void touch(HackyViewPager pager, int action, float x, float y) {
        // The down time and the event time are both set to the new clock value, so consecutive
        // events are exactly 50 ms apart.
        time += 50;
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        pager.dispatchTouchEvent(e);
        e.recycle();
        // Idles so that work posted while handling the event runs before the next event is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drawn from right to left across most of the page. */
    private void swipeLeft(HackyViewPager pager) {
        // A down at x=280, twelve moves from 260 to 40 in 20 px steps, and an up at 40 make a 240
        // px leftward drag that advances the clock by 700 ms.
        touch(pager, MotionEvent.ACTION_DOWN, 280, 200);
        for (int x = 260; x >= 40; x -= 20) touch(pager, MotionEvent.ACTION_MOVE, x, 200);
        touch(pager, MotionEvent.ACTION_UP, 40, 200);
    }

    /** Lets a second of frames pass, so the pager's scroll settles. */
    private static void frames(PictureActivity activity) {
        // The decor must already be laid out: a zero width or height makes Bitmap.createBitmap
        // throw.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 steps of 16 ms give 960 ms of looper time, and drawing the decor on each step lets
        // the views advance their scrolling as they draw.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** The PhotoView of the current page (pages are added in order of creation). */
    private static PhotoView pagerPage(HackyViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoView v = (PhotoView) pager.getChildAt(i);
            // Returns null while the scroll offset falls between two page edges, for example in
            // the middle of a settle.
            if (v.getLeft() == pager.getScrollX()) return v;
        }
        return null;
    }

    @Test
    public void showsTheGivenPicturesFromTheGivenOneAndSwipesOnUnlessZoomed() throws Exception {
        // The pictures are 60×40, 40×60 and 50×50, so starting at index 1 shows the 40×60 one. Its
        // drawable's width over height must therefore be 40/60 ≈ 0.667, within 0.05.
        String[] paths = {picture(60, 40, 0xFF0000), picture(40, 60, 0x00FF00), picture(50, 50, 0x0000FF)};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
        intent.putExtra("picture_paths", paths);
        intent.putExtra("picture_index", 1);
        PictureActivity activity = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        final HackyViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> pagerPage(pager) != null && pagerPage(pager).getDrawable() != null);
        assertEquals(40.0 / 60, (double) pagerPage(pager).getDrawable().getIntrinsicWidth()
                / pagerPage(pager).getDrawable().getIntrinsicHeight(), 0.05);

        // Seeds the event clock from the current uptime before the first gesture, because touch
        // only ever adds to it.
        time = SystemClock.uptimeMillis();
        swipeLeft(pager);
        frames(activity);
        // After the left swipe, the last picture, index 2, must be current and have its drawable.
        waitUntil(() -> pager.getCurrentItem() == 2 && pagerPage(pager) != null && pagerPage(pager).getDrawable() != null);

        // a double tap zooms the picture; the pager then leaves the drag to the picture
        PhotoView photo = pagerPage(pager);
        // A 500 ms gap separates the double tap from the earlier swipe. The two taps at 160,200
        // are then four events that are 50 ms apart each.
        time += 500;
        touch(pager, MotionEvent.ACTION_DOWN, 160, 200);
        touch(pager, MotionEvent.ACTION_UP, 160, 200);
        touch(pager, MotionEvent.ACTION_DOWN, 160, 200);
        touch(pager, MotionEvent.ACTION_UP, 160, 200);
        assertTrue(photo.getScale() > 1f);
        time += 500;
        touch(pager, MotionEvent.ACTION_DOWN, 40, 200);
        // The rightward drag runs 40, 80, 120 and so on to 280 in 40 px steps and lifts at 300.
        // The pager must still be on index 2 afterwards.
        for (int x = 80; x <= 300; x += 40) touch(pager, MotionEvent.ACTION_MOVE, x, 200);
        touch(pager, MotionEvent.ACTION_UP, 300, 200);
        frames(activity);
        assertEquals(2, pager.getCurrentItem());

        activity.finish();
        // Finishing the activity must set picture_out as the exit transition.
        assertEquals(R.anim.picture_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void anIndexOutsideThePicturesStartsAtTheFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
        intent.putExtra("picture_paths", new String[]{picture(10, 10, 0), picture(10, 10, 0xFFFFFF)});
        // Index 5 is outside the two pictures given, so the pager must start at 0.
        intent.putExtra("picture_index", 5);
        PictureActivity activity = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        assertEquals(0, ((HackyViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
