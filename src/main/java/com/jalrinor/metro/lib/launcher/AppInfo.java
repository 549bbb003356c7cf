package com.jalrinor.metro.lib.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.jalrinor.metro.lib.utils.IntentUtils;
import com.jalrinor.metro.lib.utils.TileUtils;

/**
 * An installed, launchable application as the drawer and the app tiles show it: title, icon,
 * component and launch intent. The advertisement form marks a native-ad cell in the drawer.
 */
public class AppInfo {

	public CharSequence title;
	public Bitmap iconBitmap;
	public ComponentName componentName;
	public Intent intent;

	private final boolean advertisement;

	public AppInfo(final boolean advertisement) {
		this.advertisement = advertisement;
	}

	/**
	 * @param user unused (kept for the callers' form)
	 * @param iconCache the cache that fills title and icon; null loads them from the package manager
	 */
	public AppInfo(final Context context, final ResolveInfo info, final Object user, final IconCache iconCache) {
		this.advertisement = false;
		this.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		this.intent = IntentUtils.readApplicationIntent(info);
		if (iconCache != null) {
			iconCache.getTitleAndIcon(this, info);
		} else {
			final PackageManager pm = context.getPackageManager();
			this.title = info.loadLabel(pm);
			this.iconBitmap = TileUtils.createIconBitmap(info.loadIcon(pm), context);
		}
	}

	public boolean isAdvertisement() {
		return advertisement;
	}
}
