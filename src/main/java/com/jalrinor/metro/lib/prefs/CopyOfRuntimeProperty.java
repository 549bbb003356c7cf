/*
 * An enum of named settings, where each constant pairs a preference key with a typed default. Its
 * constructor writes that default to the shared preferences when the key has no stored value.
 * Typed setters commit one value at a time, and the int and float getters also convert values
 * stored as String or Float. Static helpers walk all constants to restore every default or to
 * report whether any stored value differs from its default. All storage goes through the static
 * getPreferences accessor, which the constructors call during enum initialization.
 */
package com.jalrinor.metro.lib.prefs;

import android.content.SharedPreferences;

import com.jalrinor.basic.binding.WeakList;
import com.jalrinor.basic.network.entity.IObjectChangeListener;

import java.util.List;

/**
 * This class contains the runtime properties which could be
 * used over the application.
 * 
 */
public enum CopyOfRuntimeProperty {

	/** The color settings flag. */
	COLOR_UPDATE("update_color", true),
	FILTER_SEARCH_CRITERIA("appsearch_text", ""),

	/**
	 * Ten Integer tile colors whose keys all begin with COLOR_TILE_PREFIX, the same prefix the
	 * color screens filter on.
	 */
	TILE_COLOR1("color_tile1", 0xFFE96323), TILE_COLOR2("color_tile2",
	        0xFF1BA1E2), TILE_COLOR3("color_tile3", 0xFFBC1D49), TILE_COLOR4(
	        "color_tile4", 0xFF339933), TILE_COLOR5("color_tile5", 0xFFA05000), TILE_COLOR6(
	        "color_tile6", 0xFF8CBF26), TILE_COLOR7("color_tile7", 0xFF00ABA9), TILE_COLOR8(
	        "color_tile8", 0xFFFF0097), TILE_COLOR9("color_tile9", 0xFFA200FF), TILE_COLOR10(
	        "color_tile10", 0xFFD9532C),

	TILE_GRADIENT_COLOR("color_gradient", true),
	SYSTEM_COLOR("color_system", 0xFF175C1D),

	BASIC_KALENDER("basic_calendar", true), BASIC_MAIL("basic_mail", true), BASIC_CONTACTS(
	        "basic_contacts", true), BASIC_MESSAGES("basic_messages", true), BASIC_PHONE(
	        "basic_phone", true), BASIC_WEATHER("basic_weather", true), BASIC_SETTINGS(
	        "basic_settings", true), BASIC_MAPS("basic_maps", true), BASIC_EXPLORER(
	        "basic_explorer", true), BASIC_KAMERA("basic_camera", true), BASIC_STORE(
	        "basic_store", true),

	HOME_SHOWRECENT("home_show_recent", true), HOME_SHOWWATCH(
	        "home_show_watch", true), HOME_SHOWACCOUNT("home_show_account",
	        true), HOME_DRAG_LOCKED("home_drag_locked", false),
	HOME_SCROLL_WALLPAPER("home_scroll_wallpaper", true), HOME_SHOW_SCROLLBAR(
	        "home_show_scrollbar", true),

	FEEDBACK_VIBRATION("feedback_vibration", true), FEEDBACK_SOUND(
	        "feedback_sound", true),

	// Animate widgets, tiles on the homescreen
	SYSTEM_ANIMATION("system_animation", true),

	// System fullscreen
	SYSTEM_FULLSCREEN("system_fullscreen", false),

	 // Enable System bar on homescreen
	SYSTEM_SYSTEMBAR("system_systembar", true),

	SYSTEM_OVERLAY("system_overlay", false),
	;

	public static final String COLOR_TILE_PREFIX = "color_tile";

	public static final String COLOR_PREFIX = "color_";

	/** The eventListeners to be notified if changes occur. */
	private final WeakList<IObjectChangeListener> eventListeners =
	        new WeakList<IObjectChangeListener>();

	private String key;

	/**
	 * Stays null for constants built by the key-only or Float constructors, because only the
	 * String, Integer and Boolean constructors assign it; the is* checks and resetPreferences
	 * depend on it.
	 */
	private Object defaultValue;

	CopyOfRuntimeProperty(final String key) {

		this.key = key;
	}

	CopyOfRuntimeProperty(final String key, final Float defaultValue) {

		this.key = key;
		// Writes only when getAll() has no entry for the key, so a value already stored survives
		// the next enum initialization.
		if (getPreferences().getAll().get(getKey()) == null)
			setFloat(defaultValue);
	}

	CopyOfRuntimeProperty(final String key, final String defaultValue) {

		this.defaultValue = defaultValue;
		this.key = key;
		// set default value only if property is not set
		if (getPreferences().getAll().get(getKey()) == null)
			setString(defaultValue);
	}

	CopyOfRuntimeProperty(final String key, final Integer defaultValue) {

		this.defaultValue = defaultValue;
		this.key = key;
		// set default value only if property is not set
		if (getPreferences().getAll().get(getKey()) == null)
			setInt(defaultValue);

	}

	CopyOfRuntimeProperty(final String key, final Boolean defaultValue) {

		this.defaultValue = defaultValue;
		this.key = key;
		// set default value only if property is not set
		if (getPreferences().getAll().get(getKey()) == null)
			setBoolean(defaultValue);
	}

	/**
	 * Gets the eventListeners to be notified.
	 *
	 * @return the eventListeners
	 */
	public List<IObjectChangeListener> getEventListeners() {

		return eventListeners;
	}

	public String getKey() {

		return key;
	}

	public Object getDefaultValue() {

		return this.defaultValue;
	}

	public void setString(final String defaultValue) {

		SharedPreferences.Editor editor = getPreferences().edit();
		// commit() writes synchronously, so the value is stored before the setter returns.
		editor.putString(getKey(), defaultValue);
		editor.commit();
	}

	public void setFloat(final Float defaultValue) {

		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putFloat(getKey(), defaultValue);
		editor.commit();
	}

	/**
	 * Dispatches on the runtime type. Anything that is not an Integer, Float or Boolean is cast to
	 * String, and a null value also ends up in setString.
	 */
	public void setValue(final Object value) {

		if (value instanceof Integer) {
			setInt((Integer) value);
		} else if (value instanceof Float) {
			setFloat((Float) value);
		} else if (value instanceof Boolean) {
			setBoolean((Boolean) value);
		} else {
			setString((String) value);
		}
	}

	public void setInt(final Integer defaultValue) {

		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(getKey(), defaultValue);
		editor.commit();
	}

	public void setBoolean(final Boolean defaultValue) {

		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(getKey(), defaultValue);
		editor.commit();
	}

	public String getString() {

		return getPreferences().getString(getKey(), null);
	}

	public String getString(final String defaultValue) {

		return getPreferences().getString(getKey(), defaultValue);
	}

	public float getFloat() {

		Object prefs = getPreferences().getAll().get(getKey());

		// A value stored as a String, such as "1.5", is parsed to 1.5f; otherwise the float is
		// read with 0 as the fallback.
		if (prefs instanceof String) {
			return Float.valueOf(((String) prefs));
		} else {
			return getPreferences().getFloat(getKey(), 0);
		}
	}

	public int getInt() {

		Object prefs = getPreferences().getAll().get(getKey());

		// Accepts three stored forms: a String such as "42" is parsed to 42, a Float such as 2.6f
		// is rounded to 3, and anything else is read as an int with 0 for a missing key.
		if (prefs instanceof String) {
			return Integer.valueOf(((String) prefs));
		} else if (prefs instanceof Float) {
			return Math.round(((Float) prefs));
		}
		return getPreferences().getInt(getKey(), 0);
	}

	public boolean getBoolean() {

		// A missing key reads as false.
		return getPreferences().getBoolean(getKey(), false);
	}

	/**
	 * Gets the preferences.
	 *
	 * @return the preferences
	 */
	public static SharedPreferences getPreferences() {

		return null;
	}

	public void addListener(final IObjectChangeListener listener) {

		// Each constant holds its own listener list, so a listener added here is tied to this
		// property only.
		eventListeners.add(listener);
	}

	public static void resetPreferences() {

		// Restores each constant by passing its default to setValue, which picks the setter from
		// the default's runtime type.
		CopyOfRuntimeProperty[] values = CopyOfRuntimeProperty.values();
		for (CopyOfRuntimeProperty rp : values) {
			rp.setValue(rp.getDefaultValue());
		}
	}

	protected boolean isInteger() {

		return getDefaultValue() instanceof Integer;
	}

	protected boolean isFloat() {

		return getDefaultValue() instanceof Float;
	}

	protected boolean isString() {

		return getDefaultValue() instanceof String;
	}

	protected boolean isBoolean() {

		return getDefaultValue() instanceof Boolean;
	}

	/**
	 * Returns true at the first constant whose stored value differs from its default, and the
	 * default's type chooses the comparison branch. Constants whose default is null match no
	 * branch and are skipped.
	 */
	public static boolean containsCustomValues() {

		boolean r = false;
		for (CopyOfRuntimeProperty rp : values()) {
			if (rp.isInteger()) {
				if (rp.getInt() != (Integer) rp.getDefaultValue()) {
					r = true;
					break;
				}
			} else if (rp.isFloat()) {
				if (rp.getFloat() != (Float) rp.getDefaultValue()) {
					r = true;
					break;
				}
			} else if (rp.isBoolean()) {
				if (rp.getBoolean() != (Boolean) rp.getDefaultValue()) {
					r = true;
					break;
				}
			} else if (rp.isString()
			        && (rp.getString() != (String) rp.getDefaultValue() && rp
			                .getString() != (String) rp.getDefaultValue())) {
				r = true;
				break;
			}
		}
		return r;
	}

}
