/*
 * Represents a Metro theme package, found through the com.example.metro.THEME category and
 * filtered to packages declaring a theme_iconpack array. Construction reads metadata, marks an
 * icon pack when an appfilter XML resource exists, and probes for a themefont.ttf asset. The
 * built-in default instead sets its flags directly. loadWallpaper picks the wallpaper id, then
 * loads runtime properties from a winproperties XML resource into a map keyed by RuntimeProperty
 * keys.
 */
package com.jalrinor.metro.lib.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class MetroIconPack extends AbstractTheme {

	/**
	 * Assigned after super returns, so it is still null while loadItems runs inside the superclass
	 * constructor; loadItems does not touch it.
	 */
	private final HashMap<String, Object> properties;

	private static final String TAG = Logger.makeLogTag(MetroIconPack.class);

	
	public MetroIconPack(final Context context, final String packageName) {
		super(context, packageName);
		if (super.isDefault) {
			super.hasIcon = true;
			super.hasSkin = false;
			super.hasProperties = true;
			super.hasFont = true;
		}
		properties = new HashMap<String, Object>();
	}

	
	public static List<ResolveInfo> retrieveValidIconPacks(final PackageManager manager) {
		final List<ResolveInfo> allMetroIconPacks = retrieveMetroIconPacks(manager);
		final List<ResolveInfo> appFilter = filterIconPacks(manager, allMetroIconPacks, "icon_pack",
				"theme_iconpack");
		return appFilter;
	}

	
	public static List<ResolveInfo> retrieveIconPacks(final PackageManager manager) {
		final Intent metro = new Intent("android.intent.action.MAIN");
		metro.addCategory("com.example.metro.THEME");
		final List<ResolveInfo> metroThemes = manager.queryIntentActivities(metro, 0);
		return metroThemes;
	}

	
	/**
	 * Runs the same query as retrieveIconPacks.
	 */
	public static List<ResolveInfo> retrieveMetroIconPacks(final PackageManager manager) {
		final Intent themeIntent = new Intent("android.intent.action.MAIN");
		themeIntent.addCategory("com.example.metro.THEME");
		final List<ResolveInfo> metroThemes = manager.queryIntentActivities(themeIntent, 0);
		return metroThemes;
	}

	
	private Drawable loadDrawable(final String key) {
		final String previewName = readStringValue(key);
		Drawable draw = null;
		if (previewName != null) {
			draw = getDrawable(previewName);
		}
		return draw;
	}

	@Override
	protected final void loadItems() {

		loadMeta("theme_title", "developer_name", "developer_link", "theme_description");
		final int ressourceId = getResourceID("appfilter", "xml");
		super.hasIcon = (ressourceId != 0);
		try {
			Typeface.createFromAsset(res.getAssets(), "themefont.ttf");
			super.hasFont = true;
		} catch (final Exception e) {
			super.hasFont = false;
		}
	}

	@Override
	public final void loadWallpaper() {
		if (super.isDefault) {
			wallpaperID = R.drawable.wallpaper;
		} else {
			final String wallpaperName = readStringValue("default_wallpaper");
			wallpaperID = getResourceID(wallpaperName, "drawable");
		}
		// Properties load after the wallpaper on every call, including for the default theme.
		loadProperties();
	}

	public final void loadProperties() {
		final int ressourceId = getResourceID("winproperties", "xml");
		if (ressourceId != 0) {
			loadProppertiesFromRessource();
		}
	}

	
	/**
	 * Returns true once a winproperties resource was found and parsed, even if parsing stopped on
	 * an error. loadProperties ignores the result.
	 */
	private boolean loadProppertiesFromRessource() {
		boolean returnValue = false;

		if (res != null) {
			getResourceID("appfilter", "xml");
			getResourceID("appfilter2", "xml");
			final int ressourceId = getResourceID("winproperties", "xml");
			properties.clear();

			// do not manipulate if no winproperties are in define
			if (ressourceId != 0) {
				final XmlResourceParser parser = res.getXml(ressourceId);
				try {
					// Walks every event but examines only start tags. A tag whose name attribute
					// matches a RuntimeProperty key stores a value, so a later tag with the same
					// key replaces an earlier one.
					while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							parser.next();
							continue;
						}
						final String key = parser.getAttributeValue(null, "name");
						if (key != null) {
							boolean found = false;
							for (final RuntimeProperty propertyKey : RuntimeProperty.values()) {
								if (propertyKey.getKey().equals(key)) {
									found = true;
									break;
								}
							}
							if (found) {
								final String name = parser.getName();
								Object value = null;
								// For a string tag, the next text event is the value. An empty
								// element yields an end tag whose getText is null, so null is
								// stored.
								if (name.equalsIgnoreCase("string")) {
									parser.next();
									final String text = parser.getText();
									value = text;
								} else if (name.equalsIgnoreCase("integer")) {
									try {
										parser.next();
										final String intText = parser.getText();
										value = intText == null ? null : Integer.decode(intText);
									} catch (final NumberFormatException excp) {
										Logger.e(TAG, excp.getMessage(), excp);
									}
								}
								properties.put(key, value);
							}
						}

						parser.next();
					}
				} catch (final XmlPullParserException e) {
					Logger.e(TAG, e.getMessage(), e);
				} catch (final IOException e) {
					Logger.e(TAG, e.getMessage(), e);
				} finally {
					// Runs in every case, including after a parse or read exception.
					parser.close();
				}
				returnValue = true;
			}
		}

		return returnValue;
	}

	@Override
	public final int getDefaultIcon() {
		return R.drawable.ic_launcher;
	}

	@Override
	public final String getType() {
		return "metro_theme";
	}

	@Override
	public final boolean hasWallpaper() {
		return wallpaperID != 0;
	}
}
