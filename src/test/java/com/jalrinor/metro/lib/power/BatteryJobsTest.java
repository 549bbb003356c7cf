/*
 * Builds the home activity after onboarding, sends a battery-changed broadcast with level 42 out
 * of scale 100, and checks the battery text of the start screen's watch. The broadcast is sent
 * through the activity, so any receiver the home screen registered during setup gets it once the
 * main looper is idled.
 */
package com.jalrinor.metro.lib.power;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.views.general.WallpaperRecorder;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A battery broadcast reaches the watch of the start screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class BatteryJobsTest {

	@Test
	public void batteryBroadcastReachesTheWatch() {
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		MetroHomeActivity home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();

		home.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
		// Broadcast delivery is queued on the main looper; without idling, the watch would still
		// show its earlier text.
		ShadowLooper.idleMainLooper();

		TextView battery = (TextView) home.findViewById(R.id.main_watch).findViewById(R.id.watch_battery);
		// Only the presence of "42" is checked, so any wording or percent sign around the number
		// is allowed.
		assertTrue(battery.getText().toString(), battery.getText().toString().contains("42"));
	}
}
