/*
 * Base for every theme type: it holds the package name, the display data (label, icon, preview,
 * description, developer name and link, extra drawables, wallpaper id) and the capability flags
 * that the list adapter reads. The constructor sets defaults. It then either fills in the built-in
 * default theme's text and icon or calls the subclass's loadItems, which in each subclass here
 * calls loadMeta to read strings from the theme package. Preview and wallpaper data are loaded
 * only when loadWallpaper is called. The static filter lets subclasses keep only theme packages
 * that define a given array resource.
 */
package com.gardabex.win8.launcher.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTheme extends ThemeManager {
    protected final Context context;
    protected final String packageName; // package


    /**
     * Filled by subclasses in loadWallpaper and returned as is by getDrawables.
     */
    protected final List<Drawable> drawables = new ArrayList<Drawable>();
    protected Drawable applicationIcon; // icon
    protected Drawable preview; // preview
    protected String applicationLabel; // name/title
    protected boolean hasIcon = false;
    protected boolean hasSkin = false;
    protected boolean hasWallpaper = false;
    protected boolean hasFont = false;
    protected boolean isDefault = false;
    protected boolean hasProperties = false;
    protected int wallpaperID = 0;
    protected String description; // description
    protected String developerName; // developer name
    protected String developerLink; // developer link
    /**
     * loadItems runs inside this constructor, before the subclass's constructor body and field
     * initializers. Subclass code in loadItems therefore cannot rely on the subclass's own
     * initialized fields, and a subclass that sets flags after super() overrides whatever
     * loadItems set.
     */
    protected AbstractTheme(Context context, String themePackageName) {
        super(context, themePackageName);
        this.context = context;
        packageName = themePackageName;

        // The label starts as the package name and the icon as the subclass's default icon;
        // loadMeta or the default branch below may replace both.
        applicationLabel = themePackageName;
        applicationIcon = context.getResources().getDrawable(getDefaultIcon());

        hasFont = false;
        hasSkin = false;
        hasWallpaper = false;
        hasIcon = false;


        // An empty name or "default" selects the built-in theme, which skips loadItems completely,
        // so nothing is read from another package.
        if (TextUtils.isEmpty(themePackageName) || "default".equals(themePackageName)) {
            isDefault = true;
            applicationLabel = context.getString(R.string.app_name);
            description = context.getString(R.string.app_name2);
            applicationIcon = context.getResources().getDrawable(R.drawable.realvista_development_windows_256);
            developerName = "Metro Launcher";
        } else {
            isDefault = false;
            loadItems();
        }
    }

    /**
     * Keeps each ResolveInfo whose package resources give a nonzero identifier for an array named
     * themeName. Packages whose resources cannot be loaded print a stack trace and are dropped.
     * For example, with themeName "theme_iconpack", a package without that array is left out of
     * the result.
     */
    protected static List<ResolveInfo> filterValidIconPacks(PackageManager pm, List<ResolveInfo> packages, String iconPackName, String themeName) {
        List<ResolveInfo> editedPackages = new ArrayList<ResolveInfo>();

        for (ResolveInfo info : packages) {
            String packageName = info.activityInfo.packageName;
            Resources resources;
            try {
                resources = pm.getResourcesForApplication(packageName);
                int packNameResID = resources.getIdentifier(iconPackName, "array", packageName);
                int themeNameResID = resources.getIdentifier(themeName, "array", packageName);
                if (themeNameResID != 0) {
                    try {
                        editedPackages.add(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }

        return editedPackages;
    }

    /**
     * Each key is looked up with readStringValue, and a field changes only when a non-null value
     * comes back, so the constructor's defaults survive missing keys. When TextUtils.isEmpty is
     * true for the title, the package manager's application label is used instead. The application
     * icon always replaces the icon. A failure in that lookup is swallowed and keeps the earlier
     * label and icon.
     */
    protected final void loadMeta(String thName, String devName, String devLink, String description) {
        String temp = readStringValue(thName);
        if (temp != null) applicationLabel = temp;

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            //read label
            if (TextUtils.isEmpty(temp)) applicationLabel = pm.getApplicationLabel(ai).toString();
            //read icon
            applicationIcon = pm.getApplicationIcon(ai);
        } catch (Exception e) {
        }

        temp = readStringValue(devName);
        if (temp != null) developerName = temp;

        temp = readStringValue(devLink);
        if (temp != null) developerLink = temp;

        temp = readStringValue(description);
        if (temp != null) this.description = temp;
    }

    /**
     * Called once from the constructor for non-default themes; implementations fill metadata and
     * capability flags.
     */
    protected abstract void loadItems();

    /**
     * Subclasses override these getters where a capability is fixed or derived from wallpaperID
     * rather than from these flags.
     */
    public boolean hasIconPack() {
        return hasIcon;
    }

    public boolean hasSkin() {
        return hasSkin;
    }

    public boolean hasFont() {
        return hasFont;
    }

    public boolean hasWallpaper() {
        return hasWallpaper;
    }

    public boolean hasProperties() {
        return hasProperties;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getName() {
        return applicationLabel;
    }

    public final String getDeveloperName() {
        return developerName;
    }

    public final String getDeveloperLink() {
        return developerLink;
    }

    public final Drawable getIcon() {
        return applicationIcon;
    }

    public final Drawable getPreview() {
        return preview;
    }

    public final String getDescription() {
        return description;
    }

    public final List<Drawable> getDrawables() {
        return drawables;
    }

    public final int getWallpaperID() {
        return wallpaperID;
    }

    /**
     * The constructor never calls this, so preview, drawables and wallpaperID stay unset until a
     * caller invokes it.
     */
    public abstract void loadWallpaper();

    public abstract String getType();

    public abstract int getDefaultIcon();


}
