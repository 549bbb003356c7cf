/*
 * Represents a theme package that answers the "org.adw.launcher.THEMES" intent and hands its
 * title, author, description, preview, wallpaper and font presence to the shared theme base class.
 * The static finders ask the package manager for matching activities. The base constructor calls
 * loadItems for installed packages, and a separate loadWallpaper call fills the preview and the
 * wallpaper id. Icon pack support is always reported and skin support never.
 */
package com.gardabex.win8.launcher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.gardabex.win8.launcher.R;

import java.util.List;

public class ADWIconPack extends AbstractTheme {

    /**
     * This field has no initializer, so the value that loadItems writes during the superclass
     * constructor is kept; an initializer would run after super() and overwrite it.
     */
    private boolean hasFont;

    public ADWIconPack(Context context, String themePackageName) {
        super(context, themePackageName);
    }

    public static List<ResolveInfo> retrieveIconPacks(PackageManager pm) {
        Intent i = new Intent("org.adw.launcher.THEMES");
        i.addCategory("android.intent.category.DEFAULT");
        return pm.queryIntentActivities(i, 0);
    }

    /**
     * When forPicker is false, this returns every activity that handles the ADW pick-icon action.
     * When it is true, it returns ADW theme activities that filterValidIconPacks keeps, which
     * requires a "theme_iconpack" array resource.
     */
    public static List<ResolveInfo> retrieveIconPickers(PackageManager pm, boolean forPicker) {
        List<ResolveInfo> list;
        if (!forPicker) {
            Intent i = new Intent("org.adw.launcher.icons.ACTION_PICK_ICON");
            i.addCategory("android.intent.category.DEFAULT");
            list = pm.queryIntentActivities(i, 0);
        } else {
            List<ResolveInfo> tmp = retrieveIconPacks(pm);
            list = filterValidIconPacks(pm, tmp, "icon_pack", "theme_iconpack");
        }

        return list;
    }

    @Override
    protected final void loadItems() {
        loadMeta("theme_title", "authorName", "authorLink", "theme_description");
        // The typeface is created only as a probe; any exception, such as a missing themefont.ttf
        // asset, means the theme has no font.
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
        preview = getDrawable("theme_preview");
        // hasWallpaper treats a zero id as no wallpaper.
        wallpaperID = getResourceID("theme_wallpaper", "drawable");
    }

    @Override
    public final String getType() {
        return "adw_theme";
    }

    @Override
    public final int getDefaultIcon() {
        return R.drawable.apps_adwex;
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
