package com.garvoza.server;

/** Replacement server paths for the personal centre (issues 9, 10). */
class PersonalRoutes {

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
    }

    /** Restores this area's initial state. */
    static void reset() {
    }
}
