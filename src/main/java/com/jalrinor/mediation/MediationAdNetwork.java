/*
 * Holds the settings for one ad network in mediation: numeric ID, display name, adapter class
 * name, publisher and ad unit IDs, and fill rate. The four-argument constructor, which the others
 * reach, stores the values and maps IDs 1 to 11 to a name; any other ID logs an error. Subclasses
 * set networkClass. load wraps it in a DefaultNativeAdAdapter with the callback, hands the adapter
 * this network and starts loading with the action layout.
 */
package com.jalrinor.mediation;

import android.content.Context;
import android.view.View;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.mediation.adapter.DefaultNativeAdAdapter;
import com.jalrinor.mediation.adapter.NativeAdapter;

public class MediationAdNetwork {

	private final String TAG = Logger.makeLogTag(getClass());

	// 1 - admob
	// 2 - facebook
	// 3 - inmobi
	// 4 - Appnext
	// 5 - Start App
	// 6 - Pubnative
	// 7 - Avocarrot
	// 8 - MoPub
	// 9 - MobFox
	// 10 - Millennial
	// 11 - Pingstart
	protected int networkID;
	protected String networkName;
	protected String networkClass;

	/**
	 * Stays 1.0 through the shorter constructors; the four-argument one stores whatever it is
	 * given, null included.
	 */
	private Double fillrate = 1.0;

	private String publishID;
	private String adUnitID;

	public MediationAdNetwork(int networkID, String publishID, String adUnitID) {
		this(networkID, publishID, adUnitID, 1.0);
	}

	public MediationAdNetwork(int networkID) {
		this(networkID, null, null);
	}

	public MediationAdNetwork(int networkID, String publishID, String adUnitID, Double fillrate) {
		this.networkID = networkID;
		this.publishID = publishID;
		this.adUnitID = adUnitID;
		this.fillrate = fillrate;
		switch (networkID) {
			case 1:
				networkName = "Admob";
			break;
			case 2:
				networkName = "Facebook";
			break;
			case 3:
				networkName = "InMobi";
			break;
			case 4:
				networkName = "Appnext";
			break;
			case 5:
				networkName = "StartApp";
			break;
			case 6:
				networkName = "Pubnative";
			break;
			case 7:
				networkName = "Avocarrot";
			break;
			case 8:
				networkName = "MoPub";
			break;
			case 9:
				networkName = "MobFox";
			break;
			case 10:
				networkName = "Millenial";
			break;
			case 11:
				networkName = "Pingstart";
			break;

			// An unknown ID leaves networkName null, which AnalyticsNativeAdCallbackAdapter then
			// reports as the label "null".
			default:
				Logger.e(TAG, "Invalid ad network: "+networkID);
			break;
		}
	}

	/**
	 * Returns the same field as getNetworkID.
	 */
	public int getId() {
		return networkID;
	}

	public String getPublishID() {
		return publishID;
	}

	public String getAdUnitID() {
		return adUnitID;
	}

	public Double getFillrate() {
		return fillrate;
	}

	public void setAdUnitID(String adUnitID) {
		this.adUnitID = adUnitID;
	}

	public int getNetworkID() {
		return networkID;
	}

	public String getNetworkClass() {
		return networkClass;
	}

	public String getNetworkName() {
		return networkName;
	}

	/**
	 * Fills the publisher ID only while none is set, so a constructor value or an earlier call
	 * wins; validateUnitID works the same way, while setAdUnitID always overwrites.
	 */
	public void validatePuplisherID(String publisherID) {
		if (this.publishID == null) {
			this.publishID = publisherID;
		}
	}

	public void validateUnitID(String unitID) {
		if (this.adUnitID == null) {
			this.adUnitID = unitID;
		}
	}

	/**
	 * Returns false only when no adapter class name is set; true means the adapter was created and
	 * asked to load, and ad results arrive through adCallback.
	 */
	public boolean load(Context context, View actionLayout, INativeAdCallback adCallback) {
		boolean loaded = false;
		String networkClass = getNetworkClass();
		if (networkClass != null) {
			NativeAdapter adAdapter = new DefaultNativeAdAdapter(context, adCallback, networkClass);
			adAdapter.setNetwork(this);
			adAdapter.load(actionLayout);
			loaded = true;
		}
		return loaded;
	}
}
