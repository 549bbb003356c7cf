/*
 * Checks whether a service is running by scanning the system's running-service list for a matching
 * class name.
 */
package com.jalrinor.basic.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

    private static String LOG_TAG = ServiceUtils.class.getName();

    public static boolean isServiceRunning(Context ctx, Class service) {
        // The check matches on the fully qualified name from getName.
        return isServiceRunning(ctx, service.getName());
    }

    public static boolean isServiceRunning(Context ctx, String serviceClassName) {

        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests every running service, and the loop returns true at the first
        // match. From Android 8.0 onward this call reports only the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (runningServiceInfo.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }
}
