// Stand-in for the StartApp SDK's start-up class: there is no StartApp service here, starting does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK
{
	public static void init(Context context, String appId, boolean returnAds)
	{
	}
}
