/*
 * Builds the desktop activity through its full lifecycle, with wallpaper calls going to
 * WallpaperRecorder. It then clicks the taskbar start button and checks the launch. That launch
 * must be a start for result of MetroHomeActivity that carries METRO_RESULT_CODE as its request
 * code.
 */
package com.jalrinor.metro.lib.desktop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.views.general.WallpaperRecorder;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The desktop screen: its taskbar's start button goes back to the start screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class DesktopJobsTest {

	@Test
	public void startButtonOpensTheStartScreen() {
		MetroDesktopActivity desktop = Robolectric.buildActivity(MetroDesktopActivity.class).setup().get();

		desktop.findViewById(R.id.taskbar_start).performClick();

		// getNextStartedActivityForResult returns only activities started for a result, so a plain
		// startActivity would leave it null and fail the next line.
		ShadowActivity.IntentForResult started = shadowOf(desktop).getNextStartedActivityForResult();
		assertEquals(MetroHomeActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(MetroDesktopActivity.METRO_RESULT_CODE, started.requestCode);
	}
}
