/*
 * Wraps another INativeAdCallback and reports each of its five events to analytics. Every override
 * first forwards through the superclass, then initializes the tracker and sends an "Ad" event. The
 * event's action names what happened, its label is the network name, and its value is 0.
 */
package com.jalrinor.mediation;

import android.content.Context;

import com.jalrinor.gui.analytics.AnalyticsManager;

public class AnalyticsNativeAdCallbackAdapter extends NativeAdCallbackAdapter {

	private int networkID;
	private String networkName;
	private Context context;
	public AnalyticsNativeAdCallbackAdapter(Context context, INativeAdCallback origin, MediationAdNetwork network) {
		super(origin);
		// Copied once, so later changes to the network object are not seen here.
		networkID = network.getNetworkID();
		networkName = network.getNetworkName();
		this.context = context;
	}

	@Override
	public void onError() {
		super.onError();
		// The tracker is given the application context, not the context passed in.
		AnalyticsManager.initializeAnalyticsTracker(context.getApplicationContext());
		// String concatenation turns a null network name into the label "null".
		AnalyticsManager.sendEvent("Ad", "Error", ""+networkName, 0L);
	}

	@Override
	public void displayAd(INativeAd nativeAd) {
		super.displayAd(nativeAd);
		AnalyticsManager.initializeAnalyticsTracker(context.getApplicationContext());
		AnalyticsManager.sendEvent("Ad", "Fill", ""+networkName, 0L);
	}

	@Override
	public void showImpression() {
		super.showImpression();
		AnalyticsManager.initializeAnalyticsTracker(context.getApplicationContext());
		AnalyticsManager.sendEvent("Ad", "Impression", ""+networkName, 0L);
	}

	@Override
	public void adClicked() {
		super.adClicked();
		AnalyticsManager.initializeAnalyticsTracker(context.getApplicationContext());
		AnalyticsManager.sendEvent("Ad", "Click", ""+networkName, 0L);
	}

	@Override
	public void load() {
		super.load();
		AnalyticsManager.initializeAnalyticsTracker(context.getApplicationContext());
		AnalyticsManager.sendEvent("Ad", "Load", ""+networkName, 0L);
	}
}
