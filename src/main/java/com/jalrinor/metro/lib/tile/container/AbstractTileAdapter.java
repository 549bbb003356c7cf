/*
 * Base for tile adapters: it holds the Android context and the model object that subclasses read
 * in their click, description and image methods.
 */
package com.jalrinor.metro.lib.tile.container;

import android.content.Context;
import android.widget.ImageView;

public abstract class AbstractTileAdapter<E> implements ITileAdapter<E> {

    private final Context context;
    /**
     * Subclasses read this field directly; it may be null, which ContactAdapter checks for.
     */
    protected E data;

    public AbstractTileAdapter(final Context context, final E data) {
        this.data = data;
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public void initImage(final ImageView view) {
        // Do nothing, here
    }

}
