// Stand-in for the photo picker library (me.iwf.photopicker, cropping variant): a plain list of image files to pick one from.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Builder of the pick request. The picked (and, with setCrop, cropped) image's path comes back to
 * the calling activity's onActivityResult with {@link #REQUEST_CODE} and the extra {@link #KEY_CAMEAR_PATH}.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 101;
    public static final String KEY_CAMEAR_PATH = "CAMEAR_PATH";

    static final String EXTRA_CROP = "crop";
    static final String EXTRA_CROP_X = "crop_x";
    static final String EXTRA_CROP_Y = "crop_y";
    static final String EXTRA_BG_COLOR = "bg_color";

    private final Intent intent = new Intent();

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    /** Only one photo is ever picked here. */
    public PhotoPicker setPhotoCount(int count) {
        return this;
    }

    /** There is no preview page here. */
    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        return this;
    }

    public PhotoPicker setCrop(boolean crop) {
        intent.putExtra(EXTRA_CROP, crop);
        return this;
    }

    public PhotoPicker setCropXY(int x, int y) {
        intent.putExtra(EXTRA_CROP_X, x);
        intent.putExtra(EXTRA_CROP_Y, y);
        return this;
    }

    /** Colour resources of the page background and of the status bar. */
    public PhotoPicker setCropColors(int bgColorRes, int statusBarColorRes) {
        intent.putExtra(EXTRA_BG_COLOR, bgColorRes);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, PhotoPickerActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
