package com.jalrinor.gui.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An {@link ImageWorker} that makes bitmaps of a target size, decoding them sampled down.
 */
public abstract class ImageResizer extends ImageWorker {

	protected int mImageWidth;
	protected int mImageHeight;

	protected ImageResizer(final Context context, final int imageWidth, final int imageHeight) {
		super(context);
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
	}

	protected ImageResizer(final Context context, final int imageSize) {
		this(context, imageSize, imageSize);
	}

	/**
	 * Decodes a resource sampled down to at least reqWidth x reqHeight.
	 *
	 * @param cache unused by this memory-only cache
	 */
	public static Bitmap decodeSampledBitmapFromResource(final Resources res, final int resId, final int reqWidth,
			final int reqHeight, final ImageCache cache) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/** The largest power of two that keeps both sides at or above the requested size. */
	private static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
