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
		int memCacheSize = 5 * 1024 * 1024;

		public ImageCacheParams(final Context context, final String uniqueName) {
		}

		/** Sets the memory cache size as a share of the app's maximum memory. */
		public void setMemCacheSizePercent(final float percent) {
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
		mMemoryCache.put(key, bitmap);
	}

	public Bitmap getBitmapFromMemCache(final String key) {
		return mMemoryCache.get(key);
	}

	public void clearCache() {
		mMemoryCache.evictAll();
	}
}
