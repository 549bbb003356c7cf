package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Reaches {@link NativeAdmobAdAdapter} for networks configured by id.
 */
public class NativeAdmobAdapter extends DefaultNativeAdAdapter
{
	public NativeAdmobAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback, NativeAdmobAdAdapter.class.getName());
	}
}
