/*
 * Holds the app's maps-receive permission name as a constant string.
 */
package com.rr.consultants;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.rr.consultants.kunvarji.permission.MAPS_RECEIVE";
    }
}
