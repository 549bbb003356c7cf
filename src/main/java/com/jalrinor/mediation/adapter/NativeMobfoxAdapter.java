package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Reaches {@link NativeMobfoxAdAdapter} for networks configured by id.
 */
public class NativeMobfoxAdapter extends DefaultNativeAdAdapter
{
	public NativeMobfoxAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback, NativeMobfoxAdAdapter.class.getName());
	}
}
