/*
 * Hands the inherited DefaultNativeAdAdapter the fully qualified class name of
 * NativeMillenialMediaAdAdapter, with the context and callback unchanged.
 */
package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Reaches {@link NativeMillenialMediaAdAdapter} for networks configured by id.
 */
public class NativeMillenialMediaAdapter extends DefaultNativeAdAdapter
{
	public NativeMillenialMediaAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback, NativeMillenialMediaAdAdapter.class.getName());
	}
}
