/*
 * Names the four screen edges a sidebar can slide in from.
 */
package com.gardabex.win8.launcher.views.general;

public enum SidebarDirection {
	LEFT, RIGHT, TOP, BOTTOM;
}
