/*
 * Starts the launcher home with onboarding marked complete and one extra launchable app. It then
 * checks the start screen: where the watch stands, the stored groups and tiles, renaming a group,
 * switching to the drawer, loading apps, widget requests, the TV entry point and drag-and-drop.
 * Tests read stored groups and tiles through the application's data source and compare them with
 * what the views hold, and they rebuild the activity to prove that changes were saved. The helpers
 * fake drag events, activity results and the marked-tile property, and each runs the main looper
 * afterwards so posted work finishes before anything is asserted.
 */
package com.jalrinor.metro.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.gui.binding.BindingAutoCompleteTextView;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileGroupEntity;
import com.jalrinor.metro.lib.launcher.AppInfo;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.tile.home.TileEntityTile;
import com.jalrinor.metro.lib.views.fragments.MetroDrawerFragment;
import com.jalrinor.metro.lib.views.fragments.MetroHomeFragment;
import com.jalrinor.metro.lib.views.general.WallpaperRecorder;
import com.jalrinor.metro.lib.views.general.WinWatch;
import com.jalrinor.metro.lib.views.home.CategoryAppGridView;
import com.jalrinor.metro.lib.views.home.CategoryAppGridViewContainer;
import com.jalrinor.metro.lib.views.home.MetroHomeTVActivity;
import com.jalrinor.win8.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start screen as the launcher shows it after onboarding. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class HomeJobsTest {

	/**
	 * The controller is kept so that a test can deliver a new intent to the running activity.
	 */
	private ActivityController<MetroHomeActivity> controller;
	private MetroHomeActivity home;
	/**
	 * The application supplies the data source that tests use to read and change stored groups and
	 * tiles.
	 */
	private MetroLauncherLibApplication app;

	@Before
	public void startHome() throws Exception {
		// This flag must be set before the activity is built. In OnboardingJobsTest a home created
		// without it finishes at once and starts onboarding instead.
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		// The app is registered before setup so that the app loading at start can find it, as the
		// app-loading test expects.
		addLauncherApp(new ComponentName("org.example.notes", "org.example.notes.Notes"));
		controller = Robolectric.buildActivity(MetroHomeActivity.class).setup();
		home = controller.get();
		app = (MetroLauncherLibApplication) home.getApplication();
	}

	@Test
	public void theWatchStandsOnTheSideTheSettingNames() throws Exception {
		View time = home.findViewById(R.id.main_watch).findViewById(R.id.watch_time);
		int screen = home.getWindow().getDecorView().getWidth();
		int[] at = new int[2];
		time.getLocationInWindow(at);
		// The watch counts as standing on the left when its left gap is smaller than its right
		// gap. For example, with a screen width of 480, a width of 100 and x = 20: 20 < 480 - 20 -
		// 100 = 360.
		assertTrue(at[0] + " of " + screen, at[0] < screen - at[0] - time.getWidth());

		// a changed setting reaches the watch through the preference listener, registered one second after the start
		Thread.sleep(1500);
		RuntimeProperty.WATCH_ORIENTATION.get().setString(WinWatch.WATCH_ORIENTATION_RIGHT);
		// The looper is advanced one second so that work posted after the setting change runs
		// before the position is read again.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		time.getLocationInWindow(at);
		// After the change the comparison is reversed: the right gap is now the smaller one.
		assertTrue(at[0] + " of " + screen, at[0] > screen - at[0] - time.getWidth());
	}

	@Test
	public void startScreenShowsTheStoredGroupsWithTilesInSequenceOrder() throws Exception {
		List<TileGroupEntity> groups = app.getDatasource().getTileGroupTable().getAllActiveData();
		ViewGroup content = (ViewGroup) home.findViewById(R.id.main_content_home_view);
		// The test expects one container for each active group, and compares the first child with
		// the first stored group.
		assertEquals(groups.size(), content.getChildCount());

		CategoryAppGridViewContainer first = (CategoryAppGridViewContainer) content.getChildAt(0);
		assertEquals(groups.get(0).getName(), first.getTitleView().getText().toString());
		List<TileEntity> stored = app.getDatasource().getTileTable().getTilesByGroupID(groups.get(0).getGid());
		List<Object> shown = new ArrayList<Object>(first.getGridView().getAdapter().getData());
		assertEquals(stored.size(), shown.size());
		// Starting at the smallest long lets the first tile always pass. After that, sequences may
		// repeat but must never decrease.
		long last = Long.MIN_VALUE;
		for (Object tile : shown) {
			long sequence = ((TileEntityTile) tile).getContainer().getSequence();
			assertTrue(sequence >= last);
			last = sequence;
		}
	}

	@Test
	public void aStoredTileOfATypeWithoutATileViewIsLeftOut() throws Exception {
		List<TileGroupEntity> groups = app.getDatasource().getTileGroupTable().getAllActiveData();
		List<TileEntity> stored = app.getDatasource().getTileTable().getTilesByGroupID(groups.get(0).getGid());
		// A file-type tile is added to the first group with a sequence one past its last stored
		// tile. This needs that group to hold at least one tile.
		TileEntity file = new TileEntity();
		file.setGroupID(groups.get(0).getGid());
		file.setSize(TileEntity.SIZE_SMALL);
		file.setStatus("A");
		file.setTType((long) TileEntity.TYPE_FILE);
		file.setTContent("notes.txt");
		file.setSequence(stored.get(stored.size() - 1).getSequence() + 1);
		app.getDatasource().getTileTable().addData(file);

		// A new activity reloads from storage. Because the file tile gets no view, the grid shows
		// exactly the number of tiles read before it was added.
		home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();
		assertEquals(stored.size(), grid(0).getAdapter().getData().size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void renamedGroupIsSavedWhenTheMarkEnds() throws Exception {
		ViewGroup content = (ViewGroup) home.findViewById(R.id.main_content_home_view);
		CategoryAppGridViewContainer first = (CategoryAppGridViewContainer) content.getChildAt(0);

		// Marking tile 5 puts the screen into the marked state, where the title can be edited.
		// Setting -1 ends the mark, and the name read back from storage must then be the typed
		// one.
		mark(5);
		first.getTitleView().setText("Games");
		mark(-1);

		assertEquals("Games", app.getDatasource().getTileGroupTable().getAllActiveData().get(0).getName());

		// a title bound to another group writes what is typed into that group alone
		TileGroupEntity own = first.getGridView().getTileGroup();
		TileGroupEntity other = new TileGroupEntity();
		other.setName("Work");
		BindingAutoCompleteTextView<String> title = (BindingAutoCompleteTextView<String>) first.getTitleView();
		// The title is rebound to a group that is not stored. Typing afterwards must change only
		// that group and leave the first group's name as "Games".
		title.initBinding(other, TileGroupEntity.PROPERTY_NAME);
		title.setText("Office");
		assertEquals("Games", own.getName());
		assertEquals("Office", other.getName());
	}

	@Test
	public void switchesBetweenStartScreenAndDrawer() {
		// switchMode swaps the fragment in the content frame. The looper runs so the fragment
		// transaction is carried out before the check.
		home.switchMode(MetroHomeMode.APPDRAWER);
		ShadowLooper.idleMainLooper();
		assertTrue(current() instanceof MetroDrawerFragment);

		home.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(current() instanceof MetroHomeFragment);
		// Back from the drawer must change both the shown fragment and the mode the activity
		// reports.
		assertEquals(MetroHomeMode.HOMESCREEN, home.getCurrentMode());

		// back on the start screen stays there; the Home key brings the drawer back home
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.switchMode(MetroHomeMode.APPDRAWER);
		// The Home intent is delivered to the same running activity through the kept controller.
		// It must take the screen from the drawer back to the start screen.
		controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		ShadowLooper.idleMainLooper();
		assertTrue(current() instanceof MetroHomeFragment);
	}

	@Test
	public void modelLoadsLaunchableAppsAndReloadsWhenAPackageIsAdded() throws Exception {
		// installed before the start
		assertTrue(waitForApp("org.example.notes"));

		// The package is registered first, and the PACKAGE_ADDED broadcast then sets off the
		// reload that waitForApp watches for.
		addLauncherApp(new ComponentName("org.example.chess", "org.example.chess.Chess"));
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.chess")));
		assertTrue(waitForApp("org.example.chess"));
	}

	@Test
	public void widgetRequestResults() throws Exception {
		// The tile count is taken before any request, so the final check counts only the tile
		// added by the last answer.
		int before = app.getDatasource().getTileTable().getAllData().size();
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName("org.example.clock", "org.example.clock.ClockWidget");
		// A configure component is set so that a successful bind leads to the configuration
		// activity checked below.
		info.configure = new ComponentName("org.example.clock", "org.example.clock.Configure");
		// one listening host for the drawer's ids and the tiles' views
		assertEquals(MetroLauncherLibApplication.APPWIDGET_HOST_ID, shadowOf(home.getAppWidgetHost()).getHostId());
		assertTrue(shadowOf(home.getAppWidgetHost()).isListening());
		// The id comes from the home's own host and is bound to the provider info, as a bind the
		// user accepted would leave it.
		int id = home.getAppWidgetHost().allocateAppWidgetId();
		shadowOf(AppWidgetManager.getInstance(home)).addBoundWidget(id, info);

		// binding refused: nothing is configured or added
		answer(MetroLauncherLibApplication.REQUEST_BIND_APPWIDGET, Activity.RESULT_CANCELED, id);
		assertNull(shadowOf(home).getNextStartedActivityForResult());

		// bound: the widget is configured first; a cancelled configuration adds nothing
		answer(MetroLauncherLibApplication.REQUEST_BIND_APPWIDGET, Activity.RESULT_OK, id);
		Intent configure = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(info.configure, configure.getComponent());
		// A cancelled configuration must leave the tile count at its starting value.
		answer(MetroLauncherLibApplication.REQUEST_CREATE_APPWIDGET, Activity.RESULT_CANCELED, id);
		assertEquals(before, app.getDatasource().getTileTable().getAllData().size());

		// configured: the widget becomes a tile
		answer(MetroLauncherLibApplication.REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, id);
		List<TileEntity> tiles = app.getDatasource().getTileTable().getAllData();
		assertEquals(before + 1, tiles.size());
		// The new tile is taken as the last row of getAllData(). Its content is the widget id
		// written as a decimal string, so id 1 gives "1".
		TileEntity added = tiles.get(tiles.size() - 1);
		assertEquals(TileEntity.TYPE_WIDGET, added.getTType().intValue());
		assertEquals(String.valueOf(id), added.getTContent());
	}

	@Test
	public void tvHomeIsTheLeanbackLauncher() {
		Intent leanback = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
		// The package manager resolves the leanback launcher intent from the activities registered
		// for the app.
		ResolveInfo found = home.getPackageManager().resolveActivity(leanback, 0);
		assertEquals(MetroHomeTVActivity.class.getName(), found.activityInfo.name);

		MetroHomeTVActivity tv = Robolectric.buildActivity(MetroHomeTVActivity.class, leanback).setup().get();
		// The TV activity hosts the same home fragment in the same content frame.
		assertTrue(tv.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MetroHomeFragment);
	}

	@Test
	public void draggedTilesKeepTheirNewCellAndGroupAfterARestart() throws Exception {
		// This test needs at least two groups, and at least two tiles in the first group.
		CategoryAppGridView first = grid(0);
		CategoryAppGridView second = grid(1);
		TileEntityTile a = tileAt(first, 0);
		TileEntityTile b = tileAt(first, 1);
		// The last tile is captured before any move, so it can be found again after the restart.
		TileEntityTile last = tileAt(first, first.getAdapter().getChildCount() - 1);

		// in its group: the first tile is dragged onto the second one's cell
		a.performLongClick();
		// The location is the centre of b's cell in its parent's coordinates. For example, a left
		// of 200 and a width of 100 give x = 250.
		drag(first, DragEvent.ACTION_DRAG_LOCATION, b.getLeft() + b.getWidth() / 2, b.getTop() + b.getHeight() / 2, a);
		// Drop and end pass zero coordinates, so the target cell comes only from the location
		// event before them.
		drag(first, DragEvent.ACTION_DROP, 0, 0, a);
		drag(first, DragEvent.ACTION_DRAG_ENDED, 0, 0, a);
		// between groups: the group's last tile goes to the other group and comes back; a drag
		// that ends without a drop on this grid ends the shared drag state too
		drag(first, DragEvent.ACTION_DRAG_STARTED, 0, 0, last);
		// The drag-started event sets the shared drag flag that moveToGroup's end events must
		// clear again.
		assertTrue(RuntimeProperty.DRAG_ACTIVE.get().getBoolean());
		moveToGroup(last, first, second);
		assertFalse(RuntimeProperty.DRAG_ACTIVE.get().getBoolean());
		// The moved tile's row is read back by its id, to show that the group change reached
		// storage before any restart.
		Long stored = app.getDatasource().getTileTable().getDataByGID(last.getContainer().getGid()).getGroupID();
		assertEquals(second.getTileGroup().getGid(), stored);
		moveToGroup(last, second, first);

		// The new activity reads only from storage. b must now come first, a second, and the
		// returned tile must still be last.
		home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();
		List<Object> shown = new ArrayList<Object>(grid(0).getAdapter().getData());
		assertEquals(b.getContainer().getGid(), ((TileEntityTile) shown.get(0)).getContainer().getGid());
		assertEquals(a.getContainer().getGid(), ((TileEntityTile) shown.get(1)).getContainer().getGid());
		assertEquals(last.getContainer().getGid(), ((TileEntityTile) shown.get(shown.size() - 1)).getContainer().getGid());
	}

	/**
	 * Starts a dummy request with the given code, removes it from the started-activity queue, and
	 * delivers a result carrying the widget id. Removing it is what lets the bind-refused check
	 * find an empty queue.
	 */
	private void answer(int requestCode, int resultCode, int appWidgetId) {
		// receiveResult is given this same intent, which ties the result to the request started
		// just below.
		Intent request = new Intent("answer" + requestCode);
		home.startActivityForResult(request, requestCode);
		shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).receiveResult(request, resultCode, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the grid of the group at the given index, from whichever home activity the field
	 * holds at the time.
	 */
	private CategoryAppGridView grid(int group) {
		ViewGroup content = (ViewGroup) home.findViewById(R.id.main_content_home_view);
		return ((CategoryAppGridViewContainer) content.getChildAt(group)).getGridView();
	}

	private static TileEntityTile tileAt(CategoryAppGridView grid, int index) {
		// getData() is copied into a list because only a list can be indexed.
		return (TileEntityTile) new ArrayList<Object>(grid.getAdapter().getData()).get(index);
	}

	/**
	 * Long-clicks the tile, enters the target grid, then ends the drag on both grids, since the
	 * system sends a drag-ended event to every listener that took part.
	 */
	private static void moveToGroup(TileEntityTile tile, CategoryAppGridView from, CategoryAppGridView to) {
		tile.performLongClick();
		drag(to, DragEvent.ACTION_DRAG_ENTERED, 0, 0, tile);
		drag(to, DragEvent.ACTION_DRAG_ENDED, 0, 0, tile);
		drag(from, DragEvent.ACTION_DRAG_ENDED, 0, 0, tile);
	}

	/** A drag event as the system hands it to the grid's drag listener. */
	private static void drag(CategoryAppGridView grid, int action, float x, float y, Object localState) {
		// The event is built through reflection and its private fields are set by name. It is then
		// passed straight to the grid's drag listener, with the grid as the view.
		DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
		ReflectionHelpers.setField(event, "mAction", action);
		ReflectionHelpers.setField(event, "mX", x);
		ReflectionHelpers.setField(event, "mY", y);
		ReflectionHelpers.setField(event, "mLocalState", localState);
		grid.onDrag(grid, event);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Sets the marked tile, with -1 for none, tells the property's listeners itself, then runs the
	 * looper so they finish.
	 */
	private void mark(int tile) {
		RuntimeProperty.TILE_MARKED.get().setInt(tile);
		RuntimeProperty.TILE_MARKED.notifyListeners();
		ShadowLooper.idleMainLooper();
	}

	private Fragment current() {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Registers an activity with a MAIN and LAUNCHER filter, so queries for launchable apps return
	 * it.
	 */
	private void addLauncherApp(ComponentName component) throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(component, filter);
	}

	/** Lets the loader thread work and its binds reach the activity, for up to five seconds. */
	private boolean waitForApp(String packageName) throws InterruptedException {
		// 100 rounds with a 50 ms sleep give about five seconds. The list stays null until the
		// first bind arrives, so null is polled again rather than counted as a failure.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			if (home.getApplications() != null) {
				for (AppInfo info : home.getApplications()) {
					if (info.componentName.getPackageName().equals(packageName)) {
						return true;
					}
				}
			}
			Thread.sleep(50);
		}
		return false;
	}
}
