/*
 * Runs the base launcher startup, then stores the default web client ID string resource in the
 * runtime Firebase web-ID property.
 */
package com.gardabex.win8.lib.pro;

import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;

public class MetroLauncherProApplication extends MetroLauncherLibApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeProperty.FIREBASE_WEB_ID.get().setString(getString(R.string.default_web_client_id));
    }
}
