package com.garvoza.server;

/** Replacement server paths for the saved places and pickers (issue 4). */
class PlaceRoutes {

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
    }

    /** Restores this area's initial state. */
    static void reset() {
    }
}
