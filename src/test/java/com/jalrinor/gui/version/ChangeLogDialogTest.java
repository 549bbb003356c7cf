/*
 * Sets the installed version name to 2.0 and the stored change-log version to 1.0, then shows the
 * dialog twice. The first show() displays a dialog titled with the new version. The second shows
 * nothing, so the first showing is remembered.
 */
package com.jalrinor.gui.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The change log shows once after a version change (on demand from About: SettingsJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class ChangeLogDialogTest {

	@Test
	public void showsOncePerNewVersion() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The package info is changed in place, so the activity's own package manager reports
		// version 2.0.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.0";
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(ChangeLogDialog.PREFERENCE_CHANGELOG, "1.0").commit();

		new ChangeLogDialog(activity).show();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Change log v2.0", shadowOf(dialog).getTitle().toString());
		dialog.dismiss();

		// Clearing the recorded dialog means a null below proves that the second show() created
		// none.
		ShadowAlertDialog.reset();
		new ChangeLogDialog(activity).show();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
