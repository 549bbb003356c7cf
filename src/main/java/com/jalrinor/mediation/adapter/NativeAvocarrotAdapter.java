package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Reaches {@link NativeAvocarrotAdAdapter} for networks configured by id.
 */
public class NativeAvocarrotAdapter extends DefaultNativeAdAdapter
{
	public NativeAvocarrotAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback, NativeAvocarrotAdAdapter.class.getName());
	}
}
