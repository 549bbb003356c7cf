/*
 * Maps launcher tile slots to what they show. Each slot is kept as a string under the key "tile_"
 * plus its index in the default shared preferences. The writers store a plain package name,
 * "main_" plus a BasicApplicationTiles constant name, or "widget_" plus an app widget id.
 * readIndexObject turns that string back into an enum constant, a new widget host view or the raw
 * string. Core tiles use indexes 20 to 100 and widgets 200 to 204, and the two next-index methods
 * scan those ranges to find where a new entry goes.
 */
package com.gardabex.win8.launcher.utils;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.WindowsLauncherApplication;
import com.gardabex.win8.launcher.theme.AbstractTheme;
import com.gardabex.win8.launcher.tiles.BasicApplicationTiles;

public class TileUtils {
	
	/**
	 * Returns the empty string when the key has never been written.
	 */
	public static String readPackageFromIndex(Context context, int index) {
		
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		 
		String packageName = mPrefs.getString("tile_"+index, "");
		return packageName;
	}
	
	/**
	 * A "main_" value whose suffix names no constant leaves the loop without a match and comes
	 * back as the raw string.
	 */
	public static Object readIndexObject(Context context, int index) {
		
		String packageName = readPackageFromIndex(context, index);
		
		//check if the package is a main application
		if (packageName != null && packageName.startsWith("main_")) {
			
			String propertyName = packageName.replace("main_", "");
			
			for (BasicApplicationTiles tiles : BasicApplicationTiles.values()) {
				if (tiles.name().equals(propertyName)) {
					return tiles;
				}
			}
			
		} else if (packageName != null && packageName.startsWith("widget_")) {
			
			String propertyName = packageName.replace("widget_", "");
			
			// A suffix that is not a number makes this throw NumberFormatException.
			int appWidgetId = Integer.valueOf(propertyName);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			//Bind the widget to the AppWidgetHost
			AppWidgetHost appWidgetHost = new AppWidgetHost(context, 1202);
			
			AppWidgetProviderInfo newAppWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);

			
			AppWidgetHostView hostView = appWidgetHost.createView(context, appWidgetId, newAppWidgetProviderInfo);
			hostView.setAppWidget(appWidgetId, newAppWidgetProviderInfo);
			
			return hostView;
			
		} 
	
		// An empty or missing slot becomes null, so callers can treat an unused slot as absent.
		return TextUtils.isEmptyNullable(packageName) ? null : packageName;
	}
	
	public static void writePackage(Context context, int index, String packageName) {
		
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putString("tile_"+index, packageName);
		
		// commit blocks until the value is written, so it is stored before this method returns.
		ed.commit();

	}
	
	public static void writePackage(Context context, int index, BasicApplicationTiles basicTile) {
		
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor ed = mPrefs.edit();
		// The "main_" prefix is what readIndexObject checks to map the value back to the enum
		// constant.
		ed.putString("tile_"+index, "main_"+basicTile.name());
		
		ed.commit();

	}
	
	public static void writePackage(Context context, int index, ResolveInfo info) {
		
		// Only the package name is kept, so two activities of one package read back the same.
		writePackage(context, index, info.activityInfo.packageName);
		
	}

	/**
	 * Scans down from 100 and returns one past the highest slot with a non-widget value, so gaps
	 * below it are never reused. With slots 20, 21 and 23 filled it returns 24, with none filled
	 * it returns 20, and with slot 100 filled it returns 101.
	 */
	public static int getNextTileIndex(Context context) {
		
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		 
		int newIndex = -1;
		//start with core tiles
		for (int i = 100; i >= 20; i--) {
			
			String val = mPrefs.getString("tile_"+i, "");
			
			if (TextUtils.isEmptyNullable(val)) {
				continue;	
			}
			
			// Widget entries in this range do not count as occupied.
			if (val.startsWith("widget_")) {
				continue;
			}
			
			newIndex = i+1;
			break;
			
		}
		
		if (newIndex == -1) {
			//no used index found
			newIndex = 20;
		}

		return newIndex;
	}

	/**
	 * Writes the given appwidget to the specified index
	 * @param context
	 * @param index
	 * @param info
	 * @param appWidgetId The app widget id that should be written
	 */
	public static void writePackage(Context context, int index,
			AppWidgetProviderInfo info, int appWidgetId) {
		
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor ed = mPrefs.edit();
		// Only the id is stored; the provider info is fetched again from AppWidgetManager when the
		// slot is read.
		ed.putString("tile_"+index, "widget_"+appWidgetId);
		
		ed.commit();
		
	}

	/**
	 * Same downward scan over 200 to 204, but any non-empty value counts. Widgets in 200 and 201
	 * give 202, an empty range gives 200, and a filled 204 gives 205.
	 */
	public static int findNextWidgetIndex(Context context) {
		

		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		
		int newIndex = -1;
		for (int i = 204; i >= 200; i--) {
			
			String val = mPrefs.getString("tile_"+i, "");
			
			if (TextUtils.isEmptyNullable(val)) {
				continue;	
			}
			
			newIndex = i+1;
			break;
			
		}
		
		if (newIndex == -1) {
			//no used index found
			newIndex = 200;
		}

		return newIndex;

	}

	/**
	 * A theme drawable at the screen density wins; with no theme, or when the theme returns null,
	 * the activity's own icon from the PackageManager is used.
	 */
	public static Drawable getDrawable(Context contect, ResolveInfo info) {
		
		Drawable drawable = null;
		
		AbstractTheme theme = WindowsLauncherApplication.getApplication().getLauncherTheme();
		if (theme != null) {
			
			int density = contect.getResources().getDisplayMetrics().densityDpi;
			drawable = theme.getDrawable(info, density);
			
		}
		
		if (drawable == null) {
			drawable = info.activityInfo.loadIcon(contect.getPackageManager());
		}
		
		
		return drawable;
	}

}
