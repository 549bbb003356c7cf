package com.jalrinor.gui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.jalrinor.basic.utils.Logger;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps into ImageViews on worker threads: the subclass makes the bitmap from any data
 * object ({@link #processBitmap(Object)}), the optional {@link ImageCache} keeps it. Work can be
 * paused (e.g. while a list flings) and left early (when the screen goes away).
 */
public abstract class ImageWorker {

	private static final String TAG = Logger.makeLogTag(ImageWorker.class);
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Object mPauseWorkLock = new Object();
	/** The data each view shows last, so a late result for an older request is dropped. */
	private final Map<ImageView, Object> mRequests = new WeakHashMap<ImageView, Object>();
	private ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	private boolean mPauseWork = false;
	private volatile boolean mExitTasksEarly = false;

	protected ImageWorker(final Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Shows the cached bitmap of data at once, else the loading image while a worker makes it.
	 */
	public void loadImage(final Object data, final ImageView imageView) {
		if (data == null || imageView == null) {
			return;
		}
		final String key = String.valueOf(data);
		final Bitmap cached = mImageCache != null ? mImageCache.getBitmapFromMemCache(key) : null;
		if (cached != null) {
			synchronized (mRequests) {
				mRequests.remove(imageView);
			}
			imageView.setImageBitmap(cached);
			return;
		}
		synchronized (mRequests) {
			mRequests.put(imageView, data);
		}
		if (mLoadingBitmap != null) {
			imageView.setImageBitmap(mLoadingBitmap);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (mPauseWorkLock) {
					while (mPauseWork && !mExitTasksEarly) {
						try {
							mPauseWorkLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				if (mExitTasksEarly || !isCurrent(imageView, data)) {
					return;
				}
				Bitmap bitmap = null;
				try {
					bitmap = processBitmap(data);
				} catch (Throwable t) {
					Logger.e(TAG, "Could not load image for " + key, t);
				}
				final ImageCache cache = mImageCache;
				if (bitmap != null && cache != null) {
					cache.addBitmapToCache(key, bitmap);
				}
				final Bitmap result = bitmap;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && !mExitTasksEarly && isCurrent(imageView, data)) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	private boolean isCurrent(final ImageView imageView, final Object data) {
		synchronized (mRequests) {
			return mRequests.get(imageView) == data;
		}
	}

	/** Makes the bitmap of the given data; runs on a worker thread. */
	protected abstract Bitmap processBitmap(Object data);

	public void setLoadingImage(final int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	/** Adds a memory cache built from the given parameters (the fragment manager is not needed). */
	public void addImageCache(final FragmentManager fragmentManager, final ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	public void setExitTasksEarly(final boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		setPauseWork(false);
	}

	public void setPauseWork(final boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	public boolean isPauseWork() {
		synchronized (mPauseWorkLock) {
			return mPauseWork;
		}
	}

	/** The cache lives in memory only: nothing is written out. */
	public void flushCache() {
	}

	public void closeCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
			mImageCache = null;
		}
	}
}
