/*
 * Runs a scan loop on a main-thread handler. onResume posts scanTask, which takes a frame from
 * FrameCamera and decodes it with the shared reader. It then either finishes with the text or
 * posts itself again after SCAN_INTERVAL milliseconds. onPause removes the pending task, so frames
 * are taken only between resume and pause. initOnCreate runs from onCreate, so the QR-only reader
 * is set up before the first onResume can use it.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.garvoza.camera.FrameCamera;
import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.GeneralActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码: while resumed it takes a camera frame a few times per second and decodes it. On a
 * code it returns RESULT_OK with the text under "result"; back returns RESULT_CANCELED.
 */
public class CaptureActivity extends GeneralActivity {

    //两次取帧的间隔
    private static final long SCAN_INTERVAL = 300;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @BindView(R2.id.preview_view)
    FrameLayout previewView;

    /**
     * Bound to the main looper, so each frame is decoded on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MultiFormatReader reader;

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            String text = decode(FrameCamera.takeFrame());
            if (text != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", text);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // 没有识别到, 继续扫描
                handler.postDelayed(this, SCAN_INTERVAL);
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.scan));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried, so other barcode formats in view are ignored.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(scanTask);
    }

    @Override
    protected void onPause() {
        // Removing the task before super.onPause stops the loop from polling the camera while the
        // screen is not in front.
        handler.removeCallbacks(scanTask);
        super.onPause();
    }

    /**
     * 识别一帧, 没有帧或没有二维码时返回null
     */
    private String decode(Bitmap frame) {
        if (frame == null) return null;
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One int per pixel, e.g. a 640x480 frame needs 307200 entries.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // decodeWithState keeps the hints set in initOnCreate, whereas
            // MultiFormatReader.decode(BinaryBitmap) would reset them.
            Result result = reader.decodeWithState(bitmap);
            return result.getText();
        } catch (ReaderException e) {
            // Covers no code found as well as checksum and format errors; each simply leads to
            // another try after the interval.
            return null;
        } finally {
            // Reset runs after every attempt, whether a result came back or an exception was
            // thrown.
            reader.reset();
        }
    }
}
