// Stand-in for the Admob native-ad adapter: its SDK is not part of this build, so every load answers "no fill".
package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.mediation.INativeAdCallback;

/**
 * Native ads of Admob: its SDK is not part of this build, so loads answer "no fill".
 */
public class NativeAdmobAdAdapter extends NoFillNativeAdAdapter
{
	public NativeAdmobAdAdapter(Context context, INativeAdCallback adCallback)
	{
		super(context, adCallback);
	}
}
