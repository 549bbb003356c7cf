/*
 * Helpers for launcher tiles: storing a tile-to-widget mapping, drawing app icons into square
 * bitmaps, picking an icon from the launcher theme or the installed package, and preparing a new
 * tile. createNewTile uses the application's data source, its group and tile tables, and a
 * TileEntityStorageHelper grid to choose a group and a free cell for a medium tile with a random
 * colour. The icon bitmap code shares a static Canvas and Rect, so createIconBitmap serialises on
 * the canvas.
 */
package com.jalrinor.metro.lib.utils;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileGroupEntity;
import com.jalrinor.metro.lib.data.TileGroupSQLTable;
import com.jalrinor.metro.lib.data.TileSQLTable;
import com.jalrinor.metro.lib.theme.AbstractTheme;
import com.jalrinor.metro.lib.views.drawer.TileEntityStorageHelper;
import com.jalrinor.win8.lib.R;

import java.util.List;

public class TileUtils {

	public static final String TAG = "TileUtils";
	
	/**
	 * Stores "widget_" plus appWidgetId under the key "tile_" plus index; info is not read.
	 * commit() writes synchronously.
	 */
	public static void writePackage(final Context context, final int index, final AppWidgetProviderInfo info,
			final int appWidgetId) {
	       SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	       SharedPreferences.Editor ed = mPrefs.edit();
	       ed.putString("tile_" + index, "widget_" + appWidgetId);
	       ed.commit();
	}

    /**
     * Shared scratch objects, touched only inside the sCanvas lock in createIconBitmap.
     */
    private static final Rect sOldBounds = new Rect();
    private static final Canvas sCanvas = new Canvas();

    /**
     * Side length in pixels of each icon bitmap, from the app_icon_size dimension.
     */
    private static int getIconBitmapSize(final Context context) {
    	return context.getResources().getDimensionPixelSize(
				R.dimen.app_icon_size);
    }
	/**
	 * Draws the icon centred in a square bitmap of app_icon_size, keeping its aspect ratio; a null
	 * icon gives null. The icon's bounds are changed only for drawing and then put back, so other
	 * users of the same drawable keep their bounds.
	 */
	public static Bitmap createIconBitmap(final Drawable icon, final Context context) {
	    synchronized (sCanvas) { // we share the statics :-(
	        int width;
	        int height;
	        
	        final int iconBitmapSize = getIconBitmapSize(context);
	
	        width = height = iconBitmapSize;
	
	        // The PaintDrawable is given the target size as its intrinsic size, so it fills the
	        // whole square.
	        if (icon instanceof PaintDrawable) {
	            PaintDrawable painter = (PaintDrawable) icon;
	            painter.setIntrinsicWidth(width);
	            painter.setIntrinsicHeight(height);
	        } else if (icon instanceof BitmapDrawable) {
	            // Ensure the bitmap has a density.
	            BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
	            Bitmap bitmap2 = bitmapDrawable.getBitmap();
	            if (bitmap2.getDensity() == Bitmap.DENSITY_NONE) {
	                bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
	            }
	        } else if (icon == null)
	            return null;
	        int sourceWidth = icon.getIntrinsicWidth();
	        int sourceHeight = icon.getIntrinsicHeight();
	        // Example with a target of 48: a 96x48 source gives ratio 2.0, height 24 and width 48,
	        // so it is drawn at 48x24 with top offset 12. Square icons, and icons with no
	        // intrinsic size, fill the square.
	        if (sourceWidth > 0 && sourceHeight > 0) {
	            // There are intrinsic sizes.
	            final float ratio = (float) sourceWidth / sourceHeight;
	            if (sourceWidth > sourceHeight) {
	                height = (int) (width / ratio);
	            } else if (sourceHeight > sourceWidth) {
	                width = (int) (height * ratio);
	            }
	        }
	
	        // Draw a desired bitmap
	        final Bitmap bitmap = Bitmap.createBitmap(iconBitmapSize, iconBitmapSize, Bitmap.Config.ARGB_8888);
	
	        final Canvas canvas = sCanvas;
	        canvas.setBitmap(bitmap);
	
	        // Scale the icon proportionally to the canvas
	        final int left = (iconBitmapSize - width) / 2;
	        final int top = (iconBitmapSize - height) / 2;
	        sOldBounds.set(icon.getBounds());
	        icon.setBounds(left, top, left + width, top + height);
	        icon.draw(canvas);
	        icon.setBounds(sOldBounds);
	        // Detaching the bitmap lets the shared canvas be reused without keeping a reference to
	        // the returned bitmap.
	        canvas.setBitmap(null);
	
	        return bitmap;
	    }
	}

	/**
	 * The context's application must be a MetroLauncherLibApplication. A theme drawable for the
	 * screen density takes priority. Without a theme or a theme match, the activity icon is used.
	 */
	public static Drawable getDrawable(final Context context, ResolveInfo info) {
		Drawable ret = null;
		if (info == null) {
			return ret;
		}
		MetroLauncherLibApplication application = (MetroLauncherLibApplication) context
				.getApplicationContext();
		AbstractTheme theme = application.getLauncherTheme();
		if (theme != null) {
			Resources resources = context.getResources();
			final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
			int densityDpi = displayMetrics.densityDpi;
			// The theme resolves a resource for this activity at the current density; a null
			// result falls through to the activity's own icon.
			int appIcon = theme.getDrawableId(info, densityDpi);
			ret = theme.getDrawable(appIcon, densityDpi);
		}
		if (ret == null) {
			final ActivityInfo activityInfo = info.activityInfo;
			final String packageName = activityInfo.packageName;
			final PackageManager packageManager = context.getPackageManager();
			ret = info.activityInfo.loadIcon(packageManager);
		}
		return ret;
	}

	/**
	 * On SDK 15 and later this tries the app icon through the package's own resources, first at
	 * the screen density and then at 320, 240 and 213 dpi. It then falls back to
	 * ApplicationInfo.loadIcon, and returns null when the package cannot be found.
	 */
	public static Drawable getIconFromPackageName(String packageName, Context context) {
		Drawable appIcon = null;
		final PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		if ( Build.VERSION.SDK_INT >= 15) {
			try {
				final Resources ownResources = context.getResources();
				final int density = ownResources.getDisplayMetrics().densityDpi;
				final PackageInfo pi = pm.getPackageInfo(packageName, 0);
				final Context otherContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
				final Resources otherResources = otherContext.getResources();
				
				// An icon id of zero means the application declares no icon resource, so the
				// density lookup is skipped.
				if ( pi.applicationInfo.icon != 0 ) {
					appIcon = otherResources.getDrawableForDensity(pi.applicationInfo.icon, density);
					if ( appIcon != null ) {
						return appIcon;
					}
				}
				{ 
					// Tried in this order; a lookup that throws NotFoundException is logged and
					// the next density is tried.
					final int[] densities = { 320, 240, 213 }; 
					for (final int d : densities) { 
							try {
								appIcon = otherResources.getDrawableForDensity(pi.applicationInfo.icon, d); 
							} catch ( Resources.NotFoundException noexc ) {
								Logger.d(TAG, "NameNotFound for" + packageName + " @ density: " + d);
								continue; 
							} 
							if ( appIcon != null ) { 
								return appIcon; 
							} 
					}
				}
			} catch (Exception e) {
					// Any failure here, such as an unknown package name, is only logged, and the
					// lookup below still runs.
					Logger.e(TAG, e.getMessage(), e);
			} 
		}
		try {
			ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);			
		} catch (final PackageManager.NameNotFoundException e) {
			return appIcon;
		}
		appIcon = ai.loadIcon(pm);
		return appIcon;
	}

	/**
	 * getAllActiveData must return at least one group, because the last one is taken as the
	 * target. The returned entity is not written to the tile table by this method; only a newly
	 * created group is stored.
	 */
	public static TileEntity createNewTile(final Context context) throws SQLTableException {
		MetroLauncherLibApplication application = (MetroLauncherLibApplication) context.getApplicationContext();
		
		MetroSQLDataSource datasource = application.getDatasource();
		TileGroupSQLTable groupTable = datasource.getTileGroupTable();
		TileSQLTable tileTable = datasource.getTileTable();
		
		
		List<TileGroupEntity> groups = groupTable.getAllActiveData();
		TileGroupEntity targetGroup = groups.get(groups.size()-1);

		Long groupID = targetGroup.getGid();
		List<TileEntity> tiles = tileTable.getTilesByGroupID(groupID);
		// With ten or more tiles in the group, a new unnamed group row is added and the tile goes
		// into it.
		if (tiles.size() > 9) {
			/*
			 * Create a new group
			 */
			TileGroupEntity group = new TileGroupEntity();
			group.setName("");
			TileGroupEntity entity = groupTable.addData(group);
			groupID = entity.getGid();
			// Re-reading by the new group's id gives the tile list that the grid is filled from
			// below.
			tiles = tileTable.getTilesByGroupID(groupID);
		}
		// Call Tile Entity Storage helper
		int[] matrixSize = { 10, 8 };
		TileEntity[][] matrix = new TileEntity[matrixSize[0]][matrixSize[1]];
		TileEntityStorageHelper helper = new TileEntityStorageHelper(matrix);
		helper.setCanExtend(true);
		// Each existing tile is placed at its stored cell so that findNextFree treats those cells
		// as taken; a tile with a null grid X or Y would throw when unboxed.
		for (TileEntity tileEntity : tiles) {
			int gridX = tileEntity.getGridX().intValue();
			int gridY = tileEntity.getGridY().intValue();
			helper.applyContainer(tileEntity, gridX, gridY);
		}
		
		// Find new free container position
		TileEntity entity = new TileEntity();
		entity.setGroupID(groupID);
		entity.setSize(TileEntity.SIZE_MEDIUM);
		entity.setStatus("A");

		// Write color
		List<Integer> colors = application.getColors();
		// Index runs from 0 to size-1. The list must not be empty.
		int colorIndex = (int) (Math.random() * colors.size());
		int newColor = colors.get(colorIndex).intValue();
		// The colour is stored as its decimal int string; for example, opaque red 0xFFFF0000
		// becomes "-65536".
		entity.setBackground(String.valueOf(newColor));
		Point point = helper.findNextFree(entity);
		// With no free cell a toast is shown, and the entity is still returned with its group,
		// size and colour but no grid position.
		if (point != null) {
			// write entity
			entity.setGridX((long) point.x);
			entity.setGridY((long) point.y);
		} else {
			Toast.makeText(context, "Could not pin application",
					Toast.LENGTH_SHORT).show();
		}
		return entity;
	}

}
