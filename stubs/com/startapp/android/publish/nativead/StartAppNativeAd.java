// Stand-in for the StartApp SDK's native ad loader: with no StartApp service, every load answers "no fill".
package com.startapp.android.publish.nativead;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd
{
	public StartAppNativeAd(Context context)
	{
	}

	public void loadAd(NativeAdPreferences prefs, AdEventListener listener)
	{
		listener.onFailedToReceiveAd(null);
	}

	public ArrayList<NativeAdDetails> getNativeAds()
	{
		return new ArrayList<>();
	}
}
