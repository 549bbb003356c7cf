/*
 * Preferences that build their own summary from the stored string.
 */
package com.jalrinor.gui.preferences;

public interface ICustomPreference {

	void performSummary(String string);
}
