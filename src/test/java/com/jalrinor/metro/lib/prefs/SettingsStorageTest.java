package com.jalrinor.metro.lib.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.jalrinor.basic.network.entity.ObjectChangeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The settings storage rules of RuntimeProperty: defaults, typed values, initialize vs reset, listeners. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStorageTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = RuntimeProperty.getPreferences(app);

	@Test
	public void unsetKeysReadTheirDefaults() {
		RuntimeProperty.initialize(app);
		prefs.edit().remove("home_grid_columns").remove("home_show_recent").remove("mediation_update")
				.remove("weather_default_location").remove("firebase_name").commit();

		assertEquals(4, RuntimeProperty.HOME_GRID_COLUMNS.get().getInt());
		assertFalse(RuntimeProperty.HOME_SHOWRECENT.get().getBoolean());
		assertEquals(0L, RuntimeProperty.MEDIATION_UPDATE.get().getLong());
		assertEquals("Vienna", RuntimeProperty.WEATHER_DEFAULT_LOCATION.get().getString());
		assertNull(RuntimeProperty.FIREBASE_NAME.get().getString());
	}

	@Test
	public void valuesAreStoredWithTheirTypes() {
		RuntimeProperty.initialize(app);
		RuntimeProperty.MEDIATION_UPDATE.get().setLong(1234567890123L);
		RuntimeProperty.HOME_SHOWWATCH.get().setBoolean(false);
		RuntimeProperty.ACCOUNT_NAME.get().setString("someone@example.com");
		RuntimeProperty.TILE_MARKED.get().setInt(42);
		// list preferences store their choice as text; it still reads as a number
		prefs.edit().putString("drawer_sort", "2").commit();

		assertEquals(1234567890123L, prefs.getLong("mediation_update", 0));
		assertEquals(1234567890123L, RuntimeProperty.MEDIATION_UPDATE.get().getLong());
		assertSame(Boolean.FALSE, RuntimeProperty.HOME_SHOWWATCH.get().getBoolean());
		assertEquals("someone@example.com", RuntimeProperty.ACCOUNT_NAME.get().getString());
		assertEquals(42, prefs.getInt("marked_tile", 0));
		assertEquals(2, RuntimeProperty.DRAWER_SORT.get().getInt());
	}

	@Test
	public void initializeFillsOnlyUnsetKeysWhileResetOverwrites() {
		prefs.edit().remove("home_grid_rows").putInt("home_grid_columns", 7).putBoolean("system_fullscreen", true).commit();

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

	@Test
	public void listenersAreToldOfAChangeWithItsSource() {
		RuntimeProperty.initialize(app);
		final List<ObjectChangeEvent> heard = new ArrayList<>();
		RuntimeProperty.HOME_SHOWACCOUNT.get().addListener(event -> heard.add(event));

		RuntimeProperty.HOME_SHOWACCOUNT.notifyListeners("home_show_account");
		assertEquals(1, heard.size());
		assertEquals("home_show_account", heard.get(0).getObject());
	}
}
