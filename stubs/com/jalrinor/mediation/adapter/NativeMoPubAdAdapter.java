// Stand-in for the MoPub native-ad adapter: its SDK is not part of this build, so every load answers "no fill".
package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Native ads of MoPub: its SDK is not part of this build, so loads answer "no fill".
 */
public class NativeMoPubAdAdapter extends NoFillNativeAdAdapter
{
	public NativeMoPubAdAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback);
	}
}
