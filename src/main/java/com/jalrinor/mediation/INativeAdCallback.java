/*
 * Declares the five events a mediated native ad reports: load, display, error, impression and
 * click.
 */
package com.jalrinor.mediation;

public interface INativeAdCallback {
	void load();
	void displayAd(INativeAd nativeAd);
	void onError();
	void showImpression();
	void adClicked();
}
