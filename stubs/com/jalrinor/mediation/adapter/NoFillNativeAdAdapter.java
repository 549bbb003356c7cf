// Stand-in base for the native-ad network adapters whose SDKs no registry serves: every load ends in the "no fill" error path.
package com.jalrinor.mediation.adapter;

import android.content.Context;
import android.view.View;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.mediation.INativeAdCallback;
import com.jalrinor.mediation.MediationAdNetwork;

/**
 * Adapter of a network whose SDK is not part of this build: every load answers "no fill".
 */
public abstract class NoFillNativeAdAdapter extends NativeAdAdapter
{
	private static final String TAG = Logger.makeLogTag(NoFillNativeAdAdapter.class);

	protected final INativeAdCallback adCallback;

	protected NoFillNativeAdAdapter(Context context, INativeAdCallback adCallback)
	{
		this.adCallback = adCallback;
	}

	@Override
	public void load(View adView, MediationAdNetwork network)
	{
		Logger.d(TAG, "No fill from " + network.getNetworkName());
		adCallback.onError();
	}
}
