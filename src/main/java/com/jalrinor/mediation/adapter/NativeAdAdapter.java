package com.jalrinor.mediation.adapter;

import android.view.View;

import com.jalrinor.mediation.MediationAdNetwork;

/**
 * Loads native ads of one network into an ad view and answers through the request's callback.
 */
public abstract class NativeAdAdapter
{
	/** Starts the network's SDK; networks that need no start leave it empty. */
	protected void init()
	{
	}

	public abstract void load(View adView, MediationAdNetwork network);
}
