/*
 * Exposes one compile-time string constant, the app-scoped C2D_MESSAGE permission name, grouped
 * under a nested permission class.
 */
package com.live.streetview.GPS.tracker;

public final class Manifest {

    /**
     * Permissions.
     */
    public static final class permission {
        /**
         * <p>Permission to receive gcm message</p>.
         */
        public static final String C2D_MESSAGE =
                "com.live.streetview.GPS.tracker.permission.C2D_MESSAGE";

    }

}
