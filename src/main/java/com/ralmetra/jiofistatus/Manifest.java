/*
 * Exposes one permission name as a constant string for code to reference.
 */
package com.ralmetra.jiofistatus;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.jiofistatus.permission.C2D_MESSAGE";
    }
}
