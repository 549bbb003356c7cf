package com.jalrinor.metro.lib.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.widget.Toast;

import com.jalrinor.basic.utils.ListUtils;
import com.jalrinor.metro.lib.launcher.AppInfo;

import java.util.List;

public class IntentUtils {

    private static final String TAG = "IntentUtils";

    public static Intent readApplicationIntent(final ResolveInfo info) {
        final ActivityInfo activity = info.activityInfo;
        return readApplicationIntent(activity);
    }

    /**
     * Uses the owning application's package name together with the activity's class name.
     */
    public static Intent readApplicationIntent(final ActivityInfo activity) {
        return readApplicationIntent(activity.applicationInfo.packageName, activity.name);
    }

    /**
     * Reads the installed application by its package name
     *
     * @param context
     * @param packageName
     * @return null, it could not be found
     */
    public static Intent readApplicationIntent(final Context context, final String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Builds a launcher intent for the given package name and activity name
     *
     * @param packageName
     * @param activityName
     * @return the launcher intent for the component
     */

    public static Intent readApplicationIntent(final String packageName, final String activityName) {
        final ComponentName name = new ComponentName(packageName, activityName);
        final Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets a caller holding a non-Activity context start the activity.
        // RESET_TASK_IF_NEEDED brings an existing task of the app forward in its launch state.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        i.setComponent(name);
        return i;
    }

    /**
     * Ignores the resolved activity and returns the package's default launch intent. The result is
     * null if the package has none.
     */
    public static Intent getLaunchIntent(final Context context, final ResolveInfo info) {
        Intent intent;
        final PackageManager packageManager = context.getPackageManager();
        intent = packageManager.getLaunchIntentForPackage(info.activityInfo.packageName);
        return intent;
    }

    public static Intent getLaunchIntent(final Context context, final ActivityInfo activityInfo) {
        Intent intent;
        final PackageManager packageManager = context.getPackageManager();
        intent = packageManager.getLaunchIntentForPackage(activityInfo.packageName);
        return intent;
    }

    /**
     * Any failure, including a null target or target intent, becomes a toast and a log entry
     * instead of an exception.
     */
    public static void startIntentLauncher(final Context context, final AppInfo target) {
    	try {
	    	final Intent intent = target.intent;
	    	startIntentLauncher(context, intent);
    	} catch (final Throwable t) {
    		Toast.makeText(context, "Oops, something went wrong", Toast.LENGTH_SHORT).show();
    		Log.e(TAG, t.getMessage(), t);
    	}
    }

    /**
     * Tries up to three ways. First the explicit component in target. If that throws, it resolves
     * the package's launch intent. If that lookup throws, it resolves a MAIN/LAUNCHER intent
     * limited to the package. The resolved info then goes through this method again. Anything that
     * throws there reaches the outer handler and ends as a toast.
     */
    public static void startIntentLauncher(final Context context, final ResolveInfo target) {
        try {
            final Intent intent = readApplicationIntent(target);
            startIntentLauncher(context, intent);
        } catch (Throwable t) {
        	try {
	    		Log.e(TAG, t.getMessage(), t);
	    		
	    		/*
	    		 * Second try. try again with the package name
	    		 */
	    		String packageName = target.activityInfo.packageName;
	    		PackageManager packageManager = context.getPackageManager();
	    		ResolveInfo resolveInfo = null;
	    		try {
	    			Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
		    		resolveInfo = packageManager.resolveActivity(launchIntentForPackage, PackageManager.MATCH_DEFAULT_ONLY);
	    		} catch (Throwable t2) {
	    			Log.e(TAG, t2.getMessage(), t2);
	    			/*
	    			 * Last try, just use the MAIN activity
	    			 */
	    			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	    			mainIntent.setPackage(packageName);
	    			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    			resolveInfo = packageManager.resolveActivity(mainIntent, 0);
	    		}
	    		startIntentLauncher(context, resolveInfo);
        	} catch (Throwable t2) {
	    		Toast.makeText(context, "Oops, something went wrong", Toast.LENGTH_SHORT).show();
	    		Log.e(TAG, t2.getMessage(), t2);
	    	}
    	}
    }

    /**
     * One handler launches directly, several open IntentChooser, and none shows a toast.
     */
    public static void startIntentLauncher(final Context context, final Intent target) {
        // First we need to check programmatically if there are more activities as one with the category LAUNCHER.
        // Otherwise it is sufficienct to just call startActivity.
        final List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(target, 0);
        if (apps != null && apps.size() > 0) {
            if (apps.size() == 1) {
                try {
					// Starts target itself, so its component, data and extras are kept.
					context.startActivity(target);
				} catch (final Throwable t) {
					Toast.makeText(
							context,
							"Something strange happened. Application could obviously not be opend. Please contact developer",
							Toast.LENGTH_SHORT).show();
					Log.e(TAG, t.getMessage(), t);
				}
            } else {
                final Intent chooser = new Intent(context, IntentChooser.class);
                // IntentChooser reads this extra back in onCreate.
                chooser.putExtra(IntentChooser.EXTRA_INTENT, target);
                context.startActivity(chooser);
            }
        } else {
            Toast.makeText(context, "No application installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Check if an application is installed on the device.
     *
     * @param context     the ApplicationContext of the caller
     * @param packageName The name of the package the application uses
     * @return true if the package is installed
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        boolean found = false;
        PackageManager pm = context.getPackageManager();

        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        // Linear scan over every installed application. Returns false for a package name that
        // matches none.
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Check if an intent is available for making phone calls.
     *
     * Do not rely on the packagename! Check the ResolveInfo and detect the contacts
     * package dynamically.
     *
     * @param context
     * @return true if an activity other than the contacts NonPhoneActivity handles dialing
     */
    public static boolean phoneIntentAvailable(final Context context) {
        boolean found = false;
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, null);
        final List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(phoneIntent, 0);
        if (!ListUtils.isNullOrEmpty(apps)) {
            for (final ResolveInfo app : apps) {
                // Every handler except this placeholder activity counts. A device where only the
                // placeholder answers ACTION_DIAL reports false.
                if (!app.activityInfo.name.equals("com.android.contacts.activities.NonPhoneActivity")) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
}
