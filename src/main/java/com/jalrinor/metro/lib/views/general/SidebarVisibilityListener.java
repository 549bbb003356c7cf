/*
 * Notified by SidebarView when a show or hide actually begins, before the slide animation starts.
 */
package com.jalrinor.metro.lib.views.general;

public interface SidebarVisibilityListener {
    public void show();
    public void hide();
}
