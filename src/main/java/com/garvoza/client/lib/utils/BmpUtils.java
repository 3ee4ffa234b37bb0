package com.garvoza.client.lib.utils;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class BmpUtils {

    /** 缩略图边长上限(像素), 微信分享缩略图不得超过32K */
    private static final int THUMB_SIZE = 120;

    /**
     * Scales the bitmap down so that its longer side is at most THUMB_SIZE, keeping the ratio.
     * A smaller bitmap is returned unchanged.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int max = Math.max(w, h);
        if (max <= THUMB_SIZE) return bitmap;
        float scale = (float) THUMB_SIZE / max;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
    }
}
