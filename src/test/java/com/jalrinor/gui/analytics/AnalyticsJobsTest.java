/*
 * Builds the desktop activity and checks that at least one log message under the AnalyticsManager
 * tag reads "Screen: Desktop".
 */
package com.jalrinor.gui.analytics;

import static org.junit.Assert.assertTrue;

import com.jalrinor.metro.lib.desktop.MetroDesktopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Analytics records are written to the log, there being no analytics service. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {

	@Test
	public void openedScreenIsRecorded() {
		// Clearing first keeps log entries from earlier tests out of the scan.
		ShadowLog.clear();

		Robolectric.buildActivity(MetroDesktopActivity.class).setup();

		boolean recorded = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsManager")) {
			// Any one matching entry sets the flag. The loop does not stop early, and other
			// messages under the tag are ignored.
			recorded |= item.msg.equals("Screen: Desktop");
		}
		assertTrue(recorded);
	}
}
