// Stand-in for the MoPub native SDK's stream ad placer: there is no MoPub service here, it places no ads.
package com.mopub.nativeads;

import android.app.Activity;

public class MoPubStreamAdPlacer
{
	public MoPubStreamAdPlacer(Activity activity)
	{
	}

	public MoPubStreamAdPlacer(Activity activity, MoPubNativeAdPositioning.MoPubServerPositioning adPositioning)
	{
	}

	public MoPubStreamAdPlacer(Activity activity, MoPubNativeAdPositioning.MoPubClientPositioning adPositioning)
	{
	}

	MoPubStreamAdPlacer(Activity activity, NativeAdSource adSource, PositioningSource positioningSource)
	{
	}

	void handlePositioningLoad(MoPubNativeAdPositioning.MoPubClientPositioning positioning)
	{
	}
}
