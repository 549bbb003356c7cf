package com.jalrinor.gui.image;

import android.content.Context;

/**
 * The image loader the screens hold; subclasses say how each kind of data becomes a bitmap.
 */
public abstract class ImageFetcher extends ImageResizer {

	public ImageFetcher(final Context context, final int imageWidth, final int imageHeight) {
		super(context, imageWidth, imageHeight);
	}

	public ImageFetcher(final Context context, final int imageSize) {
		super(context, imageSize);
	}
}
