/*
 * Enum of named settings, each pairing a shared-preferences key with a typed default stored in the
 * application's default SharedPreferences. Constructing a constant writes its default only when
 * the key is absent, so loading the enum seeds missing settings and leaves user values alone; this
 * needs the application object to exist first. Typed setters commit at once, and typed getters
 * coerce values stored under another type. The static helpers reset everything to defaults or
 * report whether any setting differs from its default. Each constant also keeps a weak list of
 * change listeners, which this enum only stores and returns.
 */
package com.gardabex.win8.launcher.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gardabex.basic.binding.WeakList;
import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.win8.launcher.WindowsLauncherApplication;

import java.util.List;

public enum CopyOfRuntimeProperty {

	/**
	 * Tile colors are ARGB ints; their keys share COLOR_TILE_PREFIX, which is what the color
	 * settings screens scan for.
	 */
	COLOR_UPDATE("update_color", true), FILTER_SEARCH_CRITERIA("appsearch_text", ""), TILE_COLOR1("color_tile1", 0xFFE96323), TILE_COLOR2(
			"color_tile2", 0xFF1BA1E2), TILE_COLOR3("color_tile3", 0xFFBC1D49), TILE_COLOR4("color_tile4", 0xFF339933), TILE_COLOR5(
			"color_tile5", 0xFFA05000), TILE_COLOR6("color_tile6", 0xFF8CBF26), TILE_COLOR7("color_tile7", 0xFF00ABA9), TILE_COLOR8(
			"color_tile8", 0xFFFF0097), TILE_COLOR9("color_tile9", 0xFFA200FF), TILE_COLOR10("color_tile10", 0xFFD9532C), TILE_GRADIENT_COLOR(
			"color_gradient", true), SYSTEM_COLOR("color_system", 0xFF175C1D),

	BASIC_KALENDER("basic_calendar", true), BASIC_MAIL("basic_mail", true), BASIC_CONTACTS("basic_contacts", true), BASIC_MESSAGES(
			"basic_messages", true), BASIC_PHONE("basic_phone", true), BASIC_WEATHER("basic_weather", true), BASIC_SETTINGS(
			"basic_settings", true), BASIC_MAPS("basic_maps", true), BASIC_EXPLORER("basic_explorer", true), BASIC_KAMERA("basic_camera", true), BASIC_STORE(
			"basic_store", true), HOME_SHOWRECENT("home_show_recent", true), HOME_SHOWWATCH("home_show_watch", true), HOME_SHOWACCOUNT(
			"home_show_account", true), HOME_DRAG_LOCKED("home_drag_locked", false), HOME_SCROLL_WALLPAPER("home_scroll_wallpaper", true), HOME_SHOW_SCROLLBAR(
			"home_show_scrollbar", true),

	FEEDBACK_VIBRATION("feedback_vibration", true), FEEDBACK_SOUND("feedback_sound", true),

	SYSTEM_ANIMATION("system_animation", true), SYSTEM_FULLSCREEN("system_fullscreen", false), SYSTEM_SYSTEMBAR("system_systembar", true), SYSTEM_OVERLAY(
			"system_overlay", false);

	/**
	 * gilt für alle Werte, die mit color_ anfangen
	 */
	public static final String COLOR_PREFIX = "color_";

	/**
	 * color_tile für alle Werte, die mit color_tile anfangen
	 */
	public static final String COLOR_TILE_PREFIX = "color_tile";

	/**
	 * Per-constant listener list; addListener appends to it and getEventListeners exposes it.
	 */
	private final WeakList<IObjectChangeListener> eventListeners = new WeakList<IObjectChangeListener>();

	private String key;

	private Object defaultValue;

	/**
	 * Leaves defaultValue null and seeds nothing. No constant here uses it; such a constant would
	 * be skipped by containsCustomValues and reset through setString(null).
	 */
	CopyOfRuntimeProperty(String key)
	{
		this.key = key;
	}

	CopyOfRuntimeProperty(String key, Boolean defaultValue)
	{
		this.defaultValue = defaultValue;
		this.key = key;

		// getAll() returns null for absent keys, so only a missing setting is seeded; an existing
		// value, even one of another type, is kept.
		if (getPreferences().getAll().get(getKey()) == null)
			setBoolean(defaultValue);
	}

	CopyOfRuntimeProperty(String key, Float defaultValue)
	{
		this.key = key;

		if (getPreferences().getAll().get(getKey()) == null)
			setFloat(defaultValue);
	}

	CopyOfRuntimeProperty(String key, Integer defaultValue)
	{
		this.defaultValue = defaultValue;
		this.key = key;

		if (getPreferences().getAll().get(getKey()) == null)
			setInt(defaultValue);
	}

	CopyOfRuntimeProperty(String key, String defaultValue)
	{
		this.defaultValue = defaultValue;
		this.key = key;

		if (getPreferences().getAll().get(getKey()) == null)
			setString(defaultValue);
	}

	public List<IObjectChangeListener> getEventListeners()
	{
		return eventListeners;
	}

	public String getKey()
	{
		return key;
	}

	public Object getDefaultValue()
	{
		return defaultValue;
	}

	public void setString(String defaultValue)
	{
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(getKey(), defaultValue);
		editor.commit();
	}

	public void setFloat(Float defaultValue)
	{
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putFloat(getKey(), defaultValue);
		editor.commit();
	}

	/**
	 * Dispatches on the runtime type. Anything that is not an Integer, Float or Boolean is cast to
	 * String, so another type throws ClassCastException, while null passes the cast and reaches
	 * setString.
	 */
	public void setValue(Object value)
	{
		if (value instanceof Integer)
		{
			setInt((Integer) value);
		}
		else if (value instanceof Float)
		{
			setFloat((Float) value);
		}
		else if (value instanceof Boolean)
		{
			setBoolean((Boolean) value);
		}
		else
		{
			setString((String) value);
		}
	}

	public void setInt(Integer defaultValue)
	{
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(getKey(), defaultValue);
		editor.commit();
	}

	public void setBoolean(Boolean defaultValue)
	{
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(getKey(), defaultValue);
		editor.commit();
	}

	public String getString()
	{
		return getPreferences().getString(getKey(), null);
	}

	public String getString(String defaultValue)
	{
		return getPreferences().getString(getKey(), defaultValue);
	}

	/**
	 * Accepts values stored as text: "1.5" parses to 1.5f, and non-numeric text throws
	 * NumberFormatException. Otherwise it returns the stored float, or 0.0f when the key is
	 * missing.
	 */
	public float getFloat()
	{
		Object obj = getPreferences().getAll().get(getKey());
		if (obj instanceof String)
		{
			return Float.valueOf((String) obj).floatValue();
		}
		else
			return getPreferences().getFloat(getKey(), 0.0f);

	}

	/**
	 * Coerces across types: the string "42" gives 42, a stored Float 2.6f rounds to 3, and a
	 * missing key gives 0.
	 */
	public int getInt()
	{
		Object obj = getPreferences().getAll().get(getKey());
		if (obj instanceof String)
		{
			return Integer.valueOf((String) obj).intValue();
		}
		else if (obj instanceof Float)
		{
			return Math.round(((Float) obj).floatValue());
		}
		else
			return getPreferences().getInt(getKey(), 0);
	}

	public boolean getBoolean()
	{
		return getPreferences().getBoolean(getKey(), false);
	}

	/**
	 * Looked up on every call through the application context, so even the enum constructors
	 * depend on WindowsLauncherApplication being set up.
	 */
	public static SharedPreferences getPreferences()
	{
		return PreferenceManager.getDefaultSharedPreferences(WindowsLauncherApplication.getApplication().getApplicationContext());
	}

	public void addListener(IObjectChangeListener listener)
	{
		eventListeners.add(listener);
	}

	/**
	 * setzt alle Werte auf die Standards
	 */
	public static void resetPreferences()
	{
		// Each constant goes through setValue, which picks the setter from the type of its
		// default.
		for (CopyOfRuntimeProperty prop : CopyOfRuntimeProperty.values())
		{
			prop.setValue(prop.getDefaultValue());
		}
	}

	protected boolean isInteger()
	{
		return getDefaultValue() instanceof Integer;
	}

	protected boolean isFloat()
	{
		return getDefaultValue() instanceof Float;
	}

	protected boolean isString()
	{
		return getDefaultValue() instanceof String;
	}

	protected boolean isBoolean()
	{
		return getDefaultValue() instanceof Boolean;
	}

	/**
	 * Returns true at the first setting whose current value differs from its default, comparing by
	 * the default's type. For example, TILE_COLOR1 changed from 0xFFE96323 to any other int
	 * returns true. A missing or null string also counts as custom.
	 */
	public static boolean containsCustomValues()
	{
		for (CopyOfRuntimeProperty property : CopyOfRuntimeProperty.values())
		{
			if (property.isInteger())
			{
				if (property.getInt() != ((Integer) property.getDefaultValue()).intValue())
				{
					return true;
				}
			}
			else if (property.isFloat())
			{
				if (property.getFloat() != ((Float) property.getDefaultValue()).floatValue())
				{
					return true;
				}
			}
			else if (property.isBoolean())
			{
				if (property.getBoolean() != ((Boolean) property.getDefaultValue()).booleanValue())
				{
					return true;
				}
			}
			else if (property.isString())
			{
				String current = property.getString();
				if (current == null || !current.equals(property.getDefaultValue()))
				{
					return true;
				}
			}
		}
		return false;
	}
}
