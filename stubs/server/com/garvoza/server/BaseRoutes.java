package com.garvoza.server;

/** Replacement server paths for the base screens: alarm, events, misc (issues 6, 8, 11). */
class BaseRoutes {

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
    }

    /** Restores this area's initial state. */
    static void reset() {
    }
}
