/*
 * Forwards each INativeAdCallback event to a wrapped callback, and does nothing when no callback
 * was given, as with the no-argument constructor. Subclasses override an event and call super to
 * keep forwarding.
 */
package com.jalrinor.mediation;

public class NativeAdCallbackAdapter implements INativeAdCallback {

	private INativeAdCallback origin;

	public NativeAdCallbackAdapter() {
		super();
	}

	public NativeAdCallbackAdapter(INativeAdCallback origin) {
		this.origin = origin;
	}

	@Override
	public void displayAd(INativeAd nativeAd) {
		if (origin != null) {
			origin.displayAd(nativeAd);
		}
	}

	@Override
	public void onError() {
		if (origin != null) {
			origin.onError();
		}
	}

	@Override
	public void showImpression() {
		if (origin != null) {
			origin.showImpression();
		}
	}

	@Override
	public void adClicked() {
		if (origin != null) {
			origin.adClicked();
		}
	}

	@Override
	public void load() {
		if (origin != null) {
			origin.load();
		}
	}
}
