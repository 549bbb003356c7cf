package com.jalrinor.gui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of the bitmaps an {@link ImageWorker} has loaded, sized as a share of the app's
 * memory.
 */
public class ImageCache {

	/**
	 * Settings of an {@link ImageCache}.
	 */
	public static class ImageCacheParams {
		final String uniqueName;
		int memCacheSize = 5 * 1024 * 1024;

		public ImageCacheParams(final Context context, final String uniqueName) {
			this.uniqueName = uniqueName;
		}

		/** Sets the memory cache size as a share (0.01 - 0.8) of the app's maximum memory. */
		public void setMemCacheSizePercent(final float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8");
			}
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
		}
	}

	private final LruCache<String, Bitmap> mMemoryCache;

	public ImageCache(final ImageCacheParams params) {
		mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(final String key, final Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public void addBitmapToCache(final String key, final Bitmap bitmap) {
		if (key != null && bitmap != null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(final String key) {
		return key == null ? null : mMemoryCache.get(key);
	}

	public void clearCache() {
		mMemoryCache.evictAll();
	}
}
