/*
 * Follows the trial of a pro-only setting. With SYSTEM_FULLSCREEN on,
 * WinVersionUtils.showCustomValueServiceIfNeeded starts PreferenceResetService and sets
 * SHOW_RESET_BUY_DIALOG only when given a context whose package is the free variant. The test then
 * starts the service by hand and advances the main looper in two steps around
 * PreferenceResetService.DELAY_MILLIS. This shows that the setting survives until the delay, and
 * afterwards is reset with a toast while the service stops itself.
 */
package com.jalrinor.metro.lib.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.jalrinor.metro.lib.license.WinVersionUtils;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The trial of the pro-only settings in a version without pro rights. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceResetServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The free (not ".pro") variant of the launcher. */
	private Context freeVariant() {
		// Only the package name and getApplicationContext are overridden, so the code sees the
		// free package while every other call goes to the real application.
		return new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				return this;
			}

			@Override
			public String getPackageName() {
				return "com.gardabex.win8.launcher";
			}
		};
	}

	@Test
	public void aProOnlySettingInTheFreeVersionIsSetBackAfterTheTrialAndTheUserToldToBuy() {
		// Clearing first lets the null check below see only services started in this test.
		shadowOf(app).clearStartedServices();
		RuntimeProperty.SYSTEM_FULLSCREEN.get().setBoolean(true);

		WinVersionUtils.showCustomValueServiceIfNeeded(app);
		assertNull("the pro build has no trial", shadowOf(app).getNextStartedService());

		// The wrapper passes startService on to the wrapped application, which is why the started
		// service is read from the application's shadow.
		WinVersionUtils.showCustomValueServiceIfNeeded(freeVariant());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PreferenceResetService.class.getName(), started.getComponent().getClassName());
		assertTrue(RuntimeProperty.SHOW_RESET_BUY_DIALOG.get().getBoolean());

		ServiceController<PreferenceResetService> service = Robolectric.buildService(PreferenceResetService.class, started).create().startCommand(0, 1);
		// Advances to one second before the delay: with a DELAY_MILLIS of 10000, for example, that
		// is 9000 ms, and the setting must still be on.
		shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(PreferenceResetService.DELAY_MILLIS - 1000));
		assertTrue(RuntimeProperty.SYSTEM_FULLSCREEN.get().getBoolean());

		// Two more seconds take the clock one second past the delay, by which time the reset must
		// have happened.
		shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(RuntimeProperty.SYSTEM_FULLSCREEN.get().getBoolean());
		assertFalse(RuntimeProperty.containsCustomValues());
		assertEquals(app.getString(R.string.prefs_trial_reset), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
