// Stand-in for the StartApp SDK's loaded native ad: the values the adapter reads (none is ever loaded here).
package com.startapp.android.publish.nativead;

import android.content.Context;

public interface NativeAdDetails
{
	String getTitle();

	String getInstalls();

	String getDescription();

	String getImageUrl();

	float getRating();

	void sendClick(Context context);

	void sendImpression(Context context);
}
