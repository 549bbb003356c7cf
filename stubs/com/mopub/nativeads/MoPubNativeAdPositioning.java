// Stand-in for the MoPub native SDK's ad positions: only the two kinds the placer names.
package com.mopub.nativeads;

public class MoPubNativeAdPositioning
{
	public static class MoPubServerPositioning
	{
	}

	public static class MoPubClientPositioning
	{
	}
}
