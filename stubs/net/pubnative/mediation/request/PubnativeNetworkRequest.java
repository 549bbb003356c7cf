// Stand-in for the PubNative mediation SDK's ad request: with no PubNative service, every request answers "no fill".
package net.pubnative.mediation.request;

import android.content.Context;

import net.pubnative.mediation.request.model.PubnativeAdModel;

public class PubnativeNetworkRequest
{
	public interface Listener
	{
		void onPubnativeNetworkRequestLoaded(PubnativeNetworkRequest request, PubnativeAdModel ad);

		void onPubnativeNetworkRequestFailed(PubnativeNetworkRequest request, Exception ex);
	}

	public void setCacheResources(boolean cacheResources)
	{
	}

	public void start(Context context, String appToken, String placement, Listener listener)
	{
		listener.onPubnativeNetworkRequestFailed(this, new Exception("no fill"));
	}
}
