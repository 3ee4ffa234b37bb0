// Stand-in for the map SDK's initializer: records that it ran and keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context given to initialize, or null when it has not run (used by the other stand-ins).
     */
    public static Context getContext() {
        return sContext;
    }
}
