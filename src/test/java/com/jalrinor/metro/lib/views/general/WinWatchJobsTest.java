/*
 * Checks the watch panel's time, date and battery text against a fixed clock, a fixed time zone
 * and hand-built battery broadcasts. The first broadcast goes to PowerConnectionReceiver before
 * the WinWatch exists and a later one after, so battery state must pass from the receiver to the
 * watch either way. The date format follows the WATCH_DISPLAY setting, which the test applies by
 * calling refresh().
 */
package com.jalrinor.metro.lib.views.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.jalrinor.metro.lib.power.PowerConnectionReceiver;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/** The watch panel: time and date of the clock, battery state from the power broadcasts. */
@RunWith(RobolectricTestRunner.class)
// instrumented, so that the watch reads Robolectric's clock
@Config(instrumentedPackages = "com.jalrinor.metro.lib.views.general")
public class WinWatchJobsTest {

	@Test
	public void showsTimeDateAndBatteryOfABroadcast() {
		// The time zone and clock are fixed before the activity and watch exist, so the watch's
		// first reading sees them.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// Tuesday, 5 May 2026, 09:41 UTC
		SystemClock.setCurrentTimeMillis(1777974060000L);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RuntimeProperty.WATCH_DISPLAY.get().setString(WinWatch.WATCH_DISPLAY_MONTH);

		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
		// This is delivered before the watch is built, so the watch has to show state it has
		// already received.
		new PowerConnectionReceiver().onReceive(activity, battery);
		WinWatch watch = new WinWatch(activity, null);

		assertTrue(text(watch, R.id.watch_time), text(watch, R.id.watch_time).startsWith("9:41"));
		assertEquals("Tuesday\n5 May", text(watch, R.id.watch_date));
		// Level 57 of scale 100 gives 57 in the charging string.
		assertEquals(activity.getString(R.string.watch_battery_charging, 57), text(watch, R.id.watch_battery));

		// a later broadcast reaches the watch already shown
		new PowerConnectionReceiver().onReceive(activity, battery.putExtra(BatteryManager.EXTRA_LEVEL, 20)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		// putExtra changes the same intent, so the scale stays 100 and level 20 reads as a plain
		// "20%" while discharging.
		assertEquals("20%", text(watch, R.id.watch_battery));

		// the numeric date setting
		RuntimeProperty.WATCH_DISPLAY.get().setString("numeric");
		// After the setting changes, the test calls refresh before reading the date.
		watch.refresh();
		assertEquals("5/5/26", text(watch, R.id.watch_date));
	}

	private static String text(WinWatch watch, int id) {
		// Throws if the id is missing or the view is not a TextView.
		return ((TextView) watch.findViewById(id)).getText().toString();
	}
}
