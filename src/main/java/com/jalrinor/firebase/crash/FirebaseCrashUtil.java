package com.jalrinor.firebase.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Tells the crash-reporting process apart from the application's main process.
 */
public class FirebaseCrashUtil {

	/**
	 * Suffix of the name of the process crash reporting runs in.
	 */
	public static final String CRASH_PROCESS_SUFFIX = ":background_crash";

	/**
	 * @return true when the calling process is the crash-reporting process
	 */
	public static boolean isCrashProcess(Context context) {
		String name = getProcessName(context);
		return name != null && name.endsWith(CRASH_PROCESS_SUFFIX);
	}

	private static String getProcessName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
		if (processes != null) {
			int pid = Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
