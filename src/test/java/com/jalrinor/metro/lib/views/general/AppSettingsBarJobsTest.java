/*
 * Robolectric tests that drive the start screen's mark bar from end to end. A long press on the
 * first tile found in the view tree marks it. The bar's buttons then resize, recolour and unpin
 * that tile, and each change is checked two ways: against the tile table, read back by gid, and
 * against the last broadcast the application sent. The second test swaps in an AppWidgetHost that
 * records freed ids, so unpinning a widget tile can be checked without a real widget service.
 * assertHomeUpdate clears the broadcast list after each check, so every later check sees only new
 * broadcasts.
 */
package com.jalrinor.metro.lib.views.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.gui.color.ColorPickerDialog;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileSQLTable;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.utils.TileUtils;
import com.jalrinor.metro.lib.tile.home.TileEntityTile;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Marking a start-screen tile and changing it from the mark bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class AppSettingsBarJobsTest {

	@Test
	public void markedTileIsResizedRecolouredAndUnpinned() throws Exception {
		// Set before buildActivity, so the flag is already in place when the home screen is
		// created.
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		MetroHomeActivity home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();
		// the application's preference listener, which tells the mark listeners, starts a second after the start
		Thread.sleep(1500);
		// Runs whatever was posted to the main looper while the test slept, so the listeners are
		// in place before the long press.
		ShadowLooper.idleMainLooper();
		// A depth-first search from the decor view. The test needs at least one stored tile to be
		// laid out on the start screen.
		TileEntityTile tile = firstTile(home.getWindow().getDecorView());
		assertNotNull("no tile on the start screen", tile);
		// The gid keys both the tile table lookup and TILE_MARKED. TILE_MARKED stores it as an
		// int, hence the casts below.
		long gid = tile.getContainer().getGid();
		AppSettingsBar bar = (AppSettingsBar) home.findViewById(R.id.main_appsettingsbar);
		TileSQLTable table = ((MetroLauncherLibApplication) home.getApplication()).getDatasource().getTileTable();

		// a long press marks the tile: the bar and the tile are told
		tile.performLongClick();
		ShadowLooper.idleMainLooper();
		// The marked gid lands in TILE_MARKED. A LayerDrawable background is the test's evidence
		// that the tile drew its mark.
		assertEquals((int) gid, RuntimeProperty.TILE_MARKED.get().getInt());
		assertTrue(bar.isShowing());
		assertTrue(tile.getBackground() instanceof LayerDrawable);

		// Size is an index into TileEntity.widths, and growing it stops at the last index. With
		// four widths, size 1 is expected to become 2, while size 3 is expected to stay at min(4,
		// 3) = 3.
		long size = table.getDataByGID(gid).getSize();
		click(bar, R.id.appbar_larger);
		assertEquals(Math.min(size + 1, TileEntity.widths.length - 1), table.getDataByGID(gid).getSize().longValue());
		assertHomeUpdate(home);
		click(bar, R.id.appbar_smaller);
		assertEquals(size, table.getDataByGID(gid).getSize().longValue());
		assertHomeUpdate(home);

		click(bar, R.id.appbar_color);
		// The positive button confirms the dialog's current colour. The stored background is that
		// colour as a decimal string, and choosing it is expected to clear the mark to -1.
		ColorPickerDialog dialog = (ColorPickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(String.valueOf(dialog.getColor()), table.getDataByGID(gid).getBackground());
		assertEquals(-1, RuntimeProperty.TILE_MARKED.get().getInt());
		assertHomeUpdate(home);

		// Choosing a colour cleared the mark, so the gid is written back directly to give unpin a
		// target.
		RuntimeProperty.TILE_MARKED.get().setInt((int) gid);
		click(bar, R.id.appbar_unpin);
		// getDataByGID throws SQLTableException when no row matches. Reaching the throw means the
		// row survived the unpin.
		try {
			table.getDataByGID(gid);
			throw new AssertionError("tile still stored");
		} catch (SQLTableException expected) {
			// unpinned
		}
		assertHomeUpdate(home);
	}

	@Test
	public void unpinnedWidgetTileFreesItsWidgetId() throws Exception {
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		MetroHomeActivity home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();
		final List<Integer> freed = new ArrayList<Integer>();
		// Replaces the activity's appWidgetHost field by reflection. The override records each id
		// in place of deleting it, so the test can see which id was freed.
		ReflectionHelpers.setField(home, "appWidgetHost", new AppWidgetHost(home, MetroLauncherLibApplication.APPWIDGET_HOST_ID) {
			@Override
			public void deleteAppWidgetId(int appWidgetId) {
				freed.add(appWidgetId);
			}
		});
		TileSQLTable table = ((MetroLauncherLibApplication) home.getApplication()).getDatasource().getTileTable();
		// Stored as a widget tile whose content is "42". The test expects exactly that number to
		// reach deleteAppWidgetId, and nothing else.
		TileEntity widget = TileUtils.createNewTile(home);
		widget.setTType((long) TileEntity.TYPE_WIDGET);
		widget.setTContent("42");
		widget.setSize(3);
		widget = table.addData(widget);

		// Marks through the property alone, without a long press or a laid-out tile.
		RuntimeProperty.TILE_MARKED.get().setInt(widget.getGid().intValue());
		click((AppSettingsBar) home.findViewById(R.id.main_appsettingsbar), R.id.appbar_unpin);

		assertEquals(Arrays.asList(42), freed);
		// Queried by the gid column, so an empty list means the row was removed.
		assertTrue(table.getDatasByValues("gid", widget.getGid(), null).isEmpty());
	}

	private static void click(AppSettingsBar bar, int id) {
		bar.findViewById(id).performClick();
		// Runs the work the click posted to the main looper before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private static void assertHomeUpdate(MetroHomeActivity home) {
		// Only the action of the most recent broadcast is compared. The list is then cleared, so a
		// later call cannot pass on a stale intent.
		List<Intent> sent = shadowOf(home.getApplication()).getBroadcastIntents();
		assertFalse(sent.isEmpty());
		assertEquals(MetroLauncherLibApplication.HOME_UPDATE_INTENT, sent.get(sent.size() - 1).getAction());
		shadowOf(home.getApplication()).clearBroadcastIntents();
	}

	/**
	 * A pre-order search that returns the first TileEntityTile in child order, or null when the
	 * subtree holds none.
	 */
	private static TileEntityTile firstTile(View view) {
		if (view instanceof TileEntityTile) {
			return (TileEntityTile) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TileEntityTile found = firstTile(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
