package com.jalrinor.metro.lib.launcher;

/**
 * Filter of the apps the model lists (no app is filtered out).
 */
public class AppFilter {
}
