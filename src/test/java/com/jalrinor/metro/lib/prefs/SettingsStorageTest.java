/*
 * RuntimeProperty reads and writes the shared preferences it returns from getPreferences, and
 * these tests check its storage rules: unset keys fall back to their declared defaults, a number
 * kept as text still reads as a number, initialize fills only missing keys and resetPreferences
 * overwrites everything. Each test first removes or sets keys directly on the preferences and then
 * reads back through the RuntimeProperty accessors, so both views must share one store.
 */
package com.jalrinor.metro.lib.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings storage rules of RuntimeProperty: defaults, text read as numbers, initialize vs reset. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStorageTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so this reference is taken afresh each time from
	 * the same application.
	 */
	private final SharedPreferences prefs = RuntimeProperty.getPreferences(app);

	@Test
	public void unsetKeysReadTheirDefaultsAndTextReadsAsANumber() {
		// commit writes synchronously, so the removals are in place before any default below is
		// read.
		prefs.edit().remove("home_grid_columns").remove("home_show_recent").remove("mediation_update")
				.remove("weather_default_location").remove("firebase_name").commit();

		assertEquals(4, RuntimeProperty.HOME_GRID_COLUMNS.get().getInt());
		assertFalse(RuntimeProperty.HOME_SHOWRECENT.get().getBoolean());
		assertEquals(0L, RuntimeProperty.MEDIATION_UPDATE.get().getLong());
		assertEquals("Vienna", RuntimeProperty.WEATHER_DEFAULT_LOCATION.get().getString());
		assertNull(RuntimeProperty.FIREBASE_NAME.get().getString());
		// list preferences store their choice as text; it still reads as a number
		prefs.edit().putString("drawer_sort", "2").commit();
		assertEquals(2, RuntimeProperty.DRAWER_SORT.get().getInt());
	}

	@Test
	public void initializeFillsOnlyUnsetKeysWhileResetOverwrites() {
		prefs.edit().remove("home_grid_rows").putInt("home_grid_columns", 7).putBoolean("system_fullscreen", true).commit();

		// With rows removed and columns set to 7, initialize must write the rows default of 6 and
		// leave the 7 alone; the custom columns and fullscreen values make containsCustomValues
		// report true until the reset.
		RuntimeProperty.initialize(app);
		assertEquals(7, RuntimeProperty.HOME_GRID_COLUMNS.get().getInt());
		assertTrue(prefs.contains("home_grid_rows"));
		assertEquals(6, prefs.getInt("home_grid_rows", 0));
		assertTrue(RuntimeProperty.containsCustomValues());

		RuntimeProperty.resetPreferences();
		assertEquals(4, RuntimeProperty.HOME_GRID_COLUMNS.get().getInt());
		assertFalse(RuntimeProperty.SYSTEM_FULLSCREEN.get().getBoolean());
		assertFalse(RuntimeProperty.containsCustomValues());
	}
}
