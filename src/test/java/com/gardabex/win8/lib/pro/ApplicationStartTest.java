/*
 * Reads the application that Robolectric builds from the manifest. The first test checks what the
 * start seeds: settings taken from resources, the VersionUtils binding, the tiletable and
 * grouptable tables, and ten colours led by TILE_COLOR1. The second test checks that a new
 * TILE_COLOR1 reaches one COLOR_UPDATE listener and the colour list.
 */
package com.gardabex.win8.lib.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.jalrinor.basic.registry.InjectionRegistry;
import com.jalrinor.gui.utils.VersionUtils;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.license.WinVersionUtils;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The application start, as the manifest names it: settings, registry, database, colours, listeners. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	@Test
	public void startInitialisesSettingsRegistryAndDatabase() throws Exception {
		// The cast requires the manifest's application class to be MetroLauncherProApplication.
		MetroLauncherProApplication app = (MetroLauncherProApplication) RuntimeEnvironment.getApplication();

		assertEquals(app.getString(R.string.default_web_client_id), RuntimeProperty.FIREBASE_WEB_ID.get().getString());
		assertEquals(app.getString(R.string.quick_camera), RuntimeProperty.OTHER_PICTUREPATH.get().getString());
		assertTrue(RuntimeProperty.getPreferences(app).contains(RuntimeProperty.TILE_COLOR1.getKey()));
		assertTrue(InjectionRegistry.get().getInstance(VersionUtils.class) instanceof WinVersionUtils);

		List<String> tables = new ArrayList<>();
		// sqlite_master lists the schema; try-with-resources closes the cursor even when a read
		// fails.
		try (Cursor c = app.getDatasource().getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
			while (c.moveToNext()) {
				tables.add(c.getString(0));
			}
		}
		assertTrue(tables.toString(), tables.contains("tiletable") && tables.contains("grouptable"));

		List<Integer> colors = app.getColors();
		assertEquals(10, colors.size());
		assertEquals(RuntimeProperty.TILE_COLOR1.get().getInt(), colors.get(0).intValue());
	}

	@Test
	public void changedTileColourReachesListenersAndColours() throws Exception {
		MetroLauncherLibApplication app = (MetroLauncherLibApplication) RuntimeEnvironment.getApplication();
		app.getColors();
		// the preference listener is registered by the start's timer task, one second after onCreate
		Thread.sleep(1500);
		final List<Object> told = new ArrayList<>();
		RuntimeProperty.COLOR_UPDATE.get().addListener(event -> told.add(event));

		RuntimeProperty.TILE_COLOR1.get().setInt(0xFF123456);
		// Idling the main looper runs the posted work first, so exactly one event is expected.
		ShadowLooper.idleMainLooper();

		assertEquals(1, told.size());
		assertEquals(0xFF123456, app.getColors().get(0).intValue());
	}
}
