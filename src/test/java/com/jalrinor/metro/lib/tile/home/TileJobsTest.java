/*
 * The home activity is opened once per test, and single tiles are built with
 * CategoryAppGridView.createTile from hand-made entities, then clicked, with the intent the home
 * activity recorded as started read back. Function tiles are named by their BasicApplicationTiles
 * name in the content, app tiles by package name and contact tiles by contact id; the contact case
 * borrows the two-row provider from DrawerJobsTest.
 */
package com.jalrinor.metro.lib.tile.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.desktop.MetroDesktopActivity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.prefs.SettingsActivity;
import com.jalrinor.metro.lib.tiles.BasicApplicationTiles;
import com.jalrinor.metro.lib.views.drawer.DrawerJobsTest;
import com.jalrinor.metro.lib.views.general.WallpaperRecorder;
import com.jalrinor.metro.lib.views.home.CategoryAppGridView;
import com.jalrinor.win8.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

/** Opening things from the start screen's tiles: functions, apps and contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class TileJobsTest {

	private MetroHomeActivity home;

	@Before
	public void startHome() {
		// Completed onboarding and no preview let the home start straight into its normal screen
		// and make tile clicks launch their targets directly.
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		RuntimeProperty.SYSTEM_SHOWPREVIEW.get().setBoolean(false);
		home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();
		// Clears whatever the home start launched, so each getNextStartedActivity below sees only
		// a tile's launch.
		shadowOf(home).clearNextStartedActivities();
	}

	@Test
	public void functionTilesRunTheirActions() {
		tile(TileEntity.TYPE_FUNCTION, BasicApplicationTiles.Settings.name()).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		tile(TileEntity.TYPE_FUNCTION, BasicApplicationTiles.Desktop.name()).performClick();
		assertEquals(MetroDesktopActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		TileEntityTile phone = tile(TileEntity.TYPE_FUNCTION, BasicApplicationTiles.Phone.name());
		assertEquals(home.getString(R.string.quick_phone), text(phone));
		phone.performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void appTileLaunchesItsApp() throws Exception {
		ComponentName app = new ComponentName("org.example.notes", "org.example.notes.NotesActivity");
		// The activity plus a MAIN/LAUNCHER filter makes it resolvable as the package's launch
		// activity, which the app tile must find from the package name alone.
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(app);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(app, launcher);

		tile(TileEntity.TYPE_APP, app.getPackageName()).performClick();

		assertEquals(app, shadowOf(home).getNextStartedActivity().getComponent());
	}

	@Test
	public void contactTileOpensTheContact() {
		// The provider returns ids 7 and 3 for any query, so content "3" picks the second row.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new DrawerJobsTest.Contacts());

		TileEntityTile contact = tile(TileEntity.TYPE_CONTACT, "3");
		assertEquals("Adam", text(contact));
		contact.performClick();

		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "3"), open.getData());
	}

	private TileEntityTile tile(int type, String content) {
		TileEntity entity = new TileEntity();
		entity.setTType((long) type);
		entity.setTContent(content);
		entity.setSize(TileEntity.SIZE_MEDIUM);
		// Every tile here is medium sized; createTile builds the tile from the entity's type and
		// content.
		return CategoryAppGridView.createTile(home, entity);
	}

	private static String text(TileEntityTile tile) {
		return ((TextView) tile.findViewById(R.id.view_metro_tile_text)).getText().toString();
	}
}
