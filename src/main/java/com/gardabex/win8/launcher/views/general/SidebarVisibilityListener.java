/*
 * Callbacks that SidebarView fires when a show or hide begins.
 */
package com.gardabex.win8.launcher.views.general;

public interface SidebarVisibilityListener {

	void show();

	void hide();

}
