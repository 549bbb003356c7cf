package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Builds the network's {@link NativeAdAdapter} from its class name, through its
 * (Context, INativeAdCallback) constructor.
 */
public class DefaultNativeAdAdapter extends NativeAdapter
{
	private final String networkClass;

	public DefaultNativeAdAdapter(Context context, INativeAdCallback adCallback, String networkClass)
	{
		super(context, adCallback);
		this.networkClass = networkClass;
	}

	@Override
	protected NativeAdAdapter getNativeAdAdapter() throws Throwable
	{
		return (NativeAdAdapter) Class.forName(networkClass)
				.getDeclaredConstructor(Context.class, INativeAdCallback.class)
				.newInstance(context, adCallback);
	}
}
