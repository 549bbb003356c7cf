/*
 * Defines one enum constant per launcher setting. Each constant owns a WinProperty built from its
 * preference key and default value, so callers read, write and listen to a setting through the
 * constant. Static helpers act across all constants or on raw keys: resetPreferences writes
 * defaults back, resetAllTiles and resetAllWidgets clear slots through TileUtils,
 * resetDefaultTilesPreferences removes prefixed keys, and containsCustomValues compares stored
 * values with defaults. One default is read from the application's string resources while the enum
 * initializes, so the application object must exist before any constant is first touched.
 */
package com.gardabex.win8.launcher.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gardabex.basic.binding.Property;
import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectUtils;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.WindowsLauncherApplication;
import com.gardabex.win8.launcher.utils.TileUtils;
import com.gardabex.win8.launcher.views.general.WinWatch;
import com.gardabex.win8.launcher.weather.bean.Temperature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * enum define all properties used in preferences
 */
public enum RuntimeProperty
{
	/**
	 * Color update for tiles in case colors are changed in settings
	 */
	COLOR_UPDATE("update_color", true),

	/**
	 * Indicate that the tiles on homescreen should be refreshed
	 */
	TILES_UPDATE("update_tiles", false),
	
	TILES_DRAG_FINISHED("drag_finished", 1),

	/**
	 * Filter for apps drawer
	 */
	FILTER_SEARCH_CRITERIA("appsearch_text", ""),
	FILTER_SEARCH_CATEGORY("appsearch_category", 0),

	/**
	 * Show reset, buy dialog?
	 */
	SHOW_RESET_BUY_DIALOG("buy_premium", false),

	/**
	 * First start?
	 */
	FIRST_START("first_start", true),

	/**
	 * Colors
	 */
	// Metro launcher default colors
	TILE_COLOR1("color_tile1", 0xffe96323),
	TILE_COLOR2("color_tile2", 0xff1ba1e2),
	TILE_COLOR3("color_tile3", 0xffbc1d49),
	TILE_COLOR4("color_tile4", 0xff339933),
	TILE_COLOR5("color_tile5", 0xffa05000),
	TILE_COLOR6("color_tile6", 0xff8cbf26),
	TILE_COLOR7("color_tile7", 0xff00aba9),
	TILE_COLOR8("color_tile8", 0xffff0097),
	TILE_COLOR9("color_tile9", 0xffa200ff),
	TILE_COLOR10("color_tile10", 0xffd9532c),

	TILE_GRADIENT_COLOR("color_gradient", true),

	SYSTEM_COLOR("color_system", 0xff175c1d),
	TEXT_COLOR("color_text", 0xffffffff),

	/**
	 * Default tiles
	 */
	BASIC_KALENDER("basic_calendar", true),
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

	/**
	 * Home
	 */
	HOME_SHOWRECENT("home_show_recent", true),
	HOME_SHOWWATCH("home_show_watch", true),
	HOME_SHOWACCOUNT("home_show_account", true),
	HOME_DRAG_LOCKED("home_drag_locked", false),
	HOME_SCROLL_WALLPAPER("home_scroll_wallpaper", true),
	HOME_SHOW_SCROLLBAR("home_show_scrollbar", true),
	HOME_USER_DISPLAYNAME("home_user_displayname", ""),
	HOME_GRID_COLUMNS("home_grid_columns", 4),
	HOME_GRID_ROWS("home_grid_rows", 5),

	/**
	 * Feedback
	 */
	FEEDBACK_VIBRATION("feedback_vibration", true),
	FEEDBACK_SOUND("feedback_sound", true),

	/**
	 * System
	 */
	SYSTEM_SHOWPREVIEW("system_preview", true),
	SYSTEM_ANIMATION("system_animation", true),
	SYSTEM_FULLSCREEN("system_fullscreen", false),
	SYSTEM_SYSTEMBAR("system_systembar", true),
	SYSTEM_OVERLAY("system_overlay", false),
	/**
	 * The default here is the String "4", not an Integer, so the String constructor is used and
	 * containsCustomValues compares it as a String.
	 */
	SYSTEM_ORIENTATION("system_orientation", "4"),

	/**
	 * Watch
	 */
	WATCH_ORIENTATION("watch_orientation", WinWatch.WATCH_ORIENTATION_RIGHT),
	WATCH_BEHAVIOR("watch_behaviour", WinWatch.WATCH_BEHAVE_ALWAYS),
	WATCH_DISPLAY("watch_display", WinWatch.WATCH_DISPLAY_MONTH),
	
	/**
	 * Other
	 */
	OTHER_PICTUREPATH("other_picturepath", WindowsLauncherApplication.getApplication().getString(R.string.quick_camera)),
	OTHER_AUTOMATICADD("other_automaticadd", false),
	
	/**
	 * Weather
	 */
	WEATHER_DATA("weather_data", ""),
	WEATHER_LOCATION("weather_location", ""),
	WEATHER_IMAGE("weather_image", ""),
	/**
	 * The scale is kept as the text the enum constant's toString returns, so it is stored and
	 * compared as a String.
	 */
	WEATHER_SCALE("weather_scale", Temperature.TemperatureScale.CELSIUS.toString()),
	WEATHER_DEFAULT_LOCATION("weather_default_location", "Vienna"),
	
	/**
	 * App
	 */
	APP_LICENSED("app_licensed", true),
	APP_PROMO("app_promo", false),
	APP_SHOW_ADD("show_add", true),
	
	/**
	 * About and theme
	 */
	ABOUT_VERSION("settings_about_version", "Version not available"),
	ABOUT_LICENSED("settings_about_license", "Not licensed"),
	THEME_TYPE("theme_type", "com.gardabex.win8.launcher"),
	THEME_PACKAGE("theme_package", "com.gardabex.win8.launcher"),
	THEME_NAME("theme_name", "Metro Launcher"),
	

	;
	/**
	 * Set exactly once, in whichever constructor matches the default's wrapper type, which also
	 * decides which WinProperty constructor builds it.
	 */
	private Property property;

	private RuntimeProperty(String key, Boolean defaultValue)
	{
		property = new WinProperty(key, defaultValue);
	}

	private RuntimeProperty(String key, Float defaultValue) {

		property = new WinProperty(key, defaultValue);
	}

	private RuntimeProperty(String key, String defaultValue) {
		
		property = new WinProperty(key, defaultValue);
	}

	private RuntimeProperty(String key, Integer defaultValue) {
		
		property = new WinProperty(key, defaultValue);
	}
	
	private RuntimeProperty(String key)
	{
		property = new WinProperty(key);
	}

	/** get the key of the enum */
	public String getKey()
	{
		return property.getKey();
	}

	/**
	 * get the default value of the enum
	 * 
	 * @return the default value of the property
	 */
	public Object getDefaultValue()
	{
		return property.getDefaultValue();
	}

	/** set a boolean */
	public void setBoolean(Boolean value)
	{
		property.setBoolean(value);
	}
	
	public void setString(String defaultValue) {
		
		property.setString(defaultValue);
	}
	
	public void setFloat(Float defaultValue) {
		
		property.setFloat(defaultValue);
	}
	
	public void setInt(Integer defaultValue) {

		property.setInt(defaultValue);
	}
	
	/**
	 * Takes an untyped value, which lets resetPreferences write each default back without knowing
	 * its type.
	 */
	public void setValue(Object value) {
		
		property.setValue(value);
	}

	/** return a boolean */
	public Boolean getBoolean()
	{
		return property.getBoolean();
	}
	
	public String getString() {
		
		return property.getString();
	}
	
	public float getFloat() {
		
		return property.getFloat();
	}

	public int getInt() {

		return property.getInt();
	}
	
	public String getString(String defaultValue)
	{
		return property.getString(defaultValue);
	}

	/**
	 * Returns the same default SharedPreferences of the application context that
	 * WinProperty.getPreferences returns, so raw key edits made here touch the store the constants
	 * use.
	 */
	public static SharedPreferences getPreferences() {
		return PreferenceManager
				.getDefaultSharedPreferences(WindowsLauncherApplication
						.getApplication().getApplicationContext());
	}

	public void addListener(IObjectChangeListener objectChangeListener) {
		property.addListener(objectChangeListener);
	}

	public void removeListener(IObjectChangeListener objectChangeListener) {
		property.removeListener(objectChangeListener);
	}

	/**
	 * Writes each constant's own default back through setValue, in declaration order. FIRST_START
	 * is skipped, so its stored value survives the reset.
	 */
	public static void resetPreferences() {
		
		for (RuntimeProperty property : RuntimeProperty.values()) {
			
			if (!property.equals(RuntimeProperty.FIRST_START)) {
				
				property.setValue(property.getDefaultValue());
			}
		}
	}

	/**
	 * reset default tiles
	 * @param context
	 */
	public static void resetDefaultTilesPreferences(Context context) {

		// Walks every stored key from getAll and puts null for each key that starts with
		// BASIC_TILE_PREFIX, which SharedPreferences treats as a removal. For example,
		// "defaultapp_phone" is dropped while "basic_phone" is kept. The edits land together on
		// commit, which writes synchronously.
		SharedPreferences prefs = getPreferences();
		SharedPreferences.Editor editor = prefs.edit();

		// get all keys
		Map<String, ?> properties = prefs.getAll();
		for (String property : properties.keySet()) {

			if (property.startsWith(BASIC_TILE_PREFIX))
				editor.putString(property, null);
		}
		editor.commit();
	}

	/**
	 * Only BASIC_TILE_PREFIX is read in this enum. COLOR_TILE_PREFIX matches the start of the
	 * TILE_COLOR keys, for example "color_tile3".
	 */
	public static final String COLOR_TILE_PREFIX = "color_tile";
	public static final String COLOR_PREFIX = "color_";
	public static final String TILE_PREFIX = "tile_";
	public static final String WIDGET_PREFIX = "widget_";
	public static final String BASIC_TILE_PREFIX = "defaultapp_";
	public static final String TILE_MAIN = "main_";

	public Property get() {

		return property;
	}

	/**
	 * notify the listeners of the property
	 */
	public void notifyListeners() {

		property.notifyListeners();
	}

	/**
	 * These are the constants that containsCustomValues skips. The static block below fills the
	 * list; it runs after every enum constant has been created, so none of the added references is
	 * null.
	 */
	private static Collection<RuntimeProperty> excluding = new ArrayList<RuntimeProperty>();
	static {

		// ignored when checking for custom values
		excluding.add(COLOR_UPDATE);
		excluding.add(FILTER_SEARCH_CRITERIA);
		excluding.add(FILTER_SEARCH_CATEGORY);
		excluding.add(SHOW_RESET_BUY_DIALOG);
		excluding.add(FIRST_START);
		excluding.add(TILES_UPDATE);
		excluding.add(TILES_DRAG_FINISHED);
		excluding.add(OTHER_PICTUREPATH);
		excluding.add(WEATHER_DATA);
		excluding.add(WEATHER_LOCATION);
		excluding.add(WEATHER_IMAGE);
		excluding.add(APP_LICENSED);
		excluding.add(APP_PROMO);
		excluding.add(APP_SHOW_ADD);
		excluding.add(ABOUT_VERSION);
		excluding.add(ABOUT_LICENSED);
		excluding.add(THEME_TYPE);
		excluding.add(THEME_PACKAGE);
		excluding.add(THEME_NAME);
	}

	/**
	 * Writes a null package for each tile id from 0 through 99, then clears the widget slots, and
	 * only then sets FIRST_START back to true.
	 */
	public static void resetAllTiles() {

		String clearString = null;
		for (int id = 0; id < 100; id++) {
			TileUtils.writePackage(
					WindowsLauncherApplication.getApplication().getApplicationContext(), id,
					clearString);
		}

		resetAllWidgets();

		FIRST_START.setBoolean(true);
	}

	public static void resetAllWidgets() {
		
		String clearString = null;
		// Widget slots use ids 200 through 205, six in all, and are cleared the same way as tiles.
		for (int id = 200; id < 206; id++) {
			TileUtils.writePackage(
					WindowsLauncherApplication.getApplication().getApplicationContext(), id,
					clearString);
		}
	}

	/**
	 * These type checks let containsCustomValues pick the matching getter and cast for each
	 * constant.
	 */
	protected boolean isInteger() {
		
		return property.isInteger();
	}

	protected boolean isFloat() {
		
		return property.isFloat();
	}

	protected boolean isString() {
		
		return property.isString();
	}

	protected boolean isBoolean() {
		
		return property.isBoolean();
	}

	/**
	 * Checks the constants in declaration order and stops at the first non-excluded one whose
	 * stored value differs from its default; types are tested in the order integer, float,
	 * boolean, then string. For example, HOME_GRID_COLUMNS stored as 5 against its default of 4
	 * returns true at once, while a store holding only defaults returns false.
	 */
	public static boolean containsCustomValues() {

		boolean result = false;
		for (RuntimeProperty property : RuntimeProperty.values()) {
			
			if (!excluding.contains(property)) {
			
				if (property.isInteger()) {
					
					// getInt returns a primitive int, so the Integer default is unboxed and the
					// comparison is by value.
					if (property.getInt() != (Integer)property.getDefaultValue()) {
						
						result = true;
						break;
					}
				}
				else if (property.isFloat()) {
					
					// getFloat returns a primitive float, so the Float default is unboxed before
					// comparing.
					if (property.getFloat() != (Float)property.getDefaultValue()) {

						result = true;
						break;
					}
				}
				else if (property.isBoolean()) {
					
					if (property.getBoolean() != (Boolean)property.getDefaultValue()) {

						result = true;
						break;
					}
				}
				else if (property.isString()) {
					
					// A String counts as changed only if the references differ and EqualsNullSafe
					// also reports the two values unequal. For example, SYSTEM_ORIENTATION stored
					// as "2" against the default "4" returns true.
					if (property.getString() != property.getDefaultValue() && !ObjectUtils.EqualsNullSafe(property.getString(), property.getDefaultValue())) {
						
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}
}
