/*
 * Sets up the launcher process: it installs multidex, maps two registry types to launcher classes,
 * initializes preference properties, opens the SQL data source, records screen density, loads the
 * configured icon theme, prefetches native ads and starts the Facebook SDK. A crash-reporting
 * process returns early, so none of this runs there. One second after start, a daemon timer
 * registers a shared-preference listener that rebuilds the tile color list and notifies the
 * RuntimeProperty whose key changed. The color list and the data source are built lazily under the
 * application's monitor. The model and icon cache come from the MetroLauncherState singleton, not
 * from fields here.
 */
package com.jalrinor.metro.lib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.registry.InjectionRegistry;
import com.jalrinor.basic.utils.ListUtils;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.firebase.FirebaseRuntimeProperty;
import com.jalrinor.firebase.crash.FirebaseCrashUtil;
import com.jalrinor.gui.EmailUncaughtExceptionHandler;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.gui.utils.VersionUtils;
import com.jalrinor.metro.lib.ad.MetroNativeMediationManager;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.launcher.IconCache;
import com.jalrinor.metro.lib.license.WinVersionUtils;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.theme.AbstractTheme;
import com.jalrinor.metro.lib.theme.ThemeUtils;
import com.jalrinor.win8.lib.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MetroLauncherLibApplication extends Application {
	private static final String TAG = Logger.makeLogTag(MetroLauncherLibApplication.class);

	public static final String WEATHER_PLUGIN_PACKAGE = "com.example.win8.launcher.weather";
	public static final String WEATHER_BASIC_PACKAGE = "com.example.basic.weather";
	public static final String ADVERTISMENT_UNLOCK_PACKAGE = "com.example.win8.unlock";
	public static final String DRAG_FINISH_BROADCAST = "com.example.win8.context.drag";
	public static final String ACTIVITY_RESULT_BROADCAST = "com.example.win8.context.result";
	public final static String APPS_SEARCH_UPDATE = "com.example.win8.apps.search";
	public final static String HOME_UPDATE_INTENT = "com.example.win8.home.update";
	public final static String DRAWER_UPDATE_INTENT = "com.example.win8.drawer.update";
	public final static String HOME_PICK_WIDGET = "com.example.win8.home.widget";

	public static final int HOME_APPWIDGET_HOST_ID = 2047;
	public static final int APPWIDGET_HOST_ID = 1202;
	public static final int REQUEST_PICK_APPWIDGET = 4;
	public static final int REQUEST_BIND_APPWIDGET = 6;
	public static final int REQUEST_CREATE_APPWIDGET = 5;

	public static final int ADD_REQUEST = 9;

	public static final int WEATHER_REQUEST = 8;

	public static final int CAMERA_RESULT_ID = 3;

	public static final int SELECT_PICTURE = 7;

	public static final int MAX_TILES = 100;

	private AbstractTheme launcherTheme;

	private MetroSQLDataSource dataSource;

	private List<Integer> colors;

	private SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener;

	private IconCache mIconCache;
	private MetroLauncherModel mModel;

	public AbstractTheme getLauncherTheme() {
		return launcherTheme;
	}

	public void setLauncherTheme(AbstractTheme launcherTheme) {
		this.launcherTheme = launcherTheme;
	}

	/**
	 * The model of the launcher state; the home activity creates the state.
	 */
	public MetroLauncherModel getModel(){
		// Reads through the MetroLauncherState singleton, so it returns whatever model that state
		// currently holds, which may be none before the home activity has created it.
		return MetroLauncherState.getInstance().getModel();
	}

	/**
	 * Rebuilds when the list is null or empty, so the first call after start, or any call after an
	 * empty result, reads all ten tile colors again. The lock is the same application monitor the
	 * preference listener takes when it replaces the list.
	 */
	public synchronized List<Integer> getColors() {
		if (ListUtils.isNullOrEmpty(colors)) {
			colors = updateColors();
		}
		return colors;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext so that classes in secondary dex files can load before
		// onCreate. Any Throwable is logged and swallowed, so startup goes on even if installation
		// fails.
		try {
			MultiDex.install(this);
		} catch (Throwable t) {
			Logger.e(TAG, t.getMessage(), t);
		}

	}

	protected synchronized void updateColors2() {
		ArrayList<Integer> updateColors = new ArrayList<Integer>();
		SharedPreferences sharedPreferences = RuntimeProperty
				.getPreferences(this);
		Map<String, ?> preferences = sharedPreferences.getAll();
		for (Map.Entry<String, ?> entry : preferences.entrySet()) {
			String key = entry.getKey();

			if (key.startsWith("color_") && !key.startsWith(RuntimeProperty.SYSTEM_COLOR.getKey()) && !key.startsWith(RuntimeProperty.TEXT_COLOR.getKey())) {
				if (entry.getValue() instanceof Integer) {
					Integer colorValue = (Integer) entry.getValue();
					updateColors.add(colorValue);
				}
			}
		}
	}

	/**
	 * Builds a new list each call in a fixed order, so index 0 holds TILE_COLOR1 and index 9 holds
	 * TILE_COLOR10.
	 */
	protected ArrayList<Integer> updateColors() {
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(RuntimeProperty.TILE_COLOR1.get().getInt());
		colors.add(RuntimeProperty.TILE_COLOR2.get().getInt());
		colors.add(RuntimeProperty.TILE_COLOR3.get().getInt());
		colors.add(RuntimeProperty.TILE_COLOR4.get().getInt());
		colors.add(RuntimeProperty.TILE_COLOR5.get().getInt());
		colors.add(RuntimeProperty.TILE_COLOR6.get().getInt());
		colors.add(RuntimeProperty.TILE_COLOR7.get().getInt());
		colors.add(RuntimeProperty.TILE_COLOR8.get().getInt());
		colors.add(RuntimeProperty.TILE_COLOR9.get().getInt());
		colors.add(RuntimeProperty.TILE_COLOR10.get().getInt());
		return colors;

	}

	@Override
	public void onCreate() {
		Logger.setContext(this);
		Logger.d(TAG, "onCreate");
		super.onCreate();

		// The crash-reporting process stops here after super.onCreate, so it gets no registry
		// entries, preferences, database, theme or ads.
		if(FirebaseCrashUtil.isCrashProcess(this)) {
			Logger.w(TAG, "Firebase process, stop initialization");
			return;
		}

		// Code that asks the registry for VersionUtils or BuyPremiumMessage gets the launcher's
		// Win subclasses, because the mapping is made before any later startup step runs.
		InjectionRegistry.get().registerClass(VersionUtils.class, WinVersionUtils.class);
		InjectionRegistry.get().registerClass(com.jalrinor.gui.actions.BuyPremiumMessage.class, com.jalrinor.metro.lib.license.WinBuyPremiumMessage.class);
		// Runs before every RuntimeProperty.get() further down in onCreate, including the picture
		// path and the three theme properties.
		RuntimeProperty.initialize(this);
		FirebaseRuntimeProperty.initialize(this);
		RuntimeProperty.OTHER_PICTUREPATH.get().setString(this.getString(R.string.quick_camera));

		// The email crash handler is installed only for builds signed with the debug keystore and
		// never on TV devices.
		if (ApplicationUtils.isDebugKeystore(this) && !ApplicationUtils.isTVDevice(this)) {
			Thread.setDefaultUncaughtExceptionHandler(new EmailUncaughtExceptionHandler(this));
		}
		// The first getDatasource call creates and initializes the source. A SQLException from
		// open is only logged, so the app starts without an open database rather than failing.
		try {
			MetroSQLDataSource datasource = getDatasource();
			datasource.open();

		} catch (SQLException e) {
			LogHelper.e(TAG, e.getMessage(), e);
		}

		final Resources resources = this.getResources();

		final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		// Kept in a static field for getScreenDensity. A density of 2.0, for example, means 1 dp
		// is drawn as 2 px.
		sScreenDensity = displayMetrics.density;

		// The timer thread is a daemon, and InitialiseTask runs on that thread after 1000 ms, not
		// on the main thread.
		Timer myTimer = new Timer("MyTimer", true);
		myTimer.schedule(new InitialiseTask(), 1000);

		String packageName = RuntimeProperty.THEME_PACKAGE.get().getString();
		String name = RuntimeProperty.THEME_NAME.get().getString();
		String type = RuntimeProperty.THEME_TYPE.get().getString();
		// A theme is built only when a package name is stored. Any failure in creating it or
		// loading its app filter is logged, and launcherTheme keeps its previous value.
		if (!TextUtils.isEmpty(packageName)) {
			try {
				AbstractTheme theme = ThemeUtils.createTheme(this, name, type, packageName);
				theme.loadAppFilter();
				setLauncherTheme(theme);
			} catch (Throwable t) {
				Log.e(TAG, t.getMessage(), t);
			}
		}

		MetroNativeMediationManager manager = new MetroNativeMediationManager(this, null);
		manager.prefetch(this);

		try {
			FacebookSdk.sdkInitialize(this);
		} catch (Throwable t) {
			Logger.e(TAG, t.getMessage(), t);
		}
	}

	/**
	 * Synchronized so that concurrent first calls create and init exactly one MetroSQLDataSource.
	 */
	public synchronized MetroSQLDataSource getDatasource() {
		if (dataSource == null) {
			dataSource = new MetroSQLDataSource(this);
			dataSource.init();
		}
		return dataSource;
	}

	public MetroSQLDataSource getMetroDatasource() {
		return getDatasource();
	}

	@Deprecated
	protected void performInitialTileCreation() {
		try {
			MetroSQLDataSource datasource = getMetroDatasource();

			// A SQLTableException from initData is logged and not rethrown.
			datasource.initData();

		} catch (SQLTableException e) {
			LogHelper.e(TAG, e.getMessage(), e);
		}
	}

	private class InitialiseTask extends TimerTask {
		@Override
		public void run() {
			initPreferenceListeners();
			// show service after 1 sec
			WinVersionUtils.showCustomValueServiceIfNeeded(getApplicationContext());
		}
	}

	/**
	 * The listener is kept in a field because Android's SharedPreferences holds registered
	 * listeners only weakly. A listener kept only in a local variable could be collected and stop
	 * firing.
	 */
	protected void initPreferenceListeners() {
		onSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				// Keys starting with "tile_" are ignored. Every other key rebuilds the colors,
				// fires COLOR_UPDATE for keys starting with "color_", notifies the first
				// RuntimeProperty with an exactly equal key, and then rechecks the custom value
				// service.
				if (key.startsWith("tile_")) {
					// no update needed
				} else {
					synchronized (MetroLauncherLibApplication.this) {
						colors = updateColors();
					}
					if (key.startsWith("color_")) {
						RuntimeProperty.COLOR_UPDATE.notifyListeners();
					}
					// Linear scan that stops at the first property whose key equals the changed
					// key. If nothing matches, no property-specific listener fires.
					for (RuntimeProperty property : RuntimeProperty.values()) {
						String propertyKey = property.getKey();
						if (propertyKey.equals(key)) {
							property.notifyListeners(key);
							break;
						}
					}
					WinVersionUtils.showCustomValueServiceIfNeeded(getApplicationContext());
				}
			}
		};
		RuntimeProperty.getPreferences(this).registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);

	}

	/**
	 * The code is lowercased first, so "DE" becomes Locale("de"). The application's shared
	 * Resources configuration is then changed in place.
	 */
	public void switchLanguage(String language_code) {

		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(language_code.toLowerCase());
		res.updateConfiguration(conf, dm);

	}

	public static boolean isScreenLandscape(Context context) {
		final int orientation = context.getResources().getConfiguration().orientation;
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * @return the scale between dp and pixels
	 */
	public static float getScreenDensity() {
		return sScreenDensity;
	}

	public IconCache getIconCache() {
		return MetroLauncherState.getInstance().getIconCache();
	}

	/**
	 * Zero until onCreate assigns it, so getScreenDensity returns 0 if called earlier.
	 */
	private static float sScreenDensity;

}
