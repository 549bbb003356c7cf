package com.jalrinor.metro.lib.utils;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin receiver of the launcher; UserAccountView names it in a ComponentName.
 */
public class MyAdmin extends DeviceAdminReceiver {
}
