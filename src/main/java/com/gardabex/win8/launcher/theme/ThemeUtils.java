/*
 * Picks the icon pack class for a theme from its package tag, and uses WindowsIconPack for any
 * other tag.
 */
package com.gardabex.win8.launcher.theme;

import android.content.Context;

public class ThemeUtils {

	public static AbstractTheme createTheme(Context fromActivity,
			String themeName, String packageTag, String themePackageName) {

		final AbstractTheme resVar;
		// equals is called on the literal, so a null packageTag reaches the final else instead of
		// throwing.
		if ("apex_theme".equals(packageTag)) {
			resVar = new ApexIconPack(fromActivity, themePackageName);
		} else if ("adw_theme".equals(packageTag)) {
			resVar = new ADWIconPack(fromActivity, themePackageName);
		} else if ("lp_theme".equals(packageTag)) {
			resVar = new FedeIconPack(fromActivity, themePackageName);
		} else if ("go_theme".equals(packageTag)) {
			resVar = new GoIconPack(fromActivity, themePackageName);
		} else {
			resVar = new WindowsIconPack(fromActivity, themePackageName
					);
		}
		
		return resVar;
	}

}
