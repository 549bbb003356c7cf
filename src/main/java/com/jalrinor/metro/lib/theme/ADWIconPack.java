/*
 * Describes a theme or icon pack found through the org.adw.launcher intents. The static methods
 * ask the package manager for matching activities and can keep only packages that declare a
 * theme_iconpack array. An instance is built through AbstractTheme, which reads metadata and font
 * presence during construction unless it is the default theme. Previews and the wallpaper wait for
 * an explicit loadWallpaper call.
 */
package com.jalrinor.metro.lib.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;

import com.jalrinor.win8.lib.R;

import java.util.List;

public class ADWIconPack extends AbstractTheme {

	/**
	 * Shadows the inherited flag. loadItems sets it while the superclass constructor runs, and
	 * with no initializer here the value survives after super returns.
	 */
	private boolean hasFont;

	public ADWIconPack(final Context context, final String packageName) {
		super(context, packageName);
	}

	public static List<ResolveInfo> retrieveIconPacks(PackageManager manager) {
		Intent advanced = new Intent("org.adw.launcher.THEMES");
		advanced.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> adwThemes = manager.queryIntentActivities(advanced, 0);
		return adwThemes; 
	}

	/**
	 * With filterValidThemes false, this returns every activity that answers the icon-picker
	 * action, unchecked. With true, it returns THEMES activities whose package declares a
	 * theme_iconpack array.
	 */
	public static List<ResolveInfo> retrieveIconPacksOrPicker(PackageManager manager, boolean filterValidThemes) {
		List<ResolveInfo> adwThemes;
		if(!filterValidThemes){
			Intent picker = new Intent("org.adw.launcher.icons.ACTION_PICK_ICON");	
			picker.addCategory(Intent.CATEGORY_DEFAULT);
            adwThemes = manager.queryIntentActivities(picker, 0);
		}else{
            List<ResolveInfo> validTestAdwThemes = retrieveIconPacks(manager);
            adwThemes = filterIconPacks(manager, validTestAdwThemes, "icon_pack","theme_iconpack");
		}
		return adwThemes;
	}

	@Override
	protected final void loadItems() {
			loadMeta("theme_title", "authorName", "authorLink", "theme_description");
		try {
			// The typeface is discarded, so this only probes for the asset. Any failure, such as a
			// missing file, marks the pack as having no font.
			Typeface.createFromAsset(res.getAssets(), "themefont.ttf");
			hasFont = true;
		} catch (Exception e) {
			hasFont = false;
		}
	}

	@Override
	public final void loadWallpaper() {
			preview = getDrawable("theme_preview");
			wallpaperID = getResourceID("theme_wallpaper", "drawable");
	}

	@Override
	public final int getDefaultIcon() {
		return R.drawable.apps_adwex;
	}

	@Override
	public final String getType() {
		return "adw_theme";
	}

	@Override
	public final boolean hasIconPack() {
		return true;
	}

	@Override
	public final boolean hasSkin() {
		return false;
	}

	@Override
	public final boolean hasFont() {
		return hasFont;
	}

	@Override
	public final boolean hasWallpaper() {
		return wallpaperID != 0;
	}
}
