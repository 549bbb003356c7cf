/*
 * Loads an icon theme's resources, either this app's own when the theme is "default" or another
 * installed package's, and answers lookups by resource name for drawables, colors, booleans and
 * strings. Each lookup returns null, 0 or false when the resources could not be loaded or the name
 * is not found. loadAppFilter reads the theme's appfilter XML once, first from the package's xml
 * resources and otherwise from an appfilter.xml asset. That pass fills the component-to-drawable
 * map, the iconback and iconmask lists and the scale factor. getDrawable(ResolveInfo) then tries
 * that map before a drawable name derived from the activity class.
 */
package com.gardabex.win8.launcher.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.gardabex.basic.utils.TextUtils;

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
import org.xmlpull.v1.XmlPullParserException;

public class ThemeManager {


	/**
	 * Package whose resources are searched; the literal "default" makes the constructor use this
	 * app's own resources instead.
	 */
	private final String appPackageName;
	protected Resources res;
	private AssetManager assetManager;
	private boolean initialized = false;
	private final Context context;
	protected AssetManager assets;

	public ThemeManager(final Context context, final String theme) {
		final PackageManager localPackageManager = context.getPackageManager();
		appPackageName = theme;
		this.context = context;
		try {
			if (appPackageName.equals("default")) {
				res = context.getResources();
			} else
				res = localPackageManager.getResourcesForApplication(appPackageName);

			assetManager = res.getAssets();
		} catch (final Throwable e) {

			e.printStackTrace();

			// Null resources and asset manager are the "no theme" state: every lookup below checks
			// res and returns its empty value, and loadAppFilterFromAssets returns false at once.
			res = null;
			assetManager = null;
		}
		// The lists and map are created even when loading failed, so later clear, add and size
		// calls never meet null.
		drawablesF = new ArrayList<Drawable>();
		drawablesG = new ArrayList<Drawable>();
		drawablesH = new ArrayList<Drawable>();
		componentDrawables = new HashMap<String, String>();

	}

	/**
	 * Returns 0 when trackCount is zero or negative, otherwise a uniform value from 0 to
	 * trackCount-1; for example, trackCount 5 gives 0 to 4.
	 */
	public static int randomInt(final int trackCount) {
		int s = 0;
		if (trackCount > 0)
			s = new SecureRandom().nextInt(trackCount);
		return s;
	}

	/**
	 * Resolves the name to an ID in the theme package first; an unknown name gives ID 0, which the
	 * overload below turns into null.
	 */
	private Drawable getDrawable(final String drawable, final int condensity) {
		final int i = getResourceID(drawable, "drawable");
		return getDrawable(i, condensity);
	}

	/**
	 * A condensity of 0 asks for the default density; below API 17 any density is ignored because
	 * getDrawableForDensity is not available there.
	 */
	@SuppressLint("NewApi")
	public final Drawable getDrawable(final int drawableID, final int condensity) {
		Drawable wip = null;
		if (res != null && drawableID != 0) {
			if (condensity == 0)
				wip = res.getDrawable(drawableID);
			else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					wip = res.getDrawableForDensity(drawableID, condensity);
				else {
					wip = res.getDrawable(drawableID);
				}
			}

		}
		return wip;
	}

	/**
	 * Returns false both when the bool resource is absent and when it is set to false, so callers
	 * cannot tell the two apart.
	 */
	public final boolean readBooleanValue(final String string) {
		boolean b = false;
		if (res != null) {
			final int i;
			try {
				i = getResourceID(string, "bool");
				if (i == 0)
					return b;
			} catch (final Exception ex) {
				return b;
			}
			b = res.getBoolean(i);
		}
		return b;
	}

	/**
	 * Returns 0 for an empty name, for missing resources, and when getIdentifier finds nothing or
	 * throws; 0 is never a valid resource ID, so callers treat it as not found.
	 */
	protected final int getResourceID(final String resourcename, final String defType) {
		int drawableID = 0;
		if (res != null) {
			boolean isEmpty = TextUtils.isEmpty(resourcename);
			if (!isEmpty) {
				try {
					drawableID = res.getIdentifier(resourcename, defType, appPackageName);
				} catch (final Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return drawableID;
	}

	/**
	 * Static package-level forwarders into the register methods, callable from other classes in
	 * this package that hold a manager.
	 */
	static void addToDrawablesF(ThemeManager manager, String drawable, int condensity) {
		manager.registerItemDrawable(drawable, condensity);
	}

	static void addToDrawablesG(ThemeManager manager, String drawable, int condensity) {
		manager.registerDrawableG(drawable, condensity);
	}

	static void addToDrawablesH(ThemeManager manager, String drawable, int condensity) {
		manager.registerDrawableH(drawable, condensity);
	}

	/**
	 * Returns 0 when the color is missing, which is also fully transparent black, so a missing
	 * color and a transparent one look the same.
	 */
	public final int getColor(final String string) {
		int i = 0;
		if (res != null) {
			int j;
			try {
				j = getResourceID(string, "color");
				if (j == 0)
					return i;
			} catch (Exception ex) {
				return i;
			}
			i = res.getColor(j);
		}
		return i;
	}

	/**
	 * Runs only once per instance: the first call reports whether either source loaded, and every
	 * later call returns false without reloading, even if the first attempt failed. The screen's
	 * densityDpi is passed on so that drawables are picked for this device.
	 */
	public boolean loadAppFilter() {
		boolean resVar;
		if (initialized) {
			resVar = false;
		} else {
			final int density = context.getResources().getDisplayMetrics().densityDpi;
			resVar = loadAppFilterFromRessource(density);
			if (!resVar)
				resVar = loadAppFilterFromAssets(density);
			initialized = true;
		}

		return resVar;
	}

	/**
	 * Initialize theme by reading appfilter
	 */
	private boolean loadAppFilterFromRessource(final int condensity) {
		boolean boo = false;
		// Density 0 or missing resources skip parsing and return false, which makes loadAppFilter
		// fall back to the asset file.
		if (res != null && condensity != 0) {
			final int itemid = getResourceID("appfilter", "xml");
			// Only the three drawable lists are reset here; entries already in componentDrawables
			// are kept, and new items overwrite them by key.
			drawablesF.clear();
			drawablesG.clear();
			drawablesH.clear();
			String s;
			if (itemid != 0) {
				final XmlResourceParser xppc = res.getXml(itemid);
				try {
					// Walks the pull parser event by event; an item tag needs both a component and
					// a drawable attribute, otherwise it is skipped.
					while (xppc.getEventType() != XmlResourceParser.END_DOCUMENT) {
						if (xppc.getEventType() == XmlResourceParser.START_TAG) {
							s = xppc.getName();
							if (s.equals("item")) {
								String key = xppc.getAttributeValue(null, "component");
								String value = xppc.getAttributeValue(null, "drawable");
								if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
									componentDrawables.put(key, value);
								}
							} else if (s.equals("iconback")) {
								int i = 0;
								// Only the first attribute is checked. iconback adds to drawablesF
								// and iconmask to drawablesG.
								if (xppc.getAttributeName(i).startsWith("img")) {
									String drawableStr = xppc.getAttributeValue(i);
									registerItemDrawable(drawableStr, condensity);
								}
							} else if (s.equals("iconmask")) {
								int i = 0;
								if (xppc.getAttributeName(i).startsWith("img")) {
									String drawableStr = xppc.getAttributeValue(i);
									registerDrawableG(drawableStr, condensity);
								}
							} else if (s.equals("scale")) {
								try {
									scaleFactor = xppc.getAttributeFloatValue(null, "factor", 1f);
								} catch (Throwable th) {
									th.printStackTrace();
								}
							}
						}
						xppc.next();
					}
				} catch (final XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {

					xppc.close();
				}

				// True means the appfilter resource exists, not that it parsed: a parse error
				// above is only logged, and the entries read before it stay.
				boo = true;
			}
		}
		return boo;
	}

	private boolean loadAppFilterFromAssets(final int condensity) {
		boolean b = false;
		if (assetManager == null)
			return b;

		InputStream inputstream = null;
		try {
			inputstream = assetManager.open("appfilter.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (inputstream != null) {
			try {
				final XMLReader xMLReader = SAXParserFactory.newInstance()
						.newSAXParser().getXMLReader();
				try {
					// Turning off external entities keeps the parser from fetching outside
					// documents named in the file; a parser that rejects the feature is used as it
					// is.
					xMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (final Exception e) {
					// the parser does not support switching off external entities
				}
				// The handler is given this manager and the density, so anything it registers
				// lands on this instance.
				final AssetContentHandler assetContentHandler = new AssetContentHandler(
						this, condensity);
				xMLReader.setContentHandler(assetContentHandler);
				xMLReader.parse(new InputSource(new InputStreamReader(inputstream, "UTF-8")));
				// b becomes true only when the whole file parsed without an exception.
				b = true;
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}

	/**
	 * Empty names, names with no drawable resource and drawables that fail to load are dropped, so
	 * the list holds only loaded drawables.
	 */
	protected void registerItemDrawable(String drawable, int condensity) {
		if (!TextUtils.isEmpty(drawable)) {
			int resourceID = getResourceID(drawable, "drawable");
			if (resourceID != 0) {
				Drawable dr = getDrawable(resourceID, condensity);
				if (dr != null)
					drawablesF.add(dr);
			}
		}
	}

	private void registerDrawableG(String drawable, int condensity) {
		if (!TextUtils.isEmpty(drawable)) {
			int resourceID = getResourceID(drawable, "drawable");
			if (resourceID != 0) {
				Drawable dr = getDrawable(resourceID, condensity);
				if (dr != null)
					drawablesG.add(dr);
			}
		}
	}

	private void registerDrawableH(String drawable, int condensity) {
		if (!TextUtils.isEmpty(drawable)) {
			int resourceID = getResourceID(drawable, "drawable");
			if (resourceID != 0) {
				Drawable dr = getDrawable(resourceID, condensity);
				if (dr != null)
					drawablesH.add(dr);
			}
		}
	}

	/**
	 * Returns the theme drawable for the given activity.
	 */
	public final Drawable getDrawable(final ResolveInfo resolveinfo) {
		return getDrawable(resolveinfo, 0);
	}

	/**
	 * Returns the theme drawable for the given activity, looked up first by
	 * component and then by activity name.
	 */
	public final Drawable getDrawable(final ResolveInfo resolveinfo, final int condensity) {
		Drawable drawable = getDrawableByComponent(resolveinfo, condensity);
		if (drawable == null)
			drawable = getDrawableByNameName(resolveinfo, condensity);
		return drawable;
	}

	public final Drawable getDrawable(String ressourcename) {
		return getDrawable(ressourcename, 0);
	}


	public final Drawable getDrawableByNameName(ResolveInfo resolveinfo, final int condensity) {
		Drawable drawable = null;
		if (resolveinfo != null && resolveinfo.activityInfo != null
				&& resolveinfo.activityInfo.name != null) {
			// For an activity named com.example.MainActivity this yields com_example_mainactivity,
			// which is then looked up as a drawable of the theme.
			String s = resolveinfo.activityInfo.name.toLowerCase(Locale.US).replace(".", "_");
			drawable = getDrawable(s, condensity);
		}
		return drawable;
	}

	protected final Drawable getDrawableByComponent(final ResolveInfo info, final int condensity) {
		// Each component lookup sets drawableCount to the size of the largest of the three lists;
		// for sizes 2, 1 and 0 it becomes 2.
		final int s = Math.max(Math.max(drawablesF.size(), drawablesG.size()), drawablesH.size());
		drawableCount = s;
		if (info != null && info.activityInfo != null && info.activityInfo.name != null
				&& info.activityInfo.packageName != null) {
			// Builds a key such as ComponentInfo{com.example/com.example.Main}, which must equal
			// an appfilter item's component attribute exactly.
			final String s2 = "ComponentInfo{" + info.activityInfo.packageName + "/"
					+ info.activityInfo.name + "}";
			if (componentDrawables.containsKey(s2)) {
				return getDrawable(componentDrawables.get(s2), condensity);
			}
		}
		return null;
	}

	/**
	 * Returns null when resources are missing or no string of that name exists.
	 */
	public final String readStringValue(final String ressourcename) {
		String s = null;
		if (res != null) {
			int i;
			try {
				i = getResourceID(ressourcename, "string");
				if (i == 0)
					return s;
			} catch (Exception e) {
				return s;
			}
			s = res.getString(i);
		}
		return s;
	}

	/**
	 * Set from the appfilter scale tag; it stays 0 if no scale tag is read.
	 */
	public float scaleFactor;

	public int drawableCount;

	public int iconCount;
	/**
	 * Drawables from iconback tags go into drawablesF and from iconmask tags into drawablesG;
	 * drawablesH is filled through addToDrawablesH.
	 */
	protected final ArrayList<Drawable> drawablesF;
	protected final ArrayList<Drawable> drawablesG;
	protected final ArrayList<Drawable> drawablesH;

	/**
	 * Maps appfilter component strings to drawable resource names, which getDrawableByComponent
	 * reads.
	 */
	protected HashMap<String, String> componentDrawables;
	private String themeName;

}
