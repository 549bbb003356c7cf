package com.jalrinor.metro.lib.tile.container;

import android.view.View;
import android.widget.ImageView;

/**
 * Interface for initialize values on Tile view.
 *
 *
 */
public interface ITileAdapter<E> {

    /**
     * Handle the click.
     *
     * @param v is the source view
     */
    void handleClick(final View v);

    /**
     * Provide Description.
     *
     * @return text representing the content
     */
    CharSequence getDescription();

    /**
     * Init the Backgroud image.
     *
     * @param imageView
     */
    void initImage(final ImageView imageView);
}
