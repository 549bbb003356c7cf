// Stand-in for the Facebook SDK's app-event logger: there is no Facebook service here, nothing is sent.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger
{
	public static void activateApp(Application application, String applicationId)
	{
	}
}
