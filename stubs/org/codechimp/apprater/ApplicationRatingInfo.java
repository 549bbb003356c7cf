// Stand-in for the AppRater library (org.codechimp.apprater), not served on Maven Central: the app's name for the rate dialog.
package org.codechimp.apprater;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class ApplicationRatingInfo {

	private String applicationName;

	public static ApplicationRatingInfo createApplicationInfo(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		ApplicationRatingInfo result = new ApplicationRatingInfo();
		result.applicationName = String.valueOf(context.getPackageManager().getApplicationLabel(info));
		return result;
	}

	public String getApplicationName() {
		return applicationName;
	}
}
