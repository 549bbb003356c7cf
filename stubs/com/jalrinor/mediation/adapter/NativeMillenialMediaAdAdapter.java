// Stand-in for the Millennial Media native-ad adapter: its SDK is not part of this build, so every load answers "no fill".
package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Native ads of MillenialMedia: its SDK is not part of this build, so loads answer "no fill".
 */
public class NativeMillenialMediaAdAdapter extends NoFillNativeAdAdapter
{
	public NativeMillenialMediaAdAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback);
	}
}
