// Stand-in for the PubNative mediation SDK's loaded ad: the values the adapter reads (none is ever loaded here).
package net.pubnative.mediation.request.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface PubnativeAdModel
{
	String getTitle();

	String getDescription();

	String getIconUrl();

	String getBannerUrl();

	float getStarRating();

	View getAdvertisingDisclosureView(Context context);

	void startTracking(Context context, ViewGroup adView);
}
