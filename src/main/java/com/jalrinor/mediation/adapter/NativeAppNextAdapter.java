package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Reaches {@link NativeAppNextAdAdapter} for networks configured by id.
 */
public class NativeAppNextAdapter extends DefaultNativeAdAdapter
{
	public NativeAppNextAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback, NativeAppNextAdAdapter.class.getName());
	}
}
