/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package com.gardabex.win8.lib.pro;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.gardabex.win8.launcher.pro.permission.C2D_MESSAGE";

    }

}
