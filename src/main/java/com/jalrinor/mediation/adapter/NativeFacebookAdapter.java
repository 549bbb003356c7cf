package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Reaches {@link NativeFacebookAdAdapter} for networks configured by id.
 */
public class NativeFacebookAdapter extends DefaultNativeAdAdapter
{
	public NativeFacebookAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback, NativeFacebookAdAdapter.class.getName());
	}
}
