// Stand-in for the camera: a frame is the image file named by the system property "garvoza.camera.frame" (none if unset).
package com.garvoza.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FrameCamera {

    public static final String FRAME_PROPERTY = "garvoza.camera.frame";

    private FrameCamera() {
    }

    /**
     * The frame the camera sees now, read afresh on each call; null when no image is set or it
     * cannot be read.
     */
    public static Bitmap takeFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        if (path == null || path.isEmpty()) return null;
        // A plain stream (not decodeFile), which the host can close without reaching into java.io.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
