/*
 * Represents a theme package found through the Apex launcher's theme category; the static methods
 * filter these to packages declaring a theme_iconpack array. Construction reads metadata plus the
 * iconpack, skin and font flags from the theme's resources. The built-in default instead sets all
 * three flags true. loadWallpaper then fills the feature preview, up to five extra previews and
 * the wallpaper id.
 */
package com.jalrinor.metro.lib.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.jalrinor.win8.lib.R;

import java.util.List;

public final class ApexIconPack extends AbstractTheme {

	private static final String APEX_TYPE = "apex_theme";

	
	public ApexIconPack(final Context context, final String packageName) {
		super(context, packageName);
		// loadItems is skipped for the default theme, so its flags are set here after the
		// superclass constructor returns.
		if (super.isDefault) {
			super.hasIcon = true;
			super.hasSkin = true;
			super.hasFont = true;
		}
	}

	
	public static List<ResolveInfo> retrieveValidIconPacks(final PackageManager manager) {
		final List<ResolveInfo> testlauncherThemes = retrieveIconPacks(manager);
		final List<ResolveInfo> appFilter = filterIconPacks(manager, testlauncherThemes,
				"icon_pack", "theme_iconpack");
		return appFilter;
	}

	
	public static List<ResolveInfo> retrieveIconPacks(final PackageManager manager) {
		final Intent apex = new Intent("android.intent.action.MAIN");
		apex.addCategory("com.anddoes.launcher.THEME");
		final List<ResolveInfo> testlauncherThemes = manager.queryIntentActivities(apex, 0);
		return testlauncherThemes;
	}

	
	/**
	 * Reads the string under key, loads the drawable it names and appends it to drawables. A
	 * missing name or drawable adds nothing, so the list holds only the images found, in key
	 * order.
	 */
	private void addPreview(final String key) {
		final Drawable draw = loadDrawable(key);
		if (draw != null) {
			drawables.add(draw);
		}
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
		super.hasIcon = readBooleanValue("config_iconpack");
		super.hasSkin = readBooleanValue("config_apexskin");
		try {
			Typeface.createFromAsset(res.getAssets(), "themefont.ttf");
			super.hasFont = true;
		} catch (final Exception e) {
			super.hasFont = false;
		}
	}

	@Override
	public final void loadWallpaper() {
		// The default theme gets no wallpaper, so hasWallpaper reports false for it.
		if (super.isDefault) {
			wallpaperID = 0;
		} else {
				preview = loadDrawable("theme_feature");
				addPreview("theme_preview1");
				addPreview("theme_preview2");
				addPreview("theme_preview3");
				addPreview("theme_preview4");
				addPreview("theme_preview5");
				final String wallpaperName = readStringValue("default_wallpaper");
				wallpaperID = getResourceID(wallpaperName, "drawable");
		}
	}

	@Override
	public final int getDefaultIcon() {
		return R.drawable.apps_apexlauncher;
	}

	@Override
	public final String getType() {
		return APEX_TYPE;
	}

	@Override
	public final boolean hasWallpaper() {
		return wallpaperID != 0;
	}
}
