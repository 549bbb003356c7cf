// Stand-in for the InMobi native-ad adapter: its SDK is not part of this build, so every load answers "no fill".
package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Native ads of Inmobi: its SDK is not part of this build, so loads answer "no fill".
 */
public class NativeInmobiAdAdapter extends NoFillNativeAdAdapter
{
	public NativeInmobiAdAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback);
	}
}
