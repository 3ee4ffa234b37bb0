/*
 * Static helpers that report whether a network is connected and whether the app is in the
 * background, read the version name, and open the dialer or the app's system settings page. The
 * class holds no state. Each method reads the Context it is given. isRunningInBackground also asks
 * the app's own ActivityManager for the top screen name before it asks the system.
 */
package com.garvoza.client.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.garvoza.client.lib.app.ActivityManager;

import java.util.List;

public class SysUtil {

    /**
     * A null context, a missing ConnectivityManager or no active network all count as not
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when no screen of the app is open (not started) or the app's process is not in the
     * foreground.
     */
    public static boolean isRunningInBackground(Context context) {
        // TextUtils.isEmpty treats null as empty, so a missing top class name returns true before
        // the system service is queried.
        if (TextUtils.isEmpty(ActivityManager.getInstance().getTopLocalClassName())) {
            return true;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Whenever the system gives no answer (no service, no process list, or no process with the
        // package's name), the result is background.
        if (am == null) return true;
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return true;
        String packageName = context.getPackageName();
        for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name is checked, and app processes
            // with other names are skipped. Any importance other than IMPORTANCE_FOREGROUND,
            // including visible ones, counts as background.
            if (packageName.equals(process.processName)) {
                return process.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * 打开拨号界面; an empty number does nothing.
     */
    public static void callPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) return;
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so it needs
        // no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到应用的设置界面
     */
    public static void toAppSetting(Activity activity) {
        if (activity == null) return;
        // The package URI built from the activity's own package name picks which app's details
        // page the settings screen shows.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * The versionName of the manifest, "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Only NameNotFoundException is caught; a versionName that is not set comes back as
            // null, not "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
