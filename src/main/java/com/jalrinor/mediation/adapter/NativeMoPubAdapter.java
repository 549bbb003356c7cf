package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Reaches {@link NativeMoPubAdAdapter} for networks configured by id.
 */
public class NativeMoPubAdapter extends DefaultNativeAdAdapter
{
	public NativeMoPubAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback, NativeMoPubAdAdapter.class.getName());
	}
}
