/*
 * Reports one impression once a view is more than 50 percent visible. track creates a fresh
 * tracker and registers a scroll-changed listener and a global-layout listener on the view's
 * ViewTreeObserver. Both listeners call the synchronized checkImpression, which sets the
 * instance's flag and fires the callback at most once. After the impression, the scroll listener
 * detaches itself. The layout listener detaches the scroll listener and, when
 * ApplicationUtils.hasJellyBean is true, detaches itself.
 */
package com.jalrinor.mediation;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalrinor.basic.utils.ApplicationUtils;
import com.jalrinor.gui.utils.ViewUtils;

public class ImpressionTracker {

	// flag to determine if impression reported or not
	private boolean impressionReported = false;

	private ImpressionTracker() {
	}

	protected void trackImpl(final View view, final ImpressionCallback callback) {
		// Captured once for the layout listener's own removal, which is guarded by isAlive;
		// removeScrollListener instead fetches the view's current observer, because a captured
		// observer can stop being alive.
		final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				if (checkImpression(view, callback)) {
					// A true result means the impression is recorded, so this listener stops
					// checking.
					removeScrollListener(view, this);
				}
			}
		};
		viewTreeObserver.addOnScrollChangedListener(scrollListener);

		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				checkImpression(view, callback);
				if (impressionReported) {
					removeScrollListener(view, scrollListener);
				}
				// removeOnGlobalLayoutListener exists only from Jelly Bean. The scroll listener
				// is removed once the impression is reported.
				if (impressionReported && ApplicationUtils.hasJellyBean() && viewTreeObserver != null && viewTreeObserver.isAlive()) {
					viewTreeObserver.removeOnGlobalLayoutListener(this);
				}
			}
		});
	}

	private static void removeScrollListener(View view, ViewTreeObserver.OnScrollChangedListener listener) {
		ViewTreeObserver observer = view.getViewTreeObserver();
		if (observer != null && observer.isAlive()) {
			observer.removeOnScrollChangedListener(listener);
		}
	}

	public static void track(View view, ImpressionCallback callback) {
		// A fresh instance per call gives each tracked view its own reported flag.
		ImpressionTracker impressionTracker = new ImpressionTracker();
		impressionTracker.trackImpl(view, callback);
	}

	private synchronized boolean checkImpression(View view, ImpressionCallback callback) {

		if (!impressionReported) {
			// Must be strictly above 50: a view exactly half visible does not count, while 51
			// does.
			if (ViewUtils.getVisiblePercent(view) > 50) {
				if (!impressionReported) {
					impressionReported = true;
					if (callback != null) {
						callback.onImpressionTracked();
					}
				}
			}
		}

		return impressionReported;
	}

	public interface ImpressionCallback {

		void onImpressionTracked();
	}
}
