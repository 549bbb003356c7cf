/*
 * Chooses an icon pack implementation from the type string: apex_theme, adw_theme, lp_theme and
 * go_theme each map to their own class. Any other type, including null, falls back to
 * MetroIconPack, and the name parameter is not used.
 */
package com.jalrinor.metro.lib.theme;

import android.content.Context;

public class ThemeUtils {

	public static AbstractTheme createTheme(final Context context, final String name, final String type,
			final String packageName) {
		AbstractTheme themLib = null;
		if ("apex_theme".equals(type)) {
			themLib = new ApexIconPack(context, packageName);
		} else if ("adw_theme".equals(type)) { 
			themLib = new ADWIconPack(context, packageName);
		} else if ("lp_theme".equals(type)) { 
			themLib = new FedeIconPack(context, packageName);
		} else if ("go_theme".equals(type)) {
			themLib = new GoIconPack(context, packageName);
		} else {
			themLib = new MetroIconPack(context, packageName);
		}
		return themLib;
	}
}
