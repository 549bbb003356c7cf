package com.jalrinor.metro.lib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An app icon bitmap drawn filtered at whatever bounds it is given.
 */
public class FastBitmapDrawable extends BitmapDrawable {

	public FastBitmapDrawable(final Bitmap bitmap) {
		super(null, bitmap);
		setFilterBitmap(true);
	}
}
