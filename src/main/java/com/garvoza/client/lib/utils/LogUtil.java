/*
 * Wraps android.util.Log behind the public isDebug flag, which any caller may switch at runtime.
 */
package com.garvoza.client.lib.utils;

import android.util.Log;

public class LogUtil {

    //日志开关
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null".
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
