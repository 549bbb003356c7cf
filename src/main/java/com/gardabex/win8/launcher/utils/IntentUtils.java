/*
 * Builds and starts launch intents for installed apps and answers two capability checks. The
 * readApplicationIntent overloads reduce a ResolveInfo or ActivityInfo to an explicit
 * MAIN/LAUNCHER intent for one package and activity. getLaunchIntent and the Context overload ask
 * the package manager instead. startIntentLauncher(ResolveInfo) builds the explicit intent and
 * passes it to startIntentLauncher(Intent), which counts matching activities to start directly,
 * open IntentChooser, or show a toast.
 */
package com.gardabex.win8.launcher.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.gardabex.basic.utils.ListUtils;
import com.gardabex.win8.launcher.WindowsLauncherApplication;

import java.util.List;

public class IntentUtils {

  public static Intent readApplicationIntent(final ResolveInfo info) {
    final ActivityInfo activity = info.activityInfo;
    return readApplicationIntent(activity);
  }

  public static Intent readApplicationIntent(final ActivityInfo activity) {
    return readApplicationIntent(activity.applicationInfo.packageName, activity.name);  }

  public static Intent readApplicationIntent(final Context context, final String packageName) {
    return context.getPackageManager().getLaunchIntentForPackage(packageName);
  }

  public static Intent readApplicationIntent(final String packageName, final String activity) {

    final ComponentName componetName = new ComponentName(packageName, activity);

    final Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    // NEW_TASK allows starting from a non-activity context; RESET_TASK_IF_NEEDED brings an
    // existing task for the app back to its launch state.
    intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        | Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setComponent(componetName);
    return intent;
  }

  public static Intent getLaunchIntent(final Context activity, final ResolveInfo launchable)
  {
    // Looks up only by package name, so the result is the package's default launcher entry, and it
    // is null if the package has none.
    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(launchable.activityInfo.packageName);
    return intent;
  }

  public static Intent getLaunchIntent(final Context activity, final ActivityInfo launchable)
  {
    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(launchable.packageName);
    return intent;
  }

  public static void startIntentLauncher(final Context activity, final ResolveInfo item) {
    try {
      final Intent intent = IntentUtils.readApplicationIntent(item);
      IntentUtils.startIntentLauncher(activity, intent);
    } catch (final Throwable e) {
      // Fallback: tries each known app that shares the failed item's resolvePackageName, and
      // launches every match, so several matches start several activities.
      try {
        e.printStackTrace();
        // Retry with installed applications that have the same resolve package name
        String packagename = item.resolvePackageName;
        List<ResolveInfo> allApplications = WindowsLauncherApplication.getApplication().getAllApplications();
        for (ResolveInfo app : allApplications) {
          if (app.resolvePackageName.equals(packagename)) {
            startIntentLauncher(activity, app);
          }
        }
      }
      catch (Throwable tt)
      {
        // Any failure during the retry ends in a generic toast, and the original exception is
        // printed.
        Toast.makeText(activity, "Oops, something went wrong", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
      }
    }
  }

  public static void startIntentLauncher(final Context activity, final Intent intent)  {
    // One match starts the given intent itself, so its component, data and extras are kept.
    // Several matches open IntentChooser, and none shows a toast.
    final List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, 0);
    if ((infos != null) && (infos.size() > 0)) {
      if (infos.size() == 1) {

        try {
          activity.startActivity(intent);
        } catch (Throwable e) {
          Toast.makeText(activity, "Something strange happend. Application could obviously not be opend. Please contact developer", Toast.LENGTH_SHORT).show();
          e.printStackTrace();
        }
      } else {
        // The chooser receives the whole intent as an extra and queries it again itself.
        final Intent intentChooskter = new Intent(activity, IntentChooser.class);
        intentChooskter.putExtra(IntentChooser.EXTRA_INTENT, intent);
        activity.startActivity(intentChooskter);
      }
    } else {
      Toast.makeText(activity, "No application installed", Toast.LENGTH_SHORT).show();
    }
  }

  public static boolean isPackageInstalled(Context context, String packagename)
  {
    boolean result = false;
    PackageManager pm = context.getPackageManager();
    // Linear scan over all installed applications, stopping at the first exact package-name match.
    List<ApplicationInfo> installedAppList = pm.getInstalledApplications(0);
    for(ApplicationInfo pi: installedAppList) {
      if (pi.packageName.equals(packagename)) {
        result = true;
        break;
      }
    }
    return result;
  }

  public static boolean phoneIntentAvailable(Context context) {

    boolean result = false;

    // Is there an Activity available?
    final Intent phoneIntent = new Intent(Intent.ACTION_DIAL, null);
    // ACTION_DIAL with no data asks which activities can dial at all.
    final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(phoneIntent, 0);


    // But it might be the _dummy_ activity "NonPhoneActivity". If it is, there's really no phone.
    if (!ListUtils.isNullOrEmpty(list)) {

      for (final ResolveInfo ri : list) {
        // Any handler other than the named placeholder activity counts as a real phone.
        if (!ri.activityInfo.name
            .equals("com.android.contacts.activities.NonPhoneActivity")) {
          result = true;
          break;
        }
      }

    } else {
      result = false;
    }

    return result;
  }


}
