/*
 * Runs MetroSQLDataSource.initData on the application's datasource and reads the written groups
 * and tiles back through the group and tile tables. Before each test, setUp registers a dialer
 * activity for ACTION_DIAL, so the Phone tile is expected in the main group. Each test sets
 * APP_LICENSED before calling initData, because that flag decides whether the advertisement tile
 * is written. The licensed test calls initData twice to check that the data is replaced rather
 * than appended.
 */
package com.jalrinor.metro.lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The default start screen that MetroSQLDataSource.initData writes, read back as the home screen reads it. */
@RunWith(RobolectricTestRunner.class)
public class DefaultStartScreenTest {

	private MetroLauncherLibApplication app;
	private MetroSQLDataSource data;

	@Before
	public void setUp() {
		app = (MetroLauncherLibApplication) RuntimeEnvironment.getApplication();
		// The datasource comes from the application, so the tests read the same tables the home
		// screen reads.
		data = app.getDatasource();
		// a dialer is installed, so the Phone tile belongs to the default screen
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "com.example.dialer";
		dialer.activityInfo.name = "com.example.dialer.DialActivity";
		// Registering a resolve info for ACTION_DIAL with no data makes the package manager report
		// a dialer; without it the expected main list would have no "Phone".
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, null), dialer);
	}

	/**
	 * Maps tiles to their content strings in the order getTilesByGroupID returned them, so the
	 * assertions also check tile order.
	 */
	private static List<String> contents(List<TileEntity> tiles) {
		List<String> names = new ArrayList<>();
		for (TileEntity tile : tiles) {
			names.add(tile.getTContent());
		}
		return names;
	}

	@Test
	public void initDataWritesTheDefaultGroupsAndTilesInSequence() throws Exception {
		RuntimeProperty.APP_LICENSED.get().setBoolean(true);
		data.initData();
		data.initData(); // a second run replaces, it does not add

		List<TileGroupEntity> groups = data.getTileGroupTable().getAllActiveData();
		// Exactly two groups after two runs shows the second run did not add duplicates; index 0
		// is expected to be the main group and index 1 the other group.
		assertEquals(2, groups.size());
		assertEquals(app.getString(R.string.category_main), groups.get(0).getName());
		assertEquals(app.getString(R.string.category_other), groups.get(1).getName());

		List<TileEntity> main = data.getTileTable().getTilesByGroupID(groups.get(0).getGid());
		assertEquals(Arrays.asList("Store", "Internet", "ControlPanel", "Maps", "Mail", "Contacts", "Message",
				"Filebrowser", "Camera", "Calendar", "Phone", "Settings"), contents(main));
		// Each tile's sequence must be strictly lower than the next one's, so two tiles sharing a
		// sequence value would fail at that pair.
		for (int i = 1; i < main.size(); i++) {
			assertTrue("distinct sequences", main.get(i - 1).getSequence() < main.get(i).getSequence());
		}
		// Index 5 is "Contacts" in the expected list above, so the type, size and background
		// checks apply to that tile only.
		TileEntity contacts = main.get(5);
		assertEquals(Long.valueOf(TileEntity.TYPE_FUNCTION), contacts.getTType());
		assertEquals(Long.valueOf(TileEntity.SIZE_WIDE), contacts.getSize());
		assertEquals(String.valueOf(-288143065), contacts.getBackground());
		// With the licence flag set, the other group is written but holds no tiles.
		assertTrue(data.getTileTable().getTilesByGroupID(groups.get(1).getGid()).isEmpty());
	}

	@Test
	public void unlicensedBuildGetsTheLargeAdTileInTheOtherGroup() throws Exception {
		RuntimeProperty.APP_LICENSED.get().setBoolean(false);
		data.initData();

		List<TileGroupEntity> groups = data.getTileGroupTable().getAllActiveData();
		List<TileEntity> other = data.getTileTable().getTilesByGroupID(groups.get(1).getGid());
		// Unlicensed, the advertisement is the only tile in the other group, and the line below
		// checks that it is missing from the main group.
		assertEquals(Arrays.asList("Advertisement"), contents(other));
		assertEquals(Long.valueOf(TileEntity.SIZE_XLARGE), other.get(0).getSize());
		assertFalse(contents(data.getTileTable().getTilesByGroupID(groups.get(0).getGid())).contains("Advertisement"));
	}
}
