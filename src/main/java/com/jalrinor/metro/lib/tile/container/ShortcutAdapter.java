/*
 * Turns a stored tile entity into a launchable shortcut. The entity's content holds the intent
 * action and a flattened component name. Its additional text holds the description followed by
 * typed extras, and its background holds a resource reference into another package. A click
 * rebuilds the intent from these strings and starts it; image setup loads the referenced drawable
 * or falls back to the launcher icon.
 */
package com.jalrinor.metro.lib.tile.container;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.win8.lib.R;

/**
 * Shortcut TileAdapter.
 *
 *
 */
public class ShortcutAdapter extends AbstractTileAdapter<TileEntity> {

    private static final String TAG = Logger.makeLogTag(ShortcutAdapter.class);

    /**
     * Ctor.
     *
     * @param context
     * @param data
     */
    public ShortcutAdapter(final Context context, final TileEntity data) {
        super(context, data);

    }

    @Override
    public void handleClick(final View v) {

        String content = data.getTContent();
        // Content needs at least two semicolon-separated parts: the action first, then a component
        // in ComponentName's flattened form, such as "pkg/pkg.MainActivity".
        String[] split = content.split("\\;");
        String action = split[0];
        String component = split[1];
        ComponentName name = ComponentName.unflattenFromString(component);

        String addtxt = data.getAddtxt();
        // Additional text has the form "description;key#value#type;...". For example,
        // "Dial;count#3#java.lang.Integer" adds the Integer extra count=3.
        split = addtxt.split("\\;");

        Intent shortCut = new Intent();
        shortCut.setAction(action);
        shortCut.setComponent(name);

        // Start with 1. the String[0] contains the description.
        for (int pos = 1; pos < split.length; pos++) {

            String bundleTxt = split[pos];
            String[] bundleSplit = bundleTxt.split("\\#");

            String key = bundleSplit[0];
            String value = bundleSplit[1];
            String clazz = bundleSplit[2];

            // Types are matched case-insensitively against canonical class names. An entry of any
            // other type gets no extra but is still logged below.
            if (clazz.equalsIgnoreCase(String.class.getCanonicalName())) {

                shortCut.putExtra(key, value);

            } else if (clazz.equalsIgnoreCase(Integer.class.getCanonicalName())) {

                Integer intValue = Integer.valueOf(value);
                shortCut.putExtra(key, intValue);

            } else if (clazz.equalsIgnoreCase(Float.class.getCanonicalName())) {

                Float floatValue = Float.valueOf(value);
                shortCut.putExtra(key, floatValue);
            }
            Logger.d(TAG, String.format("%s %s %s", key, value, clazz));
        }

        // A failing start, such as no matching activity, is only logged, so the click has no
        // visible effect.
        try {

            Context context = this.getContext();
            context.startActivity(shortCut);

        } catch (Throwable t) {

            Logger.e(TAG, t.getMessage(), t);
        }
    }

    @Override
    public CharSequence getDescription() {

        // The description is the first semicolon-separated part, even when no extras follow.
        String addtxt = data.getAddtxt();
        String[] split = addtxt.split("\\;");
        return split[0];
    }

    @Override
    public void initImage(final ImageView imageView) {

        try {

            performInitImage(imageView);

        } catch (Throwable t) {

            Log.e(TAG, t.getMessage(), t);
            imageView.setImageResource(R.drawable.metro_icon);
        }
    }

    /**
     * Extract background ressource.
     *
     * @param imageView
     */
    protected void performInitImage(final ImageView imageView) {

        String ressourceName = data.getBackground();

        Context context = this.getContext();
        PackageManager manager = null;
        Resources resources = context.getResources();

        // The background reference has the form "package:type/name". For example,
        // "pkg:drawable/icon" gives package pkg, type drawable and name icon.
        String[] split = ressourceName.split("\\:");

        String defPackage = split[0];
        split = split[1].split("\\/");
        String defType = split[0];
        String name = split[1];

        // If the package is not installed, resources keeps this application's own resources, and
        // the lookup below runs there with the other package name.
        try {

            manager = context.getPackageManager();
            resources = manager.getResourcesForApplication(defPackage);

        } catch (PackageManager.NameNotFoundException e) {

            LogHelper.e(TAG, e.getMessage(), e);
        }

        int id = resources.getIdentifier(name, defType, defPackage);

        // getIdentifier returns 0 when the resource is not found
        if (id != 0) {

            try {
                Drawable resource = resources.getDrawable(id);
                imageView.setImageDrawable(resource);

            } catch (Throwable t) {

                Log.e(TAG, t.getMessage(), t);
            }

        } else {

            imageView.setImageResource(R.drawable.metro_icon);
        }

    }

}
