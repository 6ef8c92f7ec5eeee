package com.evretix;

/**
 * Collection of strings, that may be used by client code.
 */
public final class Manifest {
    /**
     * Permission name formed from the app package plus the C2D_MESSAGE suffix.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.evretix.permission.C2D_MESSAGE";
    }
}
