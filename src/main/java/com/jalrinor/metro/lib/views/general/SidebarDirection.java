/*
 * The screen edge a sidebar belongs to. SidebarView uses it to choose the hidden and shown
 * positions and which swipes are enabled.
 */
package com.jalrinor.metro.lib.views.general;

public enum SidebarDirection {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM;
}
