package com.jalrinor.metro.lib.launcher;

/**
 * Model of the installed widgets handed to the model's callbacks (nothing fills it).
 */
public class WidgetsModel {
}
