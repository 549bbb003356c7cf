/*
 * Turns a stored TileEntity into the adapter that presents it, picked by its tile type. App tiles
 * are resolved to the package's launchable activity through retrieveResolveInfo. Function tiles
 * are found by matching the content against BasicApplicationTiles names, and contact and shortcut
 * tiles are wrapped directly.
 */
package com.jalrinor.metro.lib.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.jalrinor.metro.lib.tile.bean.ContactBean;
import com.jalrinor.metro.lib.tile.container.AppResolveInfoContainer;
import com.jalrinor.metro.lib.tile.container.ContactAdapter;
import com.jalrinor.metro.lib.tile.container.FunctionAdapter;
import com.jalrinor.metro.lib.tile.container.ITileAdapter;
import com.jalrinor.metro.lib.tile.container.ShortcutAdapter;
import com.jalrinor.metro.lib.tiles.BasicApplicationTiles;
import com.jalrinor.metro.lib.utils.ContactUtils;

/**
 * Helper for anything, which is related to the {@link TileEntity}.
 */
public class TileEntityUtils {

    // ########################################################################
    // Constants
    // ########################################################################

    private static final String TAG = "TileEntityUtils";

    // ########################################################################
    // Static
    // ########################################################################
    /**
     * Returns the {@link ResolveInfo} of the given package name.
     *
     * @param context the Context to use
     * @param packageName The package name (as a {@link String}).
     * @return the {@link ResolveInfo} of the application
     */
    public static ResolveInfo retrieveResolveInfo(Context context, String packageName) {
	final PackageManager packageManager = context.getPackageManager();

	ResolveInfo info = null;

	try {
	    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
	    info = packageManager.resolveActivity(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
	} catch (Throwable t) {
	    Log.e(TAG, t.getMessage(), t);
	    // If the launch-intent lookup throws, an explicit MAIN/LAUNCHER intent limited to the
	    // package is resolved instead, without the default-only flag.
	    final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	    mainIntent.setPackage(packageName);
	    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

	    info = packageManager.resolveActivity(mainIntent, 0);
	}

	// May be null when nothing resolves; retrieveContainer then returns no adapter.
	return info;
    }

    public static ITileAdapter retrieveContainer(Context context, TileEntity entity) {
	if (entity == null) {
	    throw new IllegalArgumentException();
	}

	ITileAdapter container = null;

	int type = entity.getTType().intValue();

	// Function content must equal an enum name exactly, e.g. "Store" gives
	// BasicApplicationTiles.Store. An unknown name, an unresolved app, a widget or file tile, or
	// any other type leaves container null, so callers must handle null.
	switch (type) {
	case TileEntity.TYPE_FUNCTION:
	    String tileFunctionName = entity.getTContent();

	    for (BasicApplicationTiles func : BasicApplicationTiles.values()) {
		if (func.name().equals(tileFunctionName)) {
		    container = new FunctionAdapter(context, func);
		    // This break only leaves the loop; the break below leaves the switch.
		    break;
		}
	    }
	    break;
	case TileEntity.TYPE_APP:
	    String packageName = entity.getTContent();

	    ResolveInfo info = retrieveResolveInfo(context, packageName);

	    if (info != null) {
		container = new AppResolveInfoContainer(context, info);
	    }
	    break;
	case TileEntity.TYPE_CONTACT:
	    String contactID = entity.getTContent();

	    ContactBean bean = ContactUtils.getContactBean(context, contactID);

	    // The bean from ContactUtils is passed on as returned, without a null check here.
	    container = new ContactAdapter(context, bean);
	    break;
	case TileEntity.TYPE_SHORTCUT:
	    container = new ShortcutAdapter(context, entity);
	    break;
	default:
	    // NO-OP
	}
	return container;
    }
}
