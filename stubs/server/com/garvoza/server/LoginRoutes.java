package com.garvoza.server;

/** Replacement server paths for the log-in paths (issue 3). */
class LoginRoutes {

    /** Adds this area's paths to {@link ReplacementServer#ROUTES}. */
    static void register() {
    }

    /** Restores this area's initial state. */
    static void reset() {
    }
}
