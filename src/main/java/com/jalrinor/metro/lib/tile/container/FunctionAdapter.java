/*
 * Adapts a built-in function tile to the tile view. Click handling, description text and symbol
 * image are all delegated to the function object, which receives the adapter's context.
 */
package com.jalrinor.metro.lib.tile.container;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalrinor.metro.lib.tiles.BasicApplicationTiles;
import com.jalrinor.win8.lib.R;

/**
 * State holder for the function tiles.
 *
 *
 */
public class FunctionAdapter extends AbstractTileAdapter<BasicApplicationTiles> {

    public FunctionAdapter(final Context context, final BasicApplicationTiles data) {

        super(context, data);
    }

    @Override
    public void handleClick(final View v) {

        data.performPreviousClick(this.getContext());
    }

    @Override
    public CharSequence getDescription() {

        return data.getDescription(this.getContext());
    }

    @Override
    public void initImage(final ImageView imageView) {

        int resource = data.getSymbolImage();

        // A value of -1 is treated as having no symbol, so the generic launcher icon is shown
        // instead.
        if (resource != -1) {

            imageView.setImageResource(resource);

        } else {

            imageView.setImageResource(R.drawable.metro_icon);
        }
    }
}
