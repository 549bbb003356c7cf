package com.gardabex.win8.launcher.pro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
