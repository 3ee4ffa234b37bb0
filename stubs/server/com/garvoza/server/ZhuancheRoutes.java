package com.garvoza.server;

/** Replacement server paths for the private car booking and orders (issues 5, 6). */
class ZhuancheRoutes {

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
    }

    /** Restores this area's initial state. */
    static void reset() {
    }
}
