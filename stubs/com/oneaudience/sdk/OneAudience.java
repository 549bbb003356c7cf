// Stand-in for the OneAudience SDK: there is no audience service here, starting it does nothing.
package com.oneaudience.sdk;

import android.content.Context;

public class OneAudience
{
	public static void init(Context context, String appKey)
	{
	}
}
