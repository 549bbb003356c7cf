// Stand-in for the PubNative mediation SDK's start-up class: there is no PubNative service here, starting does nothing.
package net.pubnative.mediation;

import android.content.Context;

public class Pubnative
{
	public static void init(Context context, String appToken)
	{
	}
}
