package com.jalrinor.mediation.adapter;

import android.content.Context;
import android.view.View;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.mediation.INativeAdCallback;
import com.jalrinor.mediation.MediationAdNetwork;

/**
 * Reaches one network's {@link NativeAdAdapter}. Any failure of the network (missing class, SDK
 * error) is reported as "no fill" through the callback's onError, so the waterfall goes on.
 */
public abstract class NativeAdapter
{
	private static final String TAG = Logger.makeLogTag(NativeAdapter.class);

	protected Context context;
	protected INativeAdCallback adCallback;
	private MediationAdNetwork network;

	public NativeAdapter(Context context, INativeAdCallback adCallback)
	{
		this.context = context;
		this.adCallback = adCallback;
	}

	protected abstract NativeAdAdapter getNativeAdAdapter() throws Throwable;

	public void setNetwork(MediationAdNetwork network)
	{
		this.network = network;
	}

	public void init()
	{
		try {
			getNativeAdAdapter().init();
		} catch (Throwable t) {
			Logger.e(TAG, "init failed: " + t, t);
		}
	}

	public void load(View adView)
	{
		try {
			NativeAdAdapter adAdapter = getNativeAdAdapter();
			adAdapter.init();
			adAdapter.load(adView, network);
		} catch (Throwable t) {
			Logger.e(TAG, "load failed, no fill: " + t, t);
			if (adCallback != null) {
				adCallback.onError();
			}
		}
	}
}
