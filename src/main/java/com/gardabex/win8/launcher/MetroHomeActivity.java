/*
 * Home-screen activity of a tile-style launcher that switches between a home screen and an app
 * drawer, each with its own sidebars, driven by swipes, the back key and new intents. onCreate
 * looks up the views, wires the swipe and visibility listeners, builds the app grids and a widget
 * grid, registers broadcast receivers and then loads recents and the launcher app list.
 * currentMode is the shared state: the swipe handlers, onBackPressed and onNewIntent read it, and
 * only switchMode changes it, after preProcessModeSwitch has hidden the old mode's views. Package
 * broadcasts reload the static app list and recents, while two custom broadcasts refresh tiles or
 * open the widget picker.
 */
package com.gardabex.win8.launcher;

import android.app.ActivityManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gardabex.basic.gui.rate.AppRater;
import com.gardabex.basic.gui.swipe.SwipeAdapter;
import com.gardabex.basic.gui.utils.VersionUtils;
import com.gardabex.basic.gui.version.ChangeLogDialog;
import com.gardabex.basic.gui.views.DataViewContainerAdapter;
import com.gardabex.basic.gui.views.HorizontalDragDropGridView;
import com.gardabex.basic.network.entity.ObjectUtils;
import com.gardabex.win8.launcher.adapter.WidgetAppAdapter;
import com.gardabex.win8.launcher.license.WinVersionUtils;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.utils.TileUtils;
import com.gardabex.win8.launcher.views.general.AppSearchBar;
import com.gardabex.win8.launcher.views.general.SidebarView;
import com.gardabex.win8.launcher.views.general.SidebarVisibilityListener;
import com.gardabex.win8.launcher.views.general.StartView;
import com.gardabex.win8.launcher.views.general.Win8WallpaperScrollView;
import com.gardabex.win8.launcher.views.general.WinWatch;
import com.gardabex.win8.launcher.views.home.CategoryAppGridAdapter;
import com.gardabex.win8.launcher.views.home.CategoryAppGridView;
import com.gardabex.win8.launcher.views.home.RecentAppView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MetroHomeActivity extends MetroActivity implements IActivityResultCallback {

	private static final String LOG_TAG = "MetroHomeActivity";
	/**
	 * Shared by all instances and kept across activity recreation; loadApplications fills it and
	 * skips reloading on launch when it is already set.
	 */
	private static ArrayList<ApplicationInfo> mApplications;

	/**
	 * Read by swipe, back and new-intent handling; changed only in switchMode.
	 */
	private MetroHomeMode currentMode = MetroHomeMode.HOMESCREEN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		content = (ViewGroup) findViewById(R.id.main_content_home_view);
		startView = (StartView) findViewById(R.id.main_start);

		charmbar = (SidebarView) findViewById(R.id.main_charmbar);
		groundbar = (SidebarView) findViewById(R.id.main_groundbar);
		searchbar = (SidebarView) findViewById(R.id.app_sidebar);
		winwatch = (WinWatch) findViewById(R.id.main_watch);
		fragment_apps = (ViewGroup) findViewById(R.id.home_fragment_appdrawer);
		fragment_home = (ViewGroup) findViewById(R.id.home_fragment_main);

		// Shared by all three sidebars: opening any of them shows the watch, and closing one hides
		// the watch only when the watch is set to follow the sidebars.
		SidebarVisibilityListener visibilityListener = new SidebarVisibilityListener() {
			@Override
			public void show() {
				winwatch.show();
			}

			@Override
			public void hide() {
				if (ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.getString(), WinWatch.WATCH_BEHAVE_SIDEBAR)) {
					winwatch.hide();
				}
			}
		};

		groundbar.setVisibilityListener(visibilityListener);
		charmbar.setVisibilityListener(visibilityListener);
		searchbar.setVisibilityListener(visibilityListener);

		Win8WallpaperScrollView scrollView = (Win8WallpaperScrollView) findViewById(R.id.main_content_view_scroll_container);
		scrollView.setSwipeListener(new SwipeAdapter() {

			@Override
			protected void init() {
				// Only right-to-left and bottom-to-top swipes are enabled, matching the two
				// handlers below.
				setRightEnabled(true);
				setBotEnabled(true);
			}

			@Override
			public void onRightToLeftSwipe() {


				//open the correct sidebar for the current view
				switch (currentMode) {

				// On the home screen the ground bar is closed first so it and the charm bar are
				// not open together; the watch comes up with the charm bar.
				case HOMESCREEN:
					groundbar.hide();
					charmbar.show();
					winwatch.show();
					break;
				case APPDRAWER:
					searchbar.show(); //show searchbar in appsmode
					break;
				default:
					break;

				}
			}

			@Override
			public void onBottomToTopSwipe() {

				//open the correct sidebar for the current view
				switch (currentMode) {

				// Bottom-to-top works only on the home screen, where it swaps the charm bar for
				// the ground bar.
				case HOMESCREEN:
					charmbar.hide();
					groundbar.show();
					break;
				default:
					//do nothing
					break;
				}
			}

			@Override
			public void hideViews() {
				groundbar.hide();
				charmbar.hide();
				searchbar.hide();
				// The watch is hidden along with the sidebars only in sidebar watch behaviour;
				// otherwise it stays as it is.
				if (ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.getString(), WinWatch.WATCH_BEHAVE_SIDEBAR)) {
					winwatch.hide();
				}
			}
		});

		// long click on the scroll container opens the wallpaper picker
		scrollView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				pickWallpaper();
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});



		// App grids are added to content before the widget grid, so the widget grid follows them.
		// loadApplications(true) does nothing when the static list already exists from an earlier
		// instance.
		initCategoryAppViews();
		initWidgetViews();
		registerIntentReceivers();
		bindRecents();
		updateWatch();
		loadApplications(true);
		hideKeyboard();




		ChangeLogDialog changelogDialog = new ChangeLogDialog(this);
		changelogDialog.show();
		Toast.makeText(this, " A P K M A N I A . C O M ", Toast.LENGTH_LONG).show();

		// The rating prompt runs only for the non-pro build.
		if (!VersionUtils.isProVersion(this)) {
			AppRater.appLaunched(this);
		}
	}


	/**
	 * Hides the watch when it is disabled, or when it should appear only together with a sidebar;
	 * it is never made visible here, so otherwise it keeps its layout visibility.
	 */
	private void updateWatch() {

		winwatch.refreshPosition();

		boolean canShowWatch = RuntimeProperty.HOME_SHOWWATCH.getBoolean();
		if (!canShowWatch) {
			winwatch.setVisibility(View.INVISIBLE);
		} else {
			if (ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.getString(), WinWatch.WATCH_BEHAVE_SIDEBAR)) {
				winwatch.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected boolean needLicenseCheck() {
		// Only the pro package needs the license check.
		return WinVersionUtils.isProPackage(this);
	}

	@Override
	protected int getWidgetHostID() {
		return 2047;
	}

	/**
	 * Static, so the wallpaper check below runs at most once per process.
	 */
	private static boolean mWallpaperChecked;

	private void setDefaultWallpaper() {

		// With no wallpaper set the framebuffer is cleared; otherwise the current wallpaper is
		// replaced by the bundled resource. Failures are only logged or printed, and the flag is
		// set either way.
		if (!mWallpaperChecked) {
			// Set the default wallpaper
			final Drawable drawable = peekWallpaper();
			if (drawable == null) {
				try {
					// There's no wallpaper set, so we clear the framebuffer
					clearWallpaper();
				} catch (IOException e) {
					Log.e(LOG_TAG, "Failed to clear wallpaper " + e);
				}
			} else {

				Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper);

				try {
					setWallpaper(icon);
				} catch (IOException e) {
					e.printStackTrace();

				}
			}
			mWallpaperChecked = true;
		}
	}

	/**
	 * Every launch from this activity, including the wallpaper chooser, first closes all three
	 * sidebars.
	 */
	@Override
	public void startActivity(Intent intent) {
		charmbar.hide();
		groundbar.hide();
		searchbar.hide();
		super.startActivity(intent);
	}

	/**
	 * Builds one extra grid backed by WidgetAppAdapter, numbered from index 200 and padded by the
	 * main and app margins on the left and top only; performInit runs before it is added to
	 * content.
	 */
	private void initWidgetViews() {
		CategoryAppGridView gridView = new CategoryAppGridView(this) {

			@Override
			protected CategoryAppGridAdapter createAdapter() {
				return new WidgetAppAdapter(MetroHomeActivity.this);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		};
		gridView.setStrechmode(3);
		gridView.setDragmode(2);
		gridView.setOrdermode(2);
		gridView.setStartIndex(200);
		int left = (int) this.getResources().getDimension(R.dimen.activity_main_margin);
		int top = (int) this.getResources().getDimension(R.dimen.activity_app_margin);
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(lp);
		gridView.setPadding(left, top, 0, 0);
		gridView.performInit();
		content.addView(gridView);
	}

	/**
	 * Adds follow-up pages after the layout's main grid. Each page holds columns × rows slots, at
	 * least 6, and the page count is 100 divided by that size. Example: 3 columns × 4 rows gives
	 * 12 slots and 100/12 = 8 pages with start indexes 12, 24, … 96. A grid setting of 0 becomes
	 * 6, which avoids division by zero and gives 16 pages.
	 */
	private void initCategoryAppViews() {
		CategoryAppGridView mainView = (CategoryAppGridView) findViewById(R.id.mainappsgrid);
		mainView.performInit();

		int appAmount = 100;
		int appsAmount = RuntimeProperty.HOME_GRID_COLUMNS.getInt() * RuntimeProperty.HOME_GRID_ROWS.getInt();
		appsAmount = Math.max(6, appsAmount);
		int amount = appAmount / appsAmount;
		for (int i = 1; i <= amount; i++) {
			int left = (int) this.getResources().getDimension(R.dimen.activity_main_margin);
			int top = (int) this.getResources().getDimension(R.dimen.activity_app_margin);
			CategoryAppGridView mainView2 = new CategoryAppGridView(this);

			// Follow-up pages get twice the main margin on the left and no top padding.
			mainView2.setPadding(left * 2, 0, 0, 0);
			mainView2.setStartIndex(appsAmount * i);
			mainView2.performInit();
			content.addView(mainView2);
		}
	}

	private void pickWallpaper() {
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), "Select Wallpaper"));

	}

	/**
	 * Allocates a widget id first so the picker can bind the chosen provider to it; request code 4
	 * identifies the picker's result.
	 */
	private void pickWidget() {
		int appWidgetId = appWidgetHost.allocateAppWidgetId();
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		addEmptyData(pickIntent);

		startActivityForResult(pickIntent, 4);
	}

	/**
	 * Empty custom lists mean the picker offers no extra entries beyond the installed widget
	 * providers.
	 */
	public void addEmptyData(Intent pickIntent) {
		ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
		pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
		ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
		pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
	}

	/**
	 * Creates a host view for an already bound widget id and routes long clicks on the view and
	 * its first child to widgetGridView.
	 */
	protected void createWidget2(int appWidgetId) {
		super.createWidget(appWidgetId);

		final AppWidgetProviderInfo appWidgetInfo = this.appWidgetManager.getAppWidgetInfo(appWidgetId);

		final AppWidgetHostView hostView = this.appWidgetHost.createView(this, appWidgetId, appWidgetInfo);

		hostView.setAppWidget(appWidgetId, appWidgetInfo);
		final DataViewContainerAdapter<AppWidgetProviderInfo> widget = new DataViewContainerAdapter<AppWidgetProviderInfo>() {

			@Override
			public AppWidgetProviderInfo getContainer() {
				return appWidgetInfo;
			}

			@Override
			public View getView() {
				return hostView;
			}
		};
		if (hostView != null && hostView.getChildCount() > 0) {
			hostView.getChildAt(0).setOnLongClickListener(widgetGridView);
		}
		hostView.setOnLongClickListener(widgetGridView);
		Toast.makeText(this, "Widget added complete", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts receiving widget updates; listening stops in finish.
		this.appWidgetHost.startListening();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
		if (appWidgetHost != null) {
			this.appWidgetHost.stopListening();
		}

		// Clears the app search filter so the next instance starts unfiltered.
		RuntimeProperty.FILTER_SEARCH_CRITERIA.setString(""); //empty filter
	}

	private RecentAppView recentAppView;

	private StartView startView;

	private WinWatch winwatch;

	private HorizontalDragDropGridView widgetGridView;

	private SidebarView charmbar;

	private SidebarView groundbar;

	private ViewGroup fragment_apps;

	private ViewGroup fragment_home;

	private ViewGroup content;

	private SidebarView searchbar;

	/**
	 * Rebuilds the recent-apps strip from up to 12 recent tasks, listed oldest first because the
	 * loop runs backwards over the most-recent-first list. Only ACTION_MAIN tasks that are not
	 * home tasks are kept, and tasks whose activity no longer resolves are dropped.
	 */
	private void bindRecents() {
		// The view is looked up once and cached.
		if (recentAppView == null) {
			recentAppView = (RecentAppView) findViewById(R.id.main_apps_recent);
		}
		final PackageManager manager = getPackageManager();
		final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(12, 0);

		int numTasks = recentTasks.size();
		ArrayList<ApplicationInfo> recents = new ArrayList<ApplicationInfo>();
		for (int i = numTasks - 1; i >= 0; i--) {
			final Intent intent = recentTasks.get(i).baseIntent;
			if (Intent.ACTION_MAIN.equals(intent.getAction()) && !intent.hasCategory(Intent.CATEGORY_HOME)) {
				ApplicationInfo item = getApplicationInfo(manager, intent);
				if (item != null) {
					item.setIntent(intent);
					recents.add(item);
				}
			}
		}

		recentAppView.setRecents(recents);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recents are refreshed on every return to the foreground, and in sidebar watch behaviour
		// the watch is hidden again.
		bindRecents();
		if (ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.getString(), WinWatch.WATCH_BEHAVE_SIDEBAR)) {
			winwatch.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns null when the intent no longer resolves to an activity. The icon comes from
	 * TileUtils; an empty title falls back to the activity label, and a null label becomes an
	 * empty string so the title is never null.
	 */
	private ApplicationInfo getApplicationInfo(PackageManager manager, Intent intent) {

		final ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);

		final ApplicationInfo application;
		if (resolveInfo == null) {
			application = null;
		} else {
			application = new ApplicationInfo();
			final ActivityInfo activityInfo = resolveInfo.activityInfo;
			Drawable loadIcon = TileUtils.getDrawable(this, resolveInfo);
			application.setIcon(loadIcon);

			if (application.getTitle() == null || application.getTitle().length() == 0) {
				application.setTitle(activityInfo.loadLabel(manager));
			}
			if (application.getTitle() == null) {
				application.setTitle("");
			}
		}
		return application;
	}

	private void registerIntentReceivers() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		registerReceiver(mApplicationsReceiver, filter);

		// Custom broadcast that triggers a tile refresh; the next one opens the widget picker. All
		// three receivers are unregistered in onDestroy.
		filter = new IntentFilter("com.gardabex.win8.home.update");
		homeUpdateReceiver = new HomeUpdateReceiver();
		registerReceiver(homeUpdateReceiver, filter);

		filter = new IntentFilter("com.gardabex.win8.home.widget");
		pickWidgetReceiver = new PickWidgetReceiver();
		registerReceiver(pickWidgetReceiver, filter);
	}

	/**
	 * isLaunching is true only from onCreate, where an already filled static list is reused;
	 * package broadcasts pass false to force a rebuild. Launcher activities are sorted by display
	 * name, and each gets the new-task and reset-task-if-needed launch flags.
	 */
	private void loadApplications(boolean isLaunching) {
		if (isLaunching && mApplications != null) {
			return;
		}

		PackageManager manager = this.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		final List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));

		if (apps != null) {
			final int count = apps.size();

			if (mApplications == null) {
				mApplications = new ArrayList<ApplicationInfo>(count);
			}
			// Cleared and refilled in place, keeping the same list object.
			mApplications.clear();

			for (int i = 0; i < count; i++) {
				ApplicationInfo application = new ApplicationInfo();
				ResolveInfo info = apps.get(i);

				application.setTitle(info.loadLabel(manager));
				application.setActivity(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name),
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				Drawable loadIcon = TileUtils.getDrawable(this, info);
				application.setIcon(loadIcon);

				mApplications.add(application);
			}
		}
	}

	private final BroadcastReceiver mApplicationsReceiver = new ApplicationsIntentReceiver();

	private class ApplicationsIntentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any package install, removal or change rebuilds the app list and recents.
			loadApplications(false);
			bindRecents();
		}
	}

	private static final int SELECT_PICTURE = 1;

	private String selectedImagePath;

	protected HomeUpdateReceiver homeUpdateReceiver;

	protected class HomeUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("HomeUpdateReceiver", "updating tiles");
			// Forwards the broadcast to the listeners of TILES_UPDATE.
			RuntimeProperty.TILES_UPDATE.notifyListeners();
		}
	}

	protected PickWidgetReceiver pickWidgetReceiver;

	protected class PickWidgetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast of the widget action opens the widget picker.
			pickWidget();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mApplicationsReceiver);
		unregisterReceiver(homeUpdateReceiver);
		unregisterReceiver(pickWidgetReceiver);
	}

	/**
	 * super is not called, so back never closes the home activity; it closes the home sidebars or
	 * leaves the app drawer.
	 */
	@Override
	public void onBackPressed() {

		switch (currentMode) {
		case HOMESCREEN:
			charmbar.hide();
			groundbar.hide();
			break;
		case APPDRAWER:
			switchMode(MetroHomeMode.HOMESCREEN);
			break;
		default:
			break;

		}
	}

	/**
	 * Opens the app drawer with the search bar shown; switchMode(newMode) opens it with the search
	 * bar hidden at once.
	 */
	public void switchSearchMode(MetroHomeMode newMode) {
		switchMode(newMode, true);
	}

	public void switchMode(MetroHomeMode newMode) {
		switchMode(newMode, false);
	}

	/**
	 * Does nothing when the mode is unchanged. preProcessModeSwitch receives the old mode and
	 * hides its views before the new mode's fragment is shown; currentMode is set only afterwards,
	 * and startView then updates its text for the new mode. Returning home also refreshes recents.
	 */
	public synchronized void switchMode(MetroHomeMode newMode, boolean search) {
		if (newMode != currentMode) {
			preProcessModeSwitch(currentMode);
			switch (newMode) {
			case HOMESCREEN:
				bindRecents();
				fragment_home.setVisibility(View.VISIBLE);
				break;
			case APPDRAWER:
				fragment_apps.setVisibility(View.VISIBLE);

				if (!search) {
					searchbar.hideImmediate();
				} else {
					searchbar.show();
				}
				break;
			default:
				break;
			}
			currentMode = newMode;

			startView.updateText();
		}

	}

	/**
	 * The parameter shadows the field and holds the mode being left. Leaving the drawer clears the
	 * search filter and the search box text so the drawer reopens unfiltered.
	 */
	private void preProcessModeSwitch(MetroHomeMode currentMode) {
		switch (currentMode) {
		case APPDRAWER:
			RuntimeProperty.FILTER_SEARCH_CRITERIA.setString("");
			// Search text is cleared only when the search bar is an AppSearchBar.
			if (searchbar instanceof AppSearchBar) {
				AppSearchBar appSearchbar = (AppSearchBar) searchbar;
				appSearchbar.clearText();
			}
			fragment_apps.setVisibility(View.GONE);
			searchbar.hide();
			break;
		case HOMESCREEN:
			fragment_home.setVisibility(View.GONE);
			charmbar.hide();
			groundbar.hide();
			break;
		default:
			break;
		}
	}

	public MetroHomeMode getCurrentMode() {
		return currentMode;
	}

	/**
	 * A new intent while in the drawer returns to the home screen; on the home screen it changes
	 * nothing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		switch (currentMode) {

		case APPDRAWER:
			switchMode(MetroHomeMode.HOMESCREEN);
			break;

		default:
			break;

		}

	}

}
