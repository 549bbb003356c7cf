/*
 * Resolves a launchable activity's title and icon once per component, preferring
 * TileUtils.getDrawable over the package's own icon and falling back to a lazily made default
 * bitmap; the map is guarded by its own lock.
 */
package com.jalrinor.metro.lib.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.jalrinor.metro.lib.utils.TileUtils;
import com.jalrinor.win8.lib.R;

import java.util.HashMap;

/**
 * Caches the title and the theme-aware icon bitmap of each launchable activity by component.
 */
public class IconCache {

	private static class Entry {
		CharSequence title;
		Bitmap icon;
	}

	private final Context mContext;
	private final HashMap<ComponentName, Entry> mCache = new HashMap<ComponentName, Entry>();
	private Bitmap mDefaultIcon;

	public IconCache(final Context context) {
		// The application context is held so a long-lived cache does not keep an activity alive;
		// the given context is used only when none is returned.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Fills title and iconBitmap of the given app; the icon is never left null. */
	public void getTitleAndIcon(final AppInfo application, final ResolveInfo info) {
		synchronized (mCache) {
			Entry entry = mCache.get(application.componentName);
			if (entry == null) {
				final PackageManager pm = mContext.getPackageManager();
				entry = new Entry();
				entry.title = info.loadLabel(pm);
				Drawable drawable = TileUtils.getDrawable(mContext, info);
				if (drawable == null) {
					drawable = info.loadIcon(pm);
				}
				entry.icon = TileUtils.createIconBitmap(drawable, mContext);
				if (entry.icon == null) {
					entry.icon = getDefaultIcon();
				}
				// Entries are never removed, so an updated package keeps its first title and icon
				// for the life of this cache.
				mCache.put(application.componentName, entry);
			}
			application.title = entry.title;
			application.iconBitmap = entry.icon;
		}
	}

	private Bitmap getDefaultIcon() {
		if (mDefaultIcon == null) {
			mDefaultIcon = TileUtils.createIconBitmap(mContext.getResources().getDrawable(R.drawable.metro_icon), mContext);
		}
		return mDefaultIcon;
	}
}
