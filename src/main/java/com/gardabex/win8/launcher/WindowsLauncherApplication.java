/*
 * Acts as the process-wide launcher singleton: onCreate publishes the instance, records screen
 * density and size in statics, installs a receiver that reloads the launchable-app list on package
 * changes, loads the stored theme and seeds default tiles on first start. Preference and charm-bar
 * listeners are installed one second later on a timer thread. A colour palette and the sorted app
 * list are built lazily and cached, then rebuilt by those listeners.
 */
package com.gardabex.win8.launcher;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.gardabex.basic.gui.actions.BuyPremiumMessage;
import com.gardabex.basic.gui.utils.VersionUtils;
import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.basic.registry.InjectionRegistry;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.license.WinBuyPremiumMessage;
import com.gardabex.win8.launcher.license.WinVersionUtils;
import com.gardabex.win8.launcher.overview.CharmBarOverlayService;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.theme.AbstractTheme;
import com.gardabex.win8.launcher.theme.ThemeUtils;
import com.gardabex.win8.launcher.tiles.BasicApplicationTiles;
import com.gardabex.win8.launcher.utils.IntentUtils;
import com.gardabex.win8.launcher.utils.TileUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WindowsLauncherApplication extends Application {

	public static final int MAX_TILES = 100;
	public static final String ADVERTISMENT_UNLOCK_PACKAGE = "com.gardabex.win8.unlock";
	public static final String WEATHER_PLUGIN_PACKAGE = "com.gardabex.win8.launcher.weather";
	
	public static final int APPS_APPWIDGET_HOST_ID = 2048;
	public static final int HOME_APPWIDGET_HOST_ID = 2047;

	/**
	 * REQUEST CODES
	 */
	public static final int CAMERA_RESULT_ID = 3;

	private static String LOG_TAG = "WindowsLauncherApplication";
	/**
	 * Derived codes give 3 + 1 = 4 and 3 + 2 = 5, so together with 6, 7, 8 and 9 below every
	 * request code from 3 to 9 is distinct.
	 */
	public static final int REQUEST_PICK_APPWIDGET = CAMERA_RESULT_ID + 1;
	public static final int REQUEST_CREATE_APPWIDGET = CAMERA_RESULT_ID + 2;

	public static final int APPWIDGET_HOST_ID = 1202;

	public static final String HOME_PICK_WIDGET = "com.gardabex.win8.home.widget";
	public static final String APPS_SEARCH_UPDATE = "com.gardabex.win8.apps.search";
	public static final String HOME_UPDATE_INTENT = "com.gardabex.win8.home.update";
	public static final int REQUEST_BIND_APPWIDGET = 6;
	public static final String ACTIVITY_RESULT_BROADCAST = "com.gardabex.win8.context.result";
	public static final String DRAG_FINISH_BROADCAST = "com.gardabex.win8.context.drag";
	public static final int ADD_REQUEST = 9;
	public static final int SELECT_PICTURE = 7;
	public static final int WEATHER_REQUEST = 8;

	/**
	 * Null until onCreate runs; assigned there before any other step, so code called later in
	 * onCreate can already reach the singleton.
	 */
	private static WindowsLauncherApplication instance;

	public static byte[] weatherImageData = null;

	/**
	 * Null until the first getAllApplications call or package broadcast; loadAllApps replaces the
	 * whole list rather than editing it.
	 */
	public List<ResolveInfo> mAllApplications;

	private final BroadcastReceiver mApplicationsReceiver = new ApplicationsIntentReceiver();

	private IntentFilter filter;

	private AbstractTheme launcherTheme;

	private IObjectChangeListener charmListener;

	private IObjectChangeListener tileListener;

	/**
	 * Both screen statics are written once in onCreate and read back by the static getters below.
	 */
	private static float sScreenDensity;

	private static boolean sIsScreenLarge;

	private SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener;

	private List<Integer> colors;

	public static WindowsLauncherApplication getApplication() {
		return instance;
	}

	/**
	 * @return the launcherTheme
	 */
	public AbstractTheme getLauncherTheme() {
		return launcherTheme;
	}

	/**
	 * @param launcherTheme
	 *            the launcherTheme to set
	 */
	public void setLauncherTheme(AbstractTheme launcherTheme) {
		this.launcherTheme = launcherTheme;
	}

	/**
	 * The palette is cached after the first build and refreshed only when the preference listener
	 * calls updateColors.
	 */
	public List<Integer> getColors() {
		if (colors == null) {
			updateColors();
		}
		return colors;
	}

	/**
	 * Builds a fresh list and swaps the reference. For example, an Integer under a key starting
	 * with "color_" is kept, a String under such a key is skipped, and keys starting with the
	 * system or text colour keys are dropped.
	 */
	protected void updateColors() {
		colors = new ArrayList<Integer>();

		Map<String, ?> preferences = RuntimeProperty.getPreferences().getAll();
		for (Map.Entry<String, ?> entry : preferences.entrySet()) {
			// exclude system and text color properties
			String key = entry.getKey();
			if (key.startsWith("color_") && !key.startsWith(RuntimeProperty.SYSTEM_COLOR.getKey()) && !key.startsWith(RuntimeProperty.TEXT_COLOR.getKey())) {
				if (entry.getValue() instanceof Integer) {
					int val = ((Integer) entry.getValue()).intValue();
					colors.add(val);
				}
			}
		}

	}

	@Override
	public void onCreate() {
		instance = this;
		// register utils
		InjectionRegistry.get().registerClass(VersionUtils.class, WinVersionUtils.class);
		InjectionRegistry.get().registerClass(BuyPremiumMessage.class, WinBuyPremiumMessage.class);

		Log.v(LOG_TAG, "Application created");
		super.onCreate();

		sScreenDensity = getResources().getDisplayMetrics().density;
		// Masks out the size bits of screenLayout; the >= comparison counts both large and
		// extra-large screens as large.
		sIsScreenLarge = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		// Register intent receivers
		filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		registerReceiver(mApplicationsReceiver, filter);

		// A daemon timer does not keep the process alive; its task runs once after 1000 ms on the
		// timer thread, so preference changes in that first second reach no listener.
		Timer myTimer = new Timer("MyTimer", true);
		myTimer.schedule(new InitialiseTask(), 1000);

		// init launcher theme
		String pack = RuntimeProperty.THEME_PACKAGE.getString();
		String name = RuntimeProperty.THEME_NAME.getString();
		String type = RuntimeProperty.THEME_TYPE.getString();

		// A theme is built only when a package is stored; any Throwable while building or loading
		// it leaves the current theme unchanged.
		if (!TextUtils.isEmpty(pack)) {
			try {
				AbstractTheme theme = ThemeUtils.createTheme(this, name, type, pack);
				theme.loadAppFilter();
				setLauncherTheme(theme);
			} catch (Throwable t) {
				// error creating theme, ignore
				t.printStackTrace();
			}
		}

		initBasicTiles();
	}

	private void initBasicTiles() {
		// add basic tiles the first time
		if (RuntimeProperty.FIRST_START.getBoolean()) {
			performInitialTileCreation();
		}

		// recreate the basic tiles whenever the first start property is set again
		tileListener = new IObjectChangeListener() {

			@Override
			public void onChange(ObjectChangeEvent e) {
				// The listener fires on any change to the flag, so it re-reads it and acts only
				// when the flag is true again.
				if (RuntimeProperty.FIRST_START.getBoolean()) {
					performInitialTileCreation();
				}

			}
		};

		RuntimeProperty.FIRST_START.addListener(tileListener);

	}

	/**
	 * Writes tiles into consecutive slots: eight fixed tiles go to slots 0 to 7, and Phone goes to
	 * slot 8 only when a phone intent is available. The flag is cleared after all writes, so a
	 * listener that reacts to it sees false and skips creation.
	 */
	protected void performInitialTileCreation() {
		int nextTile = 0;
		TileUtils.writePackage(getApplicationContext(), nextTile++, BasicApplicationTiles.Store);
		TileUtils.writePackage(getApplicationContext(), nextTile++, BasicApplicationTiles.Contacts);
		TileUtils.writePackage(getApplicationContext(), nextTile++, BasicApplicationTiles.Calendar);

		TileUtils.writePackage(getApplicationContext(), nextTile++, BasicApplicationTiles.Settings);

		// add standard message role
		TileUtils.writePackage(getApplicationContext(), nextTile++, BasicApplicationTiles.Message);

		// show weather as default
		TileUtils.writePackage(getApplicationContext(), nextTile++, BasicApplicationTiles.Weather);

		TileUtils.writePackage(getApplicationContext(), nextTile++, BasicApplicationTiles.Mail);

		// add file browser
		TileUtils.writePackage(getApplicationContext(), nextTile++, BasicApplicationTiles.Filebrowser);
		if(IntentUtils.phoneIntentAvailable(getApplicationContext())){
			TileUtils.writePackage(getApplicationContext(), nextTile++, BasicApplicationTiles.Phone);
		}

		RuntimeProperty.FIRST_START.setBoolean(false);
	}

	private class InitialiseTask extends TimerTask {

		@Override
		public void run() {
			initPreferenceListeners();
			WinVersionUtils.showCustomValueServiceIfNeeded(getApplicationContext());
		}
	}

	/**
	 * Runs on the timer thread from InitialiseTask, not on the main thread.
	 */
	protected void initPreferenceListeners() {
		// add listener to reset colors
		onSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				// Keys starting with "tile_" are ignored entirely. Any other key rebuilds the
				// palette; "color_" keys also fire COLOR_UPDATE, and the first RuntimeProperty
				// whose key equals the changed key is notified.
				if (!key.startsWith("tile_")) {
					updateColors();

					if (key.startsWith("color_")) {
						RuntimeProperty.COLOR_UPDATE.notifyListeners();
					}

					// notify change.
					for (RuntimeProperty prop : RuntimeProperty.values()) {
						if (prop.getKey().equals(key)) {
							prop.notifyListeners();
							break;
						}

					}
					WinVersionUtils.showCustomValueServiceIfNeeded(getApplicationContext());
				}
			}
		};
		RuntimeProperty.getPreferences().registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);

		// add listener for charm bar service
		charmListener = new IObjectChangeListener() {

			@Override
			public void onChange(ObjectChangeEvent e) {
				// The same intent is used to start or stop the overlay service, matching the
				// current SYSTEM_OVERLAY value.
				Intent launch = new Intent(getApplicationContext(), CharmBarOverlayService.class);
				if (RuntimeProperty.SYSTEM_OVERLAY.getBoolean()) {
					startService(launch);
				} else {
					stopService(launch);
				}

			}
		};
		RuntimeProperty.SYSTEM_OVERLAY.addListener(charmListener);
	}

	public void switchLanguage(String language_code) {
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		android.content.res.Configuration conf = res.getConfiguration();
		// Lowercases the code, so "DE" becomes "de". It edits the Resources configuration object
		// in place and then pushes it back with updateConfiguration.
		conf.locale = new Locale(language_code.toLowerCase());
		res.updateConfiguration(conf, dm);
	}

	/**
	 * Ignores which package changed and reloads the full list for every add, remove or change
	 * broadcast.
	 */
	private class ApplicationsIntentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println(intent);
			loadAllApps();
		}
	}

	public List<ResolveInfo> getAllApplications() {
		if (mAllApplications == null) {
			loadAllApps();
		}
		return mAllApplications;
	}

	private void loadAllApps() {
		PackageManager manager = getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);

		// exclude self
		Collection<ResolveInfo> exclude = new ArrayList<ResolveInfo>();
		for (ResolveInfo info : apps) {
			// Excludes any package whose name is contained in this app's package name. For
			// example, with the package "com.gardabex.win8.launcher", an app named
			// "com.gardabex.win8" would also be excluded.
			if (getPackageName().contains(info.activityInfo.packageName)) {
				exclude.add(info);
			}
		}
		// Matches are collected first and removed afterwards, because removing them inside the
		// for-each loop would throw ConcurrentModificationException.
		apps.removeAll(exclude);

		// Sorts by each activity's loaded label, in the order given by
		// ResolveInfo.DisplayNameComparator.
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));

		this.mAllApplications = apps;
		Log.d(LOG_TAG, "WindowsLauncherApplication.loadApps()");
	}

	/**
	 * @return the sIsScreenLarge
	 */
	public static boolean isScreenLarge() {
		return sIsScreenLarge;
	}

	/**
	 * Read from the given context on each call rather than cached, so it follows rotation.
	 */
	public static boolean isScreenLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * @return the density
	 */
	public static float getScreenDensity() {
		return sScreenDensity;
	}

}
