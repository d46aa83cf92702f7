/*
 * Declares the app's JPush message permission name as a constant.
 */
package com.brameria.hanergy;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.brameria.hanergy.permission.JPUSH_MESSAGE";
    }
}
