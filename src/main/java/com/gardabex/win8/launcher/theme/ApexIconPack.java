/*
 * Represents a theme package in the "com.anddoes.launcher.THEME" category. It reads the title,
 * developer, description and the icon pack and skin switches from the package's values. The base
 * constructor calls loadItems for installed packages; for the built-in default theme, this
 * constructor marks icon pack, skin and font as present instead. loadWallpaper, called separately,
 * gathers the feature image, up to five preview images and the wallpaper id named by a string
 * value.
 */
package com.gardabex.win8.launcher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.gardabex.win8.launcher.R;

import java.util.List;

public final class ApexIconPack extends AbstractTheme {
    public ApexIconPack(Context context, String themePackageName) {
        super(context, themePackageName);
        // This runs after the base constructor, so for the default theme these flags replace the
        // false values that the base constructor set.
        if (isDefault) {
            hasIcon = true;
            hasSkin = true;
            hasFont = true;
        }
    }

    /**
     * Narrows the found theme activities to packages that define a "theme_iconpack" array.
     */
    public static List<ResolveInfo> retrieveValidIconPacks(PackageManager pm) {
        List<ResolveInfo> tmp = retrieveIconPacks(pm);
        return filterValidIconPacks(pm, tmp, "icon_pack", "theme_iconpack");
    }

    public static List<ResolveInfo> retrieveIconPacks(PackageManager pm) {
        Intent i = new Intent("android.intent.action.MAIN");
        i.addCategory("com.anddoes.launcher.THEME");
        return pm.queryIntentActivities(i, 0);
    }

    private void addDrawable(String string) {
        Drawable d = loadDrawable(string);
        if (d != null) drawables.add(d);
    }

    /**
     * This is a two-step lookup: the string value named by string gives a drawable name, and
     * getDrawable resolves that name. The result is null when the string value is missing.
     */
    private Drawable loadDrawable(String string) {
        Drawable drawable = null;
        String t = readStringValue(string);
        if (t != null) drawable = getDrawable(t);
        return drawable;
    }

    @Override
    protected final void loadItems() {
        loadMeta("theme_title", "developer_name", "developer_link", "theme_description");

        // Both switches come from boolean values in the theme package instead of being fixed by
        // this class.
        hasIcon = readBooleanValue("config_iconpack");
        hasSkin = readBooleanValue("config_apexskin");

        try {
            AssetManager assetManager = res.getAssets();
            Typeface.createFromAsset(assetManager, "themefont.ttf");
            hasFont = true;
        } catch (Exception e) {
            hasFont = false;
        }

    }

    @Override
    public final void loadWallpaper() {
        // The default theme has no package to read, so it loads no preview or drawables and the
        // wallpaper id stays zero.
        if (isDefault) {
            wallpaperID = 0;
        } else {
            // Only preview images that resolve to a drawable are added, so the list holds zero to
            // five entries.
            preview = loadDrawable("theme_feature");
            addDrawable("theme_preview1");
            addDrawable("theme_preview2");
            addDrawable("theme_preview3");
            addDrawable("theme_preview4");
            addDrawable("theme_preview5");

            String wallpaperName = readStringValue("default_wallpaper");
            wallpaperID = getResourceID(wallpaperName, "drawable");
        }
    }

    @Override
    public final String getType() {
        return "apex_theme";
    }

    @Override
    public final int getDefaultIcon() {
        return R.drawable.apps_apexlauncher;
    }

    @Override
    public final boolean hasWallpaper() {
        return wallpaperID != 0;
    }
}
