// Stand-in for the Mobfox native-ad adapter: its SDK is not part of this build, so every load answers "no fill".
package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Native ads of Mobfox: its SDK is not part of this build, so loads answer "no fill".
 */
public class NativeMobfoxAdAdapter extends NoFillNativeAdAdapter
{
	public NativeMobfoxAdAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback);
	}
}
