/*
 * Holds the state shared by each launcher theme type: package name, label, developer, icon,
 * preview images, wallpaper resource, and flags for which parts the theme offers. The constructor
 * fills defaults, then either marks the instance as the built-in theme or calls the subclass's
 * loadItems. Every subclass here uses loadItems to call loadMeta, which reads metadata through
 * ThemeManager's resource readers. Subclasses add static package-manager queries whose results
 * pass through filterIconPacks, and they fill previews and the wallpaper later in loadWallpaper.
 */
package com.jalrinor.metro.lib.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.win8.lib.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTheme extends ThemeManager {

	
	protected String packageName;

	
	protected String applicationLabel;

	
	protected String developerName;

	
	protected String developerLink;

	
	protected Drawable applicationIcon;

	
	protected Drawable preview;

	
	protected String description;


	/**
	 * Extra preview images that subclass loadWallpaper calls append to. getDrawables returns this
	 * same list, not a copy.
	 */
	protected List<Drawable> drawables = new ArrayList<Drawable>();

	protected Context context;

	protected boolean isDefault;


	/**
	 * Zero means no wallpaper. Several subclasses derive hasWallpaper from this value rather than
	 * from the flag below.
	 */
	protected int wallpaperID = 0;

	
	protected boolean hasFont;

	
	protected boolean hasSkin;

	
	protected boolean hasWallpaper;

	
	protected boolean hasIcon;

	
	protected boolean hasProperties;

	private static final String TAG = Logger.makeLogTag(AbstractTheme.class);

	
	protected AbstractTheme(final Context context, final String packageName) {
		super(context, packageName);
		this.context = context;

		this.packageName = packageName;
		this.applicationLabel = packageName;
		final Resources resources = context.getResources();
		// getDefaultIcon is dispatched to the subclass before the subclass constructor body runs.
		// Every implementation here just returns a constant resource id.
		this.applicationIcon = resources.getDrawable(getDefaultIcon());

		this.hasFont = false;
		this.hasSkin = false;
		this.hasWallpaper = false;
		this.hasIcon = false;

		// An empty name, as TextUtils.isEmpty reports it, or the literal "default" selects the
		// built-in theme. Its labels come from this app's resources and loadItems is skipped, so
		// subclasses set its flags after super returns. Any other name runs loadItems now, before
		// subclass field initializers have run.
		if (!TextUtils.isEmpty(packageName) && !"default".equals(packageName)) {
			isDefault = false;
			loadItems();
		} else {
			isDefault = true;
			this.applicationLabel = context.getString(R.string.app_name);
			this.description = context.getString(R.string.app_name);
			this.applicationIcon = resources.getDrawable(R.drawable.ic_launcher);
			this.developerName = "Metro Launcher";
		}
	}

	/**
	 * Keeps only the packages whose resources define the array named by oldIconPack.
	 */
	protected static List<ResolveInfo> filterIconPacks(final PackageManager packageManager,
			final List<ResolveInfo> packIcons, final String iconPack, final String oldIconPack) {

		final List<ResolveInfo> validIcons = new ArrayList<ResolveInfo>();

		for (final ResolveInfo info : packIcons) {
			final String currentPackage = info.activityInfo.packageName;
			// A package the package manager cannot resolve is logged and skipped, so the rest of
			// the list is still checked.
			try {
				final Resources packageResources = packageManager.getResourcesForApplication(currentPackage);
				packageResources.getIdentifier(iconPack, "array", currentPackage);
				if (packageResources.getIdentifier(oldIconPack, "array", currentPackage) != 0) {
					try {
						validIcons.add(info);
					} catch (final Exception e) {
						Logger.e(TAG, e.getMessage(), e);
					}
				}
			} catch (final PackageManager.NameNotFoundException e) {
				Logger.e(TAG, e.getMessage(), e);
			}
		}

		return validIcons;
	}

	
	protected final void loadMeta(final String themeName, final String developerName, final String developerLink,
			final String themeDescription) {
		final String readName = readStringValue(themeName);
		if (readName != null) {
			this.applicationLabel = readName;
		}

		final PackageManager packageManager = context.getPackageManager();
		// When TextUtils.isEmpty reports the read title empty, the installed application's label
		// replaces it. If the package lookup throws, the error is swallowed, and the label and
		// icon keep their earlier values.
		try {
			final ApplicationInfo ai = packageManager.getApplicationInfo(this.packageName, 0);
			if (TextUtils.isEmpty(readName)) {
				this.applicationLabel = packageManager.getApplicationLabel(ai).toString();
			}
			this.applicationIcon = packageManager.getApplicationIcon(ai);
		} catch (final Exception e) {
		}

		final String readDeveloperName = readStringValue(developerName);
		if (readDeveloperName != null) {
			this.developerName = readDeveloperName;
		}

		final String readDeveloperLink = readStringValue(developerLink);
		if (readDeveloperLink != null) {
			this.developerLink = readDeveloperLink;
		}

		final String readDescription = readStringValue(themeDescription);
		if (readDescription != null) {
			this.description = readDescription;
		}
	}

	
	protected abstract void loadItems();

	
	public abstract void loadWallpaper();

	
	public abstract int getDefaultIcon();

	
	public abstract String getType();

	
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
		return this.preview;
	}

	
	public final String getDescription() {
		return description;
	}

	
	public final List<Drawable> getDrawables() {
		return this.drawables;
	}

	
	public final int getWallpaperID() {
		return this.wallpaperID;
	}

}
