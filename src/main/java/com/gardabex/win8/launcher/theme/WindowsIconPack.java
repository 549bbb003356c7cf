/*
 * Icon pack for themes installed under a custom theme category. It finds such packages through an
 * intent query, records which features a theme provides and picks its wallpaper. It also reads
 * allowed runtime properties from a winproperties XML resource. loadWallpaper ends by calling
 * loadProperties, so choosing the wallpaper also refreshes the properties map.
 */
package com.gardabex.win8.launcher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Icon pack for themes found through the com.gardabex.metro.THEME category. It also reads runtime
 * properties from the winproperties XML.
 */
public final class WindowsIconPack extends AbstractTheme {

	/**
	 * Maps RuntimeProperty keys to a String, an Integer or null, depending on the element type in
	 * winproperties.
	 */
	private final HashMap<String, Object> properties;

	public WindowsIconPack(final Context context,
			final String appPackagename
			) {
		super(context, appPackagename);
		// Flags for the built-in theme are set here; loadItems later recomputes hasIcon and
		// hasFont from the theme's own resources.
		if (isDefault) {
			hasIcon = true;
			hasSkin = false;
			hasProperties = true;
			hasFont = true;
		}
		properties = new HashMap<String, Object>();
	}

	/**
	 * Queries theme activities, then narrows the list with filterValidIconPacks using the
	 * icon_pack and theme_iconpack names.
	 */
	public static List<ResolveInfo> listIconPacks(final PackageManager pm) {
		final List<ResolveInfo> activities = queryThemeActivities(pm);
		return filterValidIconPacks(pm, activities,
				"icon_pack", "theme_iconpack");
	}

	public static List<ResolveInfo> queryThemeActivities(
			final PackageManager pm) {
		Intent iconPackool = new Intent("android.intent.action.MAIN");
		iconPackool.addCategory("com.gardabex.metro.THEME");
		List<ResolveInfo> activities = pm.queryIntentActivities(
				iconPackool, 0);
		return activities;
	}

	private void addDrawableFromResource(final String drawasable) {
		final Drawable drawable = resolveDrawable(drawasable);
		if (drawable != null)
			drawables.add(drawable);
	}

	/**
	 * The named string resource holds the name of a drawable, so there are two lookups; a missing
	 * string gives null.
	 */
	private Drawable resolveDrawable(
			final String drawable) {
		final String s = readStringValue(drawable);
		Drawable drwable = null;
		if (s != null) {
			drwable = getDrawable(s);
		}
		return drwable;
	}

	@Override
	protected final void loadItems() {
		loadMeta("theme_title", "developer_name", "developer_link",
				"theme_description");

		final int itemid = getResourceID("appfilter", "xml");
		hasIcon = (itemid != 0);

		try {
			// Loading the font is the test: any exception, such as one for a missing themefont.ttf
			// asset, sets hasFont to false.
			Typeface.createFromAsset(res.getAssets(), "themefont.ttf");
			hasFont = true;
		} catch (Exception e) {
			hasFont = false;
		}

	}

	@Override
	public final void loadWallpaper() {
		if (isDefault) {
			wallpaperID = R.drawable.wallpaper;
		} else {
			String wallpaper = readStringValue("default_wallpaper");
			// A name with no matching drawable leaves wallpaperID 0, which hasWallpaper reports as
			// no wallpaper.
			wallpaperID = getResourceID(wallpaper, "drawable");
		}
		loadProperties();

	}

	public final void loadProperties() {

		final int itemid2 = getResourceID("winproperties", "xml");

		if (itemid2 != 0) {
			loadProppertiesFromRessource();
		}
	}

	/**
	 * Reads the allowed runtime properties from winproperties
	 */
	private boolean loadProppertiesFromRessource() {
		boolean boo = false;
		if (res != null) {
			final int itemid = getResourceID("appfilter", "xml");
			final int itemid2 = getResourceID("appfilter2", "xml");
			final int itemid3 = getResourceID("winproperties", "xml");
			properties.clear();

			if (itemid3 != 0) {
				final XmlResourceParser xppp = res.getXml(itemid3);

				try {
					while (xppp.getEventType() != XmlResourceParser.END_DOCUMENT) {
						if (xppp.getEventType() == XmlResourceParser.START_TAG) {
							final String name = xppp.getAttributeValue(null,
									"name");

							// Elements whose name attribute matches no RuntimeProperty key are
							// skipped, so only known properties enter the map.
							boolean valid = false;
							for (RuntimeProperty prop : RuntimeProperty
									.values()) {
								if (prop.getKey().equals(name)) {
									valid = true;
									break;
								}
							}
							if (valid) {
								String type = xppp.getName();
								Object value = null;
								if (type.equalsIgnoreCase("string")) {
									// Advancing to the text event reads the element body; the
									// loop's own next call then moves past it.
									xppp.next();
									value = xppp.getText();
								} else if (type.equalsIgnoreCase("integer")) {
									try {
										xppp.next();
										String intstring = xppp.getText();
										// Integer.decode accepts decimal, 0x or # hex and
										// leading-zero octal, so "0x10" gives 16 and "010" gives
										// 8; a bad number leaves value null, which is still
										// stored.
										value = Integer.decode(intstring);
									} catch (NumberFormatException nfe) {
										nfe.printStackTrace();
									}
								}
								// Element types other than string and integer also store null
								// under the key.
								properties.put(name, value);
							}
						}
						xppp.next();
					}
				} catch (final XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					xppp.close();
				}

				// Returns true whenever the resource exists, even if parsing stopped early on an
				// error.
				boo = true;
			}
		}
		return boo;
	}

	@Override
	public final String getType() {
		return "metro_theme";
	}

	@Override
	public final int getDefaultIcon() {
		return R.drawable.realvista_development_windows_256;
	}

	@Override
	public final boolean hasWallpaper() {
		return wallpaperID != 0;
	}

	/**
	 * Returns the same unfiltered query result as queryThemeActivities.
	 */
	public static List<ResolveInfo> retrieveIconPacks(final PackageManager pm) {
		Intent iconPackool = new Intent("android.intent.action.MAIN");
		iconPackool.addCategory("com.gardabex.metro.THEME");
		List<ResolveInfo> activities = pm.queryIntentActivities(
				iconPackool, 0);
		return activities;
	}
}
