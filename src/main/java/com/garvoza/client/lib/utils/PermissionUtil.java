/*
 * Static helpers for the three stages of a runtime permission request: hasSelfPermissions before
 * asking, shouldShowRequestPermissionRationale to decide whether to explain, and verifyPermissions
 * on the grant results of the request callback. PermissionCallBack defines granted, denied and
 * rationale outcomes keyed by request code.
 */
package com.garvoza.client.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限的判断. A null context/activity counts as "not granted" / "no rationale".
 */
public class PermissionUtil {

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        if (context == null) return false;
        // Stops at the first permission not granted; with no permissions passed the loop is
        // skipped and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        if (activity == null) return false;
        // True as soon as any one permission needs a rationale; no permissions gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if there are results and all are granted.
     */
    public static boolean verifyPermissions(int... grantResults) {
        // e.g. {GRANTED, DENIED} gives false at the second entry, and an empty array gives false
        // rather than true.
        if (grantResults == null || grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限回调
     */
    public interface PermissionCallBack {
        void onGranted(int requestCode);

        void onDenied(int requestCode);

        void showRationale(String[] permissions, int requestCode);
    }
}
