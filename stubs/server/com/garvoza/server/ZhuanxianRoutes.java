package com.garvoza.server;

/** Replacement server paths for the intercity booking and orders (issues 7, 8). */
class ZhuanxianRoutes {

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
    }

    /** Restores this area's initial state. */
    static void reset() {
    }
}
