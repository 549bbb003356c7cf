package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Reaches {@link NativeInmobiAdAdapter} for networks configured by id.
 */
public class NativeInmobiAdapter extends DefaultNativeAdAdapter
{
	public NativeInmobiAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback, NativeInmobiAdAdapter.class.getName());
	}
}
