package com.jalrinor.metro.lib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalrinor.metro.lib.launcher.IconCache;
import com.jalrinor.metro.lib.launcher.WidgetPreviewLoader;

/**
 * The process-wide launcher state: the icon cache and the app model, which it registers for
 * locale and package changes. Created on the main thread on first use.
 */
public class MetroLauncherState {

	private static Context sContext;

	private static MetroLauncherState sInstance;

	private final IconCache mIconCache;

	private final MetroLauncherModel mModel;

	private WidgetPreviewLoader mWidgetCache;

	/**
	 * A state made for another application context (a test's earlier application) is dropped.
	 */
	public static void setApplicationContext(Context context) {
		if (sContext != context.getApplicationContext()) {
			sInstance = null;
		}
		sContext = context.getApplicationContext();
	}

	public static MetroLauncherState getInstance() {
		if (sInstance == null) {
			sInstance = new MetroLauncherState();
		}
		return sInstance;
	}

	private MetroLauncherState() {
		mIconCache = new IconCache(sContext);
		mModel = new MetroLauncherModel(this, mIconCache, null);

		sContext.registerReceiver(mModel, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
		IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		packageFilter.addDataScheme("package");
		sContext.registerReceiver(mModel, packageFilter);
	}

	/**
	 * Makes the activity's callbacks the receiver of the model's binds.
	 */
	public MetroLauncherModel setLauncher(MetroHomeActivity launcher, MetroLauncherLauncherCallback callbacks) {
		mModel.initialize(callbacks);
		return mModel;
	}

	public IconCache getIconCache() {
		return mIconCache;
	}

	/**
	 * The widget previews of the drawer, made on first use.
	 */
	public WidgetPreviewLoader getWidgetCache() {
		if (mWidgetCache == null) {
			mWidgetCache = new WidgetPreviewLoader(sContext);
		}
		return mWidgetCache;
	}

	public MetroLauncherModel getModel() {
		return mModel;
	}

	public Context getContext() {
		return sContext;
	}
}
