// Stand-in for the StartApp SDK's native ad request options.
package com.startapp.android.publish.nativead;

public class NativeAdPreferences
{
	public NativeAdPreferences setAdsNumber(int adsNumber)
	{
		return this;
	}
}
