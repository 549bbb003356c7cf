// Stand-in for the Facebook SDK's start-up class: there is no Facebook service here, starting it does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk
{
	public static void sdkInitialize(Context context)
	{
	}
}
