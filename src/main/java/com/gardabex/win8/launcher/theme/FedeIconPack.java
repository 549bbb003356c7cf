/*
 * Represents a theme package in the "com.fede.launcher.THEME_ICONPACK" category that supplies only
 * icons. The constructor marks icon pack support after the base class has loaded the package, and
 * the class reports no wallpaper, font or skin.
 */
package com.gardabex.win8.launcher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.gardabex.win8.launcher.pro.R;

import java.util.List;

public class FedeIconPack extends AbstractTheme {

    public FedeIconPack(Context context, String themePackageName) {
        super(context, themePackageName);
        // This is set after super(), so even a default theme built through this class reports an
        // icon pack.
        hasIcon = true;
        hasSkin = false;
        hasFont = false;
    }

    public static List<ResolveInfo> retrieveValidIconPacks(PackageManager pm) {
        List<ResolveInfo> tmp = retrieveIconPacks(pm);
        // The arguments are in the opposite order from the other theme types, so a package is kept
        // here when it defines an "icon_pack" array.
        return filterValidIconPacks(pm, tmp, "theme_iconpack", "icon_pack");
    }

    public static List<ResolveInfo> retrieveIconPacks(PackageManager pm) {
        Intent i = new Intent("android.intent.action.MAIN");
        i.addCategory("com.fede.launcher.THEME_ICONPACK");
        return pm.queryIntentActivities(i, 0);
    }

    @Override
    protected final void loadItems() {
        // No resource keys are passed, so loadMeta has no title to read and relies on the package
        // manager for the label and icon.
        loadMeta(null, null, null, null);
    }

    @Override
    public final void loadWallpaper() {
    }

    @Override
    public final String getType() {
        return "lp_theme";
    }

    @Override
    public final int getDefaultIcon() {
        return R.drawable.metro_ie;
    }

    @Override
    public final boolean hasWallpaper() {
        return false;
    }
}
