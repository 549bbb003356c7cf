package com.jalrinor.metro.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrinor.basic.binding.BooleanProperty;
import com.jalrinor.basic.binding.FloatProperty;
import com.jalrinor.basic.binding.IntegerProperty;
import com.jalrinor.basic.binding.LongProperty;
import com.jalrinor.basic.binding.Property;
import com.jalrinor.basic.binding.StringProperty;
import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ObjectUtils;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.weather.bean.Temperature;
import com.jalrinor.metro.lib.views.general.CharmBar;
import com.jalrinor.metro.lib.views.general.WinWatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Each constant owns one Property bound to a preference key. The static type of the default picks
 * the constructor, and so the Property subclass: int literals such as 0xFFE96323 box to Integer
 * and give an IntegerProperty, 0L gives a LongProperty, and a string gives a StringProperty.
 */
public enum RuntimeProperty {

	/**
	 * Whether the tile-colors will be updated
	 */
	COLOR_UPDATE("update_color", true),

	/**
	 * Search criteria for widget-page filter
	 */
	FILTER_SEARCH_CRITERIA("appsearch_text", ""),

	/**
	 * Search category for widget-page filter
	 */
	FILTER_SEARCH_CATEGORY("appsearch_category", 0),

	/**
	 * Whether the buy-premium dialog should be shown
	 */
	SHOW_RESET_BUY_DIALOG("buy_premium", false),

	/**
	 * Is it the first application start?
	 */
	@Deprecated
	FIRST_START("first_start", true),

	/**
	 * If true, Drag Mode is active
	 */
	DRAG_ACTIVE("drag_active", false),

	// Tile Colors
	/**
	 * Tile-Color1
	 */
	TILE_COLOR1("color_tile1", 0xFFE96323),

	/**
	 * Tile-Color2
	 */
	TILE_COLOR2("color_tile2", 0xFF1BA1E2),

	/**
	 * Tile-Color3
	 */
	TILE_COLOR3("color_tile3", 0xFFBC1D49),

	/**
	 * Tile-Color4
	 */
	TILE_COLOR4("color_tile4", 0xFF339933),

	/**
	 * Tile-Color5
	 */
	TILE_COLOR5("color_tile5", 0xFFA05000),

	/**
	 * Tile-Color6
	 */
	TILE_COLOR6("color_tile6", 0xFF8CBF26),

	/**
	 * Tile-Color7
	 */
	TILE_COLOR7("color_tile7", 0xFF00ABA9),

	/**
	 * Tile-Color8
	 */
	TILE_COLOR8("color_tile8", 0xFFFF0097),

	/**
	 * Tile-Color9
	 */
	TILE_COLOR9("color_tile9", 0xFFA200FF),

	/**
	 * Tile-Color10
	 */
	TILE_COLOR10("color_tile10", 0xFFD9532C),

	/**
	 * Should the Category-Headers be shown in drawer?
	 */
	CATEGORY_SHOW_GROUPNAME("category_groupname", true),

	/**
	 * Defines how many tiles should be shown per column.
	 */
	CATEGORY_MAX_ROWS("category_maxrows", 6),

	/**
	 * If set to true, the Tile-Colors are drawn with gradients
	 */
	TILE_GRADIENT_COLOR("color_gradient", true),

	/**
	 * If Tile-Gradient-Color == false, then this color is used for ALL Tiles
	 */
	SYSTEM_COLOR("color_system", 0xFF175C1D),

	TEXT_COLOR("color_text", (0xFFFFFFFF)),

	// --------- QuickStart -------
	/**
	 * Should default app-Boxes be shown on home-screen.
	 */
	BASIC_KALENDER("basic_calendar", true),
	/**
	 * These keys start with basic_, not with BASIC_TILE_PREFIX, so resetDefaultTilesPreferences
	 * leaves them alone.
	 */
	BASIC_MAIL("basic_mail", true),
	BASIC_CONTACTS("basic_contacts", true),
	BASIC_MESSAGES("basic_messages", true),
	BASIC_PHONE("basic_phone", true),
	BASIC_WEATHER("basic_weather", true),
	BASIC_SETTINGS("basic_settings", true),
	BASIC_MAPS("basic_maps", true),
	BASIC_EXPLORER("basic_explorer", true),
	BASIC_KAMERA("basic_camera", true),
	BASIC_STORE("basic_store", true),

	// -------- Home Preferences -------
	/**
	 * Should recent applications be shown on home-screen?
	 */
	HOME_SHOWRECENT("home_show_recent", false),

	/**
	 * Should Clock be shown at the top of home-screen?
	 */
	HOME_SHOWWATCH("home_show_watch", true),

	/**
	 * Should Account-name be shown at the top of home-screen?
	 */
	HOME_SHOWACCOUNT("home_show_account", true),

	/**
	 * Disables Drag&Drop on HomeScreen completely
	 */
	HOME_DRAG_LOCKED("home_drag_locked", false),

	/**
	 * If true, the wallpaper will be scrolled while switching pages on home-screen.
	 */
	HOME_SCROLL_WALLPAPER("home_scroll_wallpaper", true),

	/**
	 * Shows Scroll-Dots at top of HomeScreen
	 */
	HOME_SHOW_SCROLLBAR("home_show_scrollbar", true),

	HOME_USER_DISPLAYNAME("home_user_displayname", ""),

	/**
	 * Columns per screen
	 */
	HOME_GRID_COLUMNS("home_grid_columns", 4),

	/**
	 * Rows per screen
	 */
	HOME_GRID_ROWS("home_grid_rows", 6),

	/**
	 * Sort method of drawer
	 */
	DRAWER_SORT("drawer_sort", 3),

	/**
	 * Account-name
	 */
	ACCOUNT_NAME("account_name", (String) null),

	// -------- Feedback ----------
	/**
	 * Tactile Feedback?
	 */
	FEEDBACK_VIBRATION("feedback_vibration", true),

	/**
	 * Sound Feedback
	 */
	FEEDBACK_SOUND("feedback_sound", true),
	SYSTEM_SHOWPREVIEW("system_preview", true),
	SYSTEM_ANIMATION("system_animation", true),

	// ------ System Settings ----------------

	/**
	 * Shouldn't the Windows-Systembar be shown on home-screen?
	 */
	SYSTEM_FULLSCREEN("system_fullscreen", false),

	SYSTEM_SYSTEMBAR("system_systembar", true),
	SYSTEM_OVERLAY("system_overlay", false),
	/**
	 * The default is the string "4", so this is a StringProperty and its value is compared as
	 * text.
	 */
	SYSTEM_ORIENTATION("system_orientation", "4"),

	/**
	 * The property type here follows the declared type of the CharmBar and WinWatch constants used
	 * as defaults.
	 */
	SYSTEM_CHARMBAR_POSITION("system_charmbar_orientation",
			CharmBar.POSITION_RIGHT),

	// -------- Watch Settings --------
	WATCH_ORIENTATION("watch_orientation", WinWatch.WATCH_ORIENTATION_LEFT),
	WATCH_BEHAVIOR("watch_behaviour", WinWatch.WATCH_BEHAVE_SIDEBAR),
	WATCH_DISPLAY("watch_display", WinWatch.WATCH_DISPLAY_MONTH),
	WATCH_BATTERY("watch_battery", 3),
	WATCH_BATTERY_SHOWMODE("watch_battery_showmode", 0),
	WATCH_BATTERY_PERCENT("watch_battery_percent", 0),
	WATCH_SIGNAL("watch_signal", 3),

	// ------------ Picture Login ---------
	OTHER_PICTUREPATH("other_picturepath", ""),
	OTHER_AUTOMATICADD("other_automaticadd", false),

	// ----------- Weather ----------------
	WEATHER_DATA("weather_data", ""),
	WEATHER_LOCATION("weather_location", ""),
	WEATHER_IMAGE("weather_image", ""),
	@Deprecated
	WEATHER_SCALE("weather_scale", Temperature.TemperatureScale.CELSIUS.toString()),
	WEATHER_DEFAULT_LOCATION("weather_default_location", "Vienna"),

	APP_LICENSED("app_licensed", true),
	APP_PROMO("app_promo", false),

	@Deprecated
	APP_SHOW_ADD("show_ad", false),

	/**
	 * The cast selects the String constructor, since a bare null would be ambiguous among the
	 * Boolean, Long, String, Float and Integer overloads. The default itself is null.
	 */
	MEDIATION_JSON("mediation_json", (String) null),
	/**
	 * 0L makes this a LongProperty; a plain 0 would select the Integer constructor.
	 */
	MEDIATION_UPDATE("mediation_update", 0L),


	ABOUT_VERSION("settings_about_version", "Version not available"),
	ABOUT_LICENSED("settings_about_license", "Not licensed"),

	THEME_TYPE("theme_type", "com.example.win8.launcher"),
	THEME_PACKAGE("theme_package", "com.example.win8.launcher"),
	THEME_NAME("theme_name", "Metro Launcher"),

	TILE_MARKED("marked_tile", -1),

	SHOWCASE_DRAWER_CATEGORY("showcase_drawer_category", false),

	// ---------------- Firebase ---------------------------
	/**
	 * Web client id used for Firebase
	 */
	FIREBASE_WEB_ID("default_web_client_id", (String) null),

	FIREBASE_NAME("firebase_name", (String) null),
	FIREBASE_URL("firebase_url", (String) null),
	FIREBASE_MAIL("firebase_mail", (String) null),

	ONBOARDING_COMPLETE("onboarding_complete", false);

	public static final String WIDGET_PREFIX = "widget_";
	public static final String TILE_PREFIX = "tile_";
	public static final String COLOR_PREFIX = "color_";
	/**
	 * Matches color_tile1 to color_tile10. COLOR_PREFIX also matches color_system, color_text and
	 * color_gradient.
	 */
	public static final String COLOR_TILE_PREFIX = "color_tile";
	public static final String TILE_MAIN = "main_";
	/**
	 * Keys with this prefix are the ones cleared by resetDefaultTilesPreferences.
	 */
	public static final String BASIC_TILE_PREFIX = "defaultapp_";

	private static final String TAG = "RuntimeProperty";

	private Property property;
	/**
	 * Constants checked by containsCustomValues. It is filled in the static block, which runs
	 * after every constant exists, so no entry is null.
	 */
	private static Collection<RuntimeProperty> pro = new ArrayList<RuntimeProperty>();

	public Property get() {
		return property;
	}

	public String getKey() {
		return property.getKey();
	}

	/**
	 * Always goes through the application context, so any Activity or Service passed in yields the
	 * same default preferences.
	 */
	public static SharedPreferences getPreferences(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
	}

	@Deprecated
	public void addListener(IObjectChangeListener l) {
		property.addListener(l);
	}

	/**
	 * Reset preferences to application defaults
	 */
	public static void resetPreferences() {
		// Writes the default of every constant over what is stored, not only those in pro.
		for (RuntimeProperty pr : values()) {
			pr.get().setValue(pr.get().getDefaultValue());
		}
	}

	/**
	 * Clears all default-tile preferences.
	 */
	public static void resetDefaultTilesPreferences(Context ctx) {
		SharedPreferences pre = getPreferences(ctx);

		final SharedPreferences.Editor editor = pre.edit();
		// Edits are staged in the editor until commit, so the loop does not change the map it
		// walks.
		final Map<String, ?> legacy = pre.getAll();

		for (String pref : legacy.keySet()) {
			if(pref.startsWith(BASIC_TILE_PREFIX)) {
				// Putting null removes the key.
				editor.putString(pref, null);
			}
		}

		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}

	protected boolean isString() {
		return property.isString();
	}

	protected boolean isBoolean() {
		return property.isBoolean();
	}

	public static void initialize(Context ctx) {
		// Every property gets the application context, so none keeps a reference to a passed-in
		// Activity.
		ctx = ctx.getApplicationContext();
		for (RuntimeProperty pr : values()) {
			Property p = pr.get();
			p.setContext(ctx);
			p.applyDefaultValue();
		}
	}

	public void notifyListeners() {
		property.notifyListeners();
	}

	public void notifyListeners(Object src) {
		property.notifyListeners(src);
	}

	private RuntimeProperty(String key) {
		property = new Property(key);
	}

	private RuntimeProperty(String key, Boolean def) {
		property = new BooleanProperty(key, def);
	}

	private RuntimeProperty(String key, Long def) {
		property = new LongProperty(key, def);
	}

	private RuntimeProperty(String key, String def) {
		property = new StringProperty(key, def);
	}

	private RuntimeProperty(String key, Float def) {
		property = new FloatProperty(key, def);
	}

	private RuntimeProperty(String key, Integer def) {
		property = new IntegerProperty(key, def);
	}

	/**
	 * checks if there are some custom values in the preferences
	 */
	public static boolean containsCustomValues() {
		// Returns true at the first constant in pro whose stored value differs from its default,
		// and false if none differ. Only Integer, Float, Boolean and String properties are
		// compared; any other kind is skipped.
		boolean customValues = false;
		for (RuntimeProperty pr : values()) {
			if(pro.contains(pr)) {
				Property p = pr.get();
				String key = p.getKey();
				if(p.isInteger()) {
					// Unboxing requires a non-null Integer default.
					Integer ref = (Integer)p.getDefaultValue();
					int value = pr.get().getInt();
					if(value != ref.intValue()) {
						Logger.d(TAG, "Custom value: " + key);
						customValues = true;
						break;
					}

				} else if(p.isFloat()) {
					Float ref = (Float)p.getDefaultValue();
					float value = pr.get().getFloat();
					if(value != ref.floatValue()) {
						Logger.d(TAG, "Custom value: " + key);
						customValues = true;
						break;
					}
				} else if(p.isBoolean()) {
					Boolean ref = (Boolean)p.getDefaultValue();
					Boolean value = pr.get().getBoolean();
					if(value != ref) {
						Logger.d(TAG, "Custom value: " + key);
						customValues = true;
						break;
					}
				} else if(p.isString()) {
					Object ref = p.getDefaultValue();
					String value = p.getString();
					// The reference check lets two nulls, or the same instance, count as equal.
					// Otherwise a null-safe equals decides.
					if(value != ref && !ObjectUtils.EqualsNullSafe(p.getString(), p.getDefaultValue())) {
						LogHelper.d(TAG, "Custom value: " + key);
						customValues = true;
						break;
					}
				}
			}
		}
		return customValues;
	}

	static {
		// Adding a constant here makes a change to it count as custom in containsCustomValues.
		pro.add(WATCH_ORIENTATION);
		pro.add(WATCH_BEHAVIOR);
		pro.add(SYSTEM_SYSTEMBAR);
		pro.add(SYSTEM_FULLSCREEN);
		pro.add(SYSTEM_ORIENTATION);
		pro.add(SYSTEM_OVERLAY);
		pro.add(HOME_SHOWACCOUNT);
		pro.add(HOME_SHOWWATCH);
		pro.add(HOME_SHOWRECENT);


	}

}
