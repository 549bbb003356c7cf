/*
 * The home screen's app drawer is exercised end to end on Robolectric. Each test installs three
 * apps whose APK modification times and usage totals give three different orders, then opens the
 * drawer after the home activity has loaded its application list. Cells are read by binding every
 * adapter position directly, popup menus are driven through ShadowPopupMenu, and results are
 * checked in started intents, sent broadcasts, the launcher's SQL data source and stored
 * preferences. The nested contacts provider serves fixed rows and is shared with TileJobsTest.
 */
package com.jalrinor.metro.lib.views.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroHomeMode;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.MetroLauncherModel;
import com.jalrinor.metro.lib.PreviewActivity;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileGroupEntity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.utils.IntentChooser;
import com.jalrinor.metro.lib.views.general.WallpaperRecorder;
import com.jalrinor.win8.lib.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The app drawer of the home screen: apps, search, sort, the long-press menu, functions, contacts, widgets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class DrawerJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	private ActivityController<MetroHomeActivity> controller;
	private MetroHomeActivity home;

	@Before
	public void installApps() throws Exception {
		app = RuntimeEnvironment.getApplication();
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		RuntimeProperty.SHOWCASE_DRAWER_CATEGORY.get().setBoolean(true);
		RuntimeProperty.SYSTEM_SHOWPREVIEW.get().setBoolean(false);
		long now = System.currentTimeMillis();
		// name order Alpha, Bravo, Charlie; newest APK Bravo, Charlie, Alpha; most used Charlie, Alpha, Bravo
		installApp("com.example.alpha", "Alpha", now - 3000000L, 20000L);
		installApp("com.example.bravo", "Bravo", now - 1000000L, 0L);
		installApp("com.example.charlie", "Charlie", now - 2000000L, 90000L);
	}

	private void installApp(String pkg, String label, long apkTime, long usage) throws Exception {
		File apk = tmp.newFile(pkg + ".apk");
		// setLastModified returns false when the file system refuses the time, which would upset
		// the installation order, so it is asserted.
		assertTrue(apk.setLastModified(apkTime));
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// sourceDir points at the temporary file so the app's APK time can be read from it.
		info.applicationInfo.sourceDir = apk.getPath();
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = pkg;
		activity.name = pkg + ".Main";
		activity.nonLocalizedLabel = label;
		activity.exported = true;
		activity.applicationInfo = info.applicationInfo;
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, activity.name), launcher);
		long now = System.currentTimeMillis();
		ShadowUsageStatsManager usageStats = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
		// Usage runs from a day ago to a second ago with the given foreground total; 90000 against
		// 20000 and 0 puts the third app first in usage order.
		usageStats.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
				.setPackageName(pkg).setFirstTimeStamp(now - 86400000L).setLastTimeStamp(now - 1000L)
				.setTotalTimeInForeground(usage).build());
	}

	/** Starts the home screen, waits for the app model and opens the drawer. */
	private RecyclerView openDrawer() {
		controller = Robolectric.buildActivity(MetroHomeActivity.class).setup();
		home = controller.get();
		// The application list loads asynchronously, so the drawer is switched on only once
		// getApplications is non-null.
		waitFor(() -> home.getApplications() != null);
		home.switchMode(MetroHomeMode.APPDRAWER);
		ShadowLooper.idleMainLooper();
		return (RecyclerView) home.findViewById(R.id.home_fragment_appdrawer_grid);
	}

	/**
	 * Polls up to 300 times, idling the main looper before each check and sleeping 10 ms after a
	 * false one, so about three seconds at most before failing with "timed out". An exception from
	 * the condition or from the sleep becomes an AssertionError.
	 */
	private static void waitFor(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 300; i++) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** Binds each shown cell as the grid would and returns its view. */
	private static List<View> cells(RecyclerView grid) {
		// Binding each position directly yields every item, however many the grid has laid out.
		RecyclerView.Adapter adapter = grid.getAdapter();
		List<View> cells = new ArrayList<>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
			adapter.bindViewHolder(holder, i);
			cells.add(holder.itemView);
		}
		return cells;
	}

	private static List<String> titles(RecyclerView grid) {
		List<String> titles = new ArrayList<>();
		for (View cell : cells(grid)) {
			titles.add(((TextView) cell.findViewById(R.id.view_app_small_text)).getText().toString());
		}
		return titles;
	}

	/**
	 * Matches on the full title text; the first cell with that text wins, and a missing title
	 * fails the test.
	 */
	private static View cell(RecyclerView grid, String title) {
		for (View cell : cells(grid)) {
			if (title.equals(((TextView) cell.findViewById(R.id.view_app_small_text)).getText().toString())) {
				return cell;
			}
		}
		throw new AssertionError(title + " not shown");
	}

	/** Picks an item of the popup menu the last click or long-press opened. */
	private static void pick(int itemId) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = popup.getMenu();
		// Calling the listener directly skips showing the popup; the idle then runs whatever the
		// chosen item posted.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(itemId));
		ShadowLooper.idleMainLooper();
	}

	private void longPressAndPick(RecyclerView grid, String title, int itemId) {
		assertTrue(cell(grid, title).performLongClick());
		pick(itemId);
	}

	/**
	 * Scans every broadcast recorded so far, so an earlier send of the same action also counts.
	 */
	private boolean broadcastSent(String action) {
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	private void switchCategory(int itemId) {
		// The start button opens the category popup; pick then chooses the category.
		home.findViewById(R.id.main_drawer_start).performClick();
		pick(itemId);
	}

	@Test
	public void listsInstalledAppsInTheChosenSortOrder() {
		RecyclerView grid = openDrawer();
		// The default order is by name.
		assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), titles(grid));

		home.findViewById(R.id.main_sort).performClick();
		pick(R.id.menu_sort_installation);
		assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha"), titles(grid));

		home.findViewById(R.id.main_sort).performClick();
		pick(R.id.menu_sort_usage);
		assertEquals(Arrays.asList("Charlie", "Alpha", "Bravo"), titles(grid));
	}

	@Test
	public void searchTextNarrowsTheListAndEmptyTextShowsAll() {
		final RecyclerView grid = openDrawer();
		EditText search = (EditText) home.findViewById(R.id.drawer_edit_search);

		// "AR" matches only Charlie, which shows case is ignored; Alpha has no a next to r, and
		// Bravo has "ra" but not "ar".
		search.setText("AR");
		// Filtering completes asynchronously, hence the wait on the item count.
		waitFor(() -> grid.getAdapter().getItemCount() == 1);
		assertEquals(Arrays.asList("Charlie"), titles(grid));

		search.setText("");
		waitFor(() -> grid.getAdapter().getItemCount() == 3);
	}

	@Test
	public void tapLaunchesTheAppOrShowsThePreviewFirst() {
		RecyclerView grid = openDrawer();
		cell(grid, "Bravo").performClick();
		assertEquals(new ComponentName("com.example.bravo", "com.example.bravo.Main"),
				shadowOf(home).getNextStartedActivity().getComponent());

		RuntimeProperty.SYSTEM_SHOWPREVIEW.get().setBoolean(true);
		cell(grid, "Bravo").performClick();
		Intent preview = shadowOf(home).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("Bravo", preview.getStringExtra(PreviewActivity.TEXT));

		PreviewActivity shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
		assertEquals("Bravo", ((TextView) shown.findViewById(R.id.activity_preview_name)).getText().toString());
		// Advancing the main looper by 1.5 seconds runs the preview's delayed launch, after which
		// the app has started and the preview is finishing.
		ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("com.example.bravo", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(shown.isFinishing());
	}

	@Test
	public void pinPutsTheAppIntoTheFirstFreeCellAndANewGroupWhenTheLastIsFull() throws Exception {
		RecyclerView grid = openDrawer();
		MetroSQLDataSource data = ((MetroLauncherLibApplication) app).getDatasource();
		// After reset the group added here must be the only active one, since the later check
		// expects exactly two groups.
		data.reset();
		TileGroupEntity group = new TileGroupEntity();
		group.setName("main");
		long gid = data.getTileGroupTable().addData(group).getGid();
		// One medium tile at 0,0; the pin must land at x 2, y 0, so the medium tile is taken to
		// fill columns 0 and 1 of row 0.
		addTile(data, gid, TileEntity.SIZE_MEDIUM, 0, 0);

		longPressAndPick(grid, "Alpha", R.id.mainapp_popup_add);
		TileEntity pinned = last(data.getTileTable().getTilesByGroupID(gid));
		// A pinned app is stored as type 1 with the package name as content.
		assertEquals(Long.valueOf(1), pinned.getTType());
		assertEquals("com.example.alpha", pinned.getTContent());
		assertEquals(Arrays.asList(2L, 0L), Arrays.asList(pinned.getGridX(), pinned.getGridY()));
		assertTrue(broadcastSent(MetroLauncherLibApplication.HOME_UPDATE_INTENT));

		// Eight small tiles fill row 7 from x 0 to 7; afterwards the next pin must not enter this
		// group, which keeps 10 tiles (the medium, Alpha and the eight), while a second group
		// appears with Bravo at 0,0.
		for (int x = 0; x < 8; x++) {
			addTile(data, gid, TileEntity.SIZE_SMALL, x, 7);
		}
		longPressAndPick(grid, "Bravo", R.id.mainapp_popup_add);
		List<TileGroupEntity> groups = data.getTileGroupTable().getAllActiveData();
		assertEquals(2, groups.size());
		long newGid = groups.get(1).getGid();
		assertEquals(10, data.getTileTable().getTilesByGroupID(gid).size());
		TileEntity inNewGroup = last(data.getTileTable().getTilesByGroupID(newGid));
		assertEquals("com.example.bravo", inNewGroup.getTContent());
		assertEquals(Arrays.asList(0L, 0L), Arrays.asList(inNewGroup.getGridX(), inNewGroup.getGridY()));
	}

	/**
	 * Adds an active ("A") tile of type 2 with content Store at the given cell; only its size and
	 * position matter to the pin test.
	 */
	private static void addTile(MetroSQLDataSource data, long gid, int size, long x, long y) throws Exception {
		TileEntity tile = new TileEntity();
		tile.setGroupID(gid);
		tile.setSize(size);
		tile.setStatus("A");
		tile.setTType(2L);
		tile.setTContent("Store");
		tile.setGridX(x);
		tile.setGridY(y);
		data.getTileTable().addData(tile);
	}

	/**
	 * Returns the final element; the pin asserts rely on the newly pinned tile coming last in the
	 * table's order.
	 */
	private static TileEntity last(List<TileEntity> tiles) {
		assertFalse(tiles.isEmpty());
		return tiles.get(tiles.size() - 1);
	}

	@Test
	public void hideUninstallAndInfoFromTheLongPressMenu() {
		RecyclerView grid = openDrawer();
		longPressAndPick(grid, "Charlie", R.id.mainapp_popup_hide);
		// Hiding only shows this fixed toast text.
		assertEquals("Sorry, not yet completely integrated", ShadowToast.getTextOfLatestToast());

		longPressAndPick(grid, "Charlie", R.id.mainapp_popup_remove);
		Intent uninstall = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:com.example.charlie"), uninstall.getData());
		// Uninstalling also asks the drawer to refresh through DRAWER_UPDATE_INTENT.
		assertTrue(broadcastSent(MetroLauncherLibApplication.DRAWER_UPDATE_INTENT));

		longPressAndPick(grid, "Charlie", R.id.mainapp_popup_info);
		Intent info = shadowOf(home).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
		assertEquals("com.example.charlie", info.getData().getSchemeSpecificPart());
	}

	@Test
	public void anAppRemovedWhileTheDrawerIsPausedIsGoneOnResume() {
		RecyclerView grid = openDrawer();
		// Pausing first means the removal arrives while the drawer is not resumed.
		controller.pause();
		shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.charlie", "com.example.charlie.Main"));
		shadowOf(app.getPackageManager()).removePackage("com.example.charlie");
		// PACKAGE_REMOVED is sent explicitly so the launcher's receiver runs.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.charlie")));
		ShadowLooper.idleMainLooper();
		// The model handles the change on its worker looper; the main looper is idled before, to
		// deliver the broadcast, and after, to run what the worker posted back.
		shadowOf(MetroLauncherModel.getWorkerLooper()).idle();
		ShadowLooper.idleMainLooper();

		// On resume the drawer must show the list without the removed app.
		controller.resume();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Alpha", "Bravo"), titles(grid));
	}

	@Test
	public void functionRowsShowTheirLabelAndRunTheirAction() throws Exception {
		installApp("com.example.web1", "com.example.web1", System.currentTimeMillis(), 0L);
		// One http VIEW handler gives the browser function a single target.
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addDataScheme("http");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.web1", "com.example.web1.Main"), view);
		RecyclerView grid = openDrawer();
		switchCategory(R.id.drawer_functions);
		assertTrue(titles(grid).contains(app.getString(R.string.quick_control_panel)));
		// The Advertisement function is not offered as a drawer row.
		assertFalse(titles(grid).contains("Advertisement"));

		cell(grid, app.getString(R.string.quick_control_panel)).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

		// the one handler of a function gets the function's own intent, address included
		cell(grid, app.getString(R.string.quick_browser)).performClick();
		assertEquals("http://www.google.com", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void aFunctionWithSeveralHandlersGoesThroughTheChooserWhichRemembersAlways() throws Exception {
		// Two packages, each with a launcher activity and an http VIEW filter, give the browser
		// function two handlers.
		for (String pkg : new String[] {"com.example.web1", "com.example.web2"}) {
			installApp(pkg, pkg, System.currentTimeMillis(), 0L);
			IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
			view.addDataScheme("http");
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), view);
		}
		RecyclerView grid = openDrawer();
		switchCategory(R.id.drawer_functions);
		cell(grid, app.getString(R.string.quick_browser)).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(IntentChooser.class.getName(), chooser.getComponent().getClassName());

		IntentChooser shown = Robolectric.buildActivity(IntentChooser.class, chooser).setup().get();
		ListView list = (ListView) shown.findViewById(R.id.intentchooser_listview);
		assertEquals(2, list.getAdapter().getCount());
		CheckBox always = (CheckBox) shown.findViewById(R.id.intentchooser_checkbox);
		always.setChecked(true);
		// refused by the licence stand-in, yet the .pro package counts as pro (WinVersionUtils.isProVersionImpl)
		assertFalse(RuntimeProperty.APP_LICENSED.get().getBoolean());
		assertTrue(always.isChecked());
		// The package at position 1 is read before the click, so the assert does not depend on
		// list order.
		String chosen = ((ResolveInfo) list.getItemAtPosition(1)).activityInfo.packageName;
		list.performItemClick(null, 1, 1);
		assertEquals(chosen, shadowOf(shown).getNextStartedActivity().getComponent().getPackageName());
		// The choice is stored under BASIC_TILE_PREFIX, "_", the action, "_" and the intent's data
		// string.
		assertEquals(chosen, RuntimeProperty.getPreferences(app).getString(
				RuntimeProperty.BASIC_TILE_PREFIX + "_" + Intent.ACTION_VIEW + "_http://www.google.com", null));

		cell(grid, app.getString(R.string.quick_browser)).performClick();
		// Opening the chooser again with a remembered choice makes it forward straight to that
		// package, data kept, and finish.
		IntentChooser again = Robolectric.buildActivity(IntentChooser.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Intent remembered = shadowOf(again).getNextStartedActivity();
		assertEquals(chosen, remembered.getPackage());
		assertEquals("http://www.google.com", remembered.getDataString());
		assertTrue(again.isFinishing());
	}

	/** A contacts provider holding two people (TileJobsTest uses it too). */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
			cursor.addRow(new Object[] {"7", "Zoe", "1"});
			cursor.addRow(new Object[] {"3", "Adam", "0"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactRowsOpenTheContactAndPinAsContactTiles() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// The contacts category needs READ_CONTACTS before it queries the provider.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		RecyclerView grid = openDrawer();
		switchCategory(R.id.drawer_contacts);
		ShadowLooper.idleMainLooper();
		// The provider returns id 7 first and ignores sort, so this name order comes from the
		// drawer.
		assertEquals(Arrays.asList("Adam", "Zoe"), titles(grid));

		cell(grid, "Zoe").performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"), open.getData());

		longPressAndPick(grid, "Zoe", R.id.mainapp_popup_add);
		MetroSQLDataSource data = ((MetroLauncherLibApplication) app).getDatasource();
		TileEntity pinned = null;
		// Keeps the last type 5 tile; a pinned contact is stored as type 5 with the contact id as
		// content.
		for (TileEntity tile : data.getTileTable().getAllData()) {
			if (Long.valueOf(5).equals(tile.getTType())) {
				pinned = tile;
			}
		}
		assertEquals("7", pinned.getTContent());
		assertTrue(broadcastSent(MetroLauncherLibApplication.HOME_UPDATE_INTENT));
	}

	/**
	 * Registers a widget provider in the alpha package, its class named by the label, with the
	 * given configure activity, where null means none.
	 */
	private AppWidgetProviderInfo installWidget(String label, ComponentName configure) {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName("com.example.alpha", "com.example.alpha." + label);
		info.configure = configure;
		info.label = label;
		info.providerInfo = new ActivityInfo();
		info.providerInfo.packageName = "com.example.alpha";
		info.providerInfo.name = info.provider.getClassName();
		info.providerInfo.nonLocalizedLabel = label;
		info.providerInfo.applicationInfo = new ApplicationInfo();
		info.providerInfo.applicationInfo.packageName = "com.example.alpha";
		shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
		return info;
	}

	@Test
	public void widgetCategoryListsProvidersFilteredAndPinsOrAsksToBind() throws Exception {
		installWidget("Clock", null);
		installWidget("Notes", null);
		final RecyclerView grid = openDrawer();
		switchCategory(R.id.drawer_widgets);
		assertEquals(Arrays.asList("Clock", "Notes"), titles(grid));

		((EditText) home.findViewById(R.id.drawer_edit_search)).setText("no");
		// "no" matches only Notes, and the filter result arrives asynchronously.
		waitFor(() -> grid.getAdapter().getItemCount() == 1);
		assertEquals(Arrays.asList("Notes"), titles(grid));

		// With binding allowed, pinning binds at once and stores a type 3 tile whose content is
		// the widget id.
		shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
		longPressAndPick(grid, "Notes", R.id.mainapp_popup_add);
		MetroSQLDataSource data = ((MetroLauncherLibApplication) app).getDatasource();
		TileEntity pinned = null;
		for (TileEntity tile : data.getTileTable().getAllData()) {
			if (Long.valueOf(3).equals(tile.getTType())) {
				pinned = tile;
			}
		}
		int widgetId = Integer.parseInt(pinned.getTContent());
		assertEquals("Notes", AppWidgetManager.getInstance(app).getAppWidgetInfo(widgetId).label);
		assertTrue(broadcastSent(MetroLauncherLibApplication.HOME_UPDATE_INTENT));

		// Without permission to bind, pinning asks for a result through ACTION_APPWIDGET_BIND
		// instead.
		shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(false);
		longPressAndPick(grid, "Notes", R.id.mainapp_popup_add);
		org.robolectric.shadows.ShadowActivity.IntentForResult bind = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
		assertEquals(MetroLauncherLibApplication.REQUEST_BIND_APPWIDGET, bind.requestCode);
	}
}
