/*
 * Represents an icon pack found through the com.fede.launcher icon-pack category. It is filtered
 * to packages declaring an icon_pack array, reports an icon pack but no skin, font or wallpaper,
 * and loads no previews.
 */
package com.jalrinor.metro.lib.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jalrinor.gui.R;

import java.util.List;

public class FedeIconPack extends AbstractTheme {

	
	public FedeIconPack(final Context context, final String packageName) {
		super(context, packageName);
		super.hasIcon = true;
		super.hasSkin = false;
		super.hasFont = false;
	}

	
	public static List<ResolveInfo> retrieveValidIconPacks(final PackageManager manager) {
		final List<ResolveInfo> iconPacks = retrieveIconPacks(manager);
		// The names are passed in the reverse order from the other packs, so the array tested here
		// is icon_pack.
		final List<ResolveInfo> appFilter = filterIconPacks(manager, iconPacks,
				"theme_iconpack", "icon_pack");
		return appFilter;
	}

	
	public static List<ResolveInfo> retrieveIconPacks(final PackageManager manager) {
		final Intent iconPackIntent = new Intent(Intent.ACTION_MAIN);
		iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
		final List<ResolveInfo> iconPacks = manager.queryIntentActivities(iconPackIntent, 0);
		return iconPacks;
	}

	@Override
	protected final void loadItems() {
		// No resource keys are read. loadMeta can still take the application icon from the package
		// manager.
		loadMeta(null, null, null, null);
	}

	@Override
	public final void loadWallpaper() {
	}

	@Override
	public final int getDefaultIcon() {
		return android.R.drawable.sym_def_app_icon;
	}

	@Override
	public final String getType() {
		return "lp_theme";
	}

	@Override
	public final boolean hasWallpaper() {
		return false;
	}


}
