/*
 * Loads an icon theme from another installed package, or from the host app when the theme name is
 * "default", and answers resource lookups by name against it. The constructor binds the Resources
 * and AssetManager once. Every lookup goes through getResourceID, so if that bind failed, each
 * lookup returns null, 0 or false. loadAppFilter parses the theme's appfilter definition, first as
 * a compiled XML resource and otherwise as an asset. That parse fills the component-to-drawable
 * map and the drawable lists. Per-app icons are then resolved first by component string and then
 * by a name built from the activity class.
 */
package com.jalrinor.metro.lib.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeManager {

	private static final String TAG = LogHelper.makeLogTag(ThemeManager.class);
	public int pendingCount;
	public int drawableTotal;
	/**
	 * Holds drawables named in iconback tags (F) and iconmask tags (G), plus a third list (H)
	 * filled only through addToDrawablesH. The resource parser clears all three before it reads.
	 */
	protected final ArrayList<Drawable> drawablesF;
	protected final ArrayList<Drawable> drawablesG;
	protected final ArrayList<Drawable> drawablesH;
	public float iconScale;
	protected Resources res;
	protected AssetManager themeAssets;
	private AssetManager assetManager;
	/**
	 * Keys are the component attribute of each item tag and values are drawable resource names.
	 * The resource parser stores an entry only when both are non-empty, and a repeated key keeps
	 * the later value.
	 */
	protected HashMap<String, String> componentDrawables;
	private String lastTheme;
	private boolean initialized = false;
    private final String appPackageName;
    private final Context context;

	/**
	 * "default" selects the host app's own resources; any other value is treated as a package
	 * name. If that package cannot be loaded, res and assetManager stay null, and every later
	 * lookup then returns its empty result.
	 */
	public ThemeManager(Context context, String theme) {
		final PackageManager packageManager = context.getPackageManager();
        appPackageName = theme;
        this.context = context;
		try {
			if (appPackageName.equals("default")) {
				res = context.getResources();
			} else {
				res = packageManager.getResourcesForApplication(appPackageName);
			}
			assetManager = res.getAssets();
			themeAssets = assetManager;
		} catch (Throwable e) {
			LogHelper.e(TAG, e.getMessage(), e);
			res = null;
			assetManager = null;
		}
		this.drawablesF = new ArrayList<Drawable>();
		this.drawablesG = new ArrayList<Drawable>();
		this.drawablesH = new ArrayList<Drawable>();
		componentDrawables = new HashMap<String, String>();
	}

	/**
	 * Returns a value in [0, bound) for a positive bound, and 0 for zero or negative bounds
	 * instead of letting nextInt throw.
	 */
	public static int randomInt(int bound) {
		if (bound > 0) {
			return new SecureRandom().nextInt(bound);
		} else {
			return 0;
		}
	}

	protected int getDrawableID(String drawableName) {
		return getResourceID(drawableName, "drawable");
	}

	private Drawable getDrawable(String drawableName, int density) {
		int resourceID = getResourceID(drawableName, "drawable");
		return getDrawable(resourceID, density);
	}

	/**
	 * Density 0 means the device default. A non-zero density is honoured only on API 17 and later;
	 * older releases fall back to the default drawable. Returns null when no theme resources are
	 * bound or resID is 0.
	 */
	@SuppressLint("NewApi")
	public final Drawable getDrawable(int resID, int density) {
		Drawable drawable = null;
		if (res != null && resID != 0) {
			if (density == 0)
				drawable = res.getDrawable(resID);
			else if (Build.VERSION.SDK_INT >= 17)
				drawable = res.getDrawableForDensity(resID, density);
			else
				drawable = res.getDrawable(resID);
		}
		return drawable;
	}

	/**
	 * Returns false both when the bool resource is missing and when it really is false, so callers
	 * can't tell the two cases apart.
	 */
	public final boolean readBooleanValue(String name) {
		boolean value = false;
		int ressourceID;
		if (res != null) {
			try {
				ressourceID = getResourceID(name, "bool");
				if (ressourceID == 0)
					return value;
			} catch (Exception e) {
				return value;
			}
			value = res.getBoolean(ressourceID);
		}
		return value;
	}

	/**
	 * Looks names up in the host package for the "default" theme, otherwise in the theme package.
	 * Returns 0 for an empty name, unbound resources, an unknown name or a lookup that throws, and
	 * callers treat 0 as "not found".
	 */
	protected final int getResourceID(String name, String defType) {
		int resourceId = 0;
		if (res != null) {
			boolean isEmpty = TextUtils.isEmpty(name);
			if (!isEmpty)
				try {
					resourceId = res.getIdentifier(name, defType,
							appPackageName.equals("default") ? context.getPackageName() : appPackageName);
				} catch (Exception e) {
					Logger.e(TAG, e.getMessage(), e);
				}
		}
		return resourceId;
	}

	/**
	 * Package-level static entry points that forward to the matching registration method, which
	 * gives same-package code access to the private G and H variants.
	 */
	static void addToDrawablesF(ThemeManager manager, String name, int density) {
		manager.registerItemDrawable(name, density);
	}

	static void addToDrawablesG(ThemeManager manager, String name, int density) {
		manager.registerDrawableG(name, density);
	}

	static void addToDrawablesH(ThemeManager manager, String name, int density) {
		manager.registerDrawableH(name, density);
	}

	/**
	 * Names that are empty, unknown or produce no drawable are dropped without logging, so the
	 * list can end up shorter than the number of tags read.
	 */
	protected void registerItemDrawable(String drawableName, int density) {
		if (!TextUtils.isEmpty(drawableName)) {
			int resID = getResourceID(drawableName, "drawable");
			if (resID != 0) {
				Drawable drawable = getDrawable(resID, density);
				if (drawable != null) {
					drawablesF.add(drawable);
				}
			}
		}
		return;
	}

	private void registerDrawableG(String drawableName, int density) {
		if (!TextUtils.isEmpty(drawableName)) {
			int resID = getResourceID(drawableName, "drawable");
			if (resID != 0) {
				Drawable drawable = getDrawable(resID, density);
				if (drawable != null) {
					drawablesG.add(drawable);
				}
			}
		}
		return;
	}

	private void registerDrawableH(String drawableName, int density) {
		if (!TextUtils.isEmpty(drawableName)) {
			int resID = getResourceID(drawableName, "drawable");
			if (resID != 0) {
				Drawable drawable = getDrawable(resID, density);
				if (drawable != null) {
					drawablesH.add(drawable);
				}
			}
		}
		return;
	}

	/**
	 * Yields 0 for a missing color or unbound resources; that is the same int as a fully
	 * transparent black, so the two are indistinguishable here.
	 */
	public final int getColor(String name) {
		int color = 0;
		int colorID;
		if (res != null) {
			try {
				colorID = getResourceID(name, "color");
				if (colorID == 0)
					return color;
			} catch (Exception e) {
				return color;
			}
			color = res.getColor(colorID);
		}
		return color;
	}

	/**
	 * Runs only once per instance. initialized is set even after a failed load, so every later
	 * call returns false without parsing again, including after a successful first load.
	 */
	public boolean loadAppFilter() {
		boolean result = false;

		if (initialized) {
			return result;
		} else {
			int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
			result = loadAppFilterFromRessource(densityDpi);
			if (!result) {
				result = loadAppFilterFromAssets(densityDpi);
			}
			initialized = true;
		}
		return result;
	}

	/**
	 * Returns false only when resources are unbound, the density is 0 or no appfilter XML resource
	 * exists; the assets path is tried only in that case.
	 */
	private boolean loadAppFilterFromRessource(int densityDpi) {
		boolean loaded = false;
		if (res == null || densityDpi == 0) {
			return loaded;
		} else {
			int ressourceId = getResourceID("appfilter", "xml");
			loaded = false;
			drawablesF.clear();
			drawablesG.clear();
			drawablesH.clear();
			if (ressourceId != 0) {
				XmlResourceParser xml = res.getXml(ressourceId);
				try {
					// Pull-parser loop that inspects the current event and then advances. Only
					// start tags are examined, and unknown tags are skipped.
					while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
						if (xml.getEventType() == XmlPullParser.START_TAG) {
							String tag = xml.getName();
							if (tag.equals("item")) {
								String key = xml.getAttributeValue(null, "component");
								String value = xml.getAttributeValue(null, "drawable");
								if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
									componentDrawables.put(key, value);
								}
							} else if (tag.equals("iconback")) {
								// Only the first attribute is read, and its name must start with
								// "img". For example, <iconback img1="bg"/> registers "bg", while
								// a tag whose first attribute is named otherwise registers
								// nothing.
								int attributePosition = 0;
								if (xml.getAttributeCount() > 0
										&& xml.getAttributeName(attributePosition).startsWith("img")) {
									String str = xml.getAttributeValue(attributePosition);
									registerItemDrawable(str, densityDpi);
								}
							} else if (tag.equals("iconmask")) {
								int attributePosition = 0;
								if (xml.getAttributeCount() > 0
										&& xml.getAttributeName(attributePosition).startsWith("img")) {
									String str = xml.getAttributeValue(attributePosition);
									registerDrawableG(str, densityDpi);
								}
							} else if (tag.equals("scale")) {
								try {
									// A scale tag without a factor attribute sets iconScale to
									// 1.0. A file with no scale tag leaves iconScale unchanged.
									iconScale = xml.getAttributeFloatValue(null, "factor", 1.0F);
								} catch (Throwable t) {
									Logger.e(TAG, t.getMessage(), t);
								}
							}
						}
						xml.next();
					}
				} catch (XmlPullParserException e) {
					Logger.e(TAG, e.getMessage(), e);
				} catch (IOException e) {
					Logger.e(TAG, e.getMessage(), e);
				} finally {
					xml.close();
				}
				// Set whenever the resource exists, even if parsing stopped on an exception;
				// entries read before the error stay in place.
				loaded = true;
			}
		}
		return loaded;
	}

	/**
	 * Falls back to an appfilter.xml asset in the theme package. Returns false if the asset can't
	 * be opened or parsing throws, and the stream is closed in every case once it has been opened.
	 */
	private boolean loadAppFilterFromAssets(final int density) {
		boolean success = false;
		if (assetManager == null) {
			return success;
		}
		InputStream appFilterInputStream = null;
		try {
			appFilterInputStream = assetManager.open("appfilter.xml");
		} catch (IOException e) {
			Logger.e(TAG, e.getMessage(), e);
		}
		if (appFilterInputStream != null) {
			try {
				XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
				// the asset comes from a foreign package, so external entities are not resolved
				try {
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception featureEx) {
					Logger.e(TAG, featureEx.getMessage(), featureEx);
				}
				// The handler receives this manager and the display density for the entries it
				// finds.
				xr.setContentHandler(new AssetContentHandler(this, density));
				xr.parse(new InputSource(new InputStreamReader(appFilterInputStream, "UTF-8")));
				// Reached only when the whole document has been parsed without an exception.
				success = true;
			} catch (Exception ex) {
				Logger.e(TAG, ex.getMessage(), ex);
			} finally {
				try {
					appFilterInputStream.close();
				} catch (IOException ioe) {
					Logger.e(TAG, ioe.getMessage(), ioe);
				}
			}
		}
		return success;
	}

	public final Drawable getDrawable(ResolveInfo resolveInfo) {
		return getDrawable(resolveInfo, 0);
	}

	/**
	 * Component-map lookup wins, and the activity-name lookup runs only when that yields 0.
	 */
	public final int getDrawableId(ResolveInfo resolveInfo, int density) {
		int drawableID = getDrawableIDByComponent(resolveInfo, density);
		if (drawableID == 0) {
			drawableID = getDrawableIDByName(resolveInfo, density);
		}
		return drawableID;
	}

	public final Drawable getDrawable(ResolveInfo resolveInfo, int density) {
		Drawable drawable = getDrawableByComponent(resolveInfo, density);
		if (drawable == null) {
			drawable = getDrawableByName(resolveInfo, density);
		}
		return drawable;
	}

	public final Drawable getDrawableByName(ResolveInfo resolveInfo, int density) {
		Drawable drawable = null;
		if (resolveInfo != null && resolveInfo.activityInfo != null
				&& resolveInfo.activityInfo.name != null) {
			// Derives a resource name from the activity class, for example
			// com.example.app.MainActivity becomes com_example_app_mainactivity, which is a valid
			// drawable resource name.
			String str = resolveInfo.activityInfo.name.toLowerCase(Locale.US).replace(".", "_");
			drawable = getDrawable(str, density);
		}
		return drawable;
	}

	public final int getDrawableIDByName(ResolveInfo resolveInfo, int density) {
		int id = 0;
		if (resolveInfo != null && resolveInfo.activityInfo != null
				&& resolveInfo.activityInfo.name != null) {
			String str = resolveInfo.activityInfo.name.toLowerCase(Locale.US).replace(".", "_");
			id = getDrawableID(str);
		}
		return id;
	}

	protected final int getDrawableIDByComponent(ResolveInfo resolveInfo, int density) {
		int id = 0;
		if (resolveInfo != null) {
			PackageItemInfo activityInfo = resolveInfo.activityInfo;
			if (activityInfo != null && activityInfo.name != null
					&& activityInfo.packageName != null) {
				// The key must match an item's component attribute character for character, for
				// example ComponentInfo{com.example.app/com.example.app.Main}.
				String str = "ComponentInfo{" + activityInfo.packageName + "/" + activityInfo.name + "}";
				if (componentDrawables.containsKey(str)) {
					String drawableName = componentDrawables.get(str);
					id = getDrawableID(drawableName);
				}
			}
		}

		return id;
	}

	protected final Drawable getDrawableByComponent(ResolveInfo resolveInfo, int density) {
		PackageItemInfo activityInfo = resolveInfo != null ? resolveInfo.activityInfo : null;
		if (resolveInfo != null && resolveInfo.activityInfo != null && activityInfo.name != null
				&& activityInfo.packageName != null) {
			String str = "ComponentInfo{" + activityInfo.packageName + "/" + activityInfo.name + "}";
			if (componentDrawables.containsKey(str)) {
				return getDrawable(componentDrawables.get(str), density);
			}
		}
		return null;
	}

	/**
	 * Returns null when resources are unbound or the string resource is not found.
	 */
	public final String readStringValue(String name) {
		String str = null;
		int ressourceID;
		if (res != null) {
			try {
				ressourceID = getResourceID(name, "string");
				if (ressourceID == 0)
					return str;
			} catch (Exception e) {
				return str;
			}
			str = res.getString(ressourceID);
		}
		return str;
	}

	/**
	 * Uses density 0, so the drawable is loaded at the device's default density.
	 */
	public final Drawable getDrawable(String name) {
		return getDrawable(name, 0);
	}

}
