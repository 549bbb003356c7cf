/*
 * Drives the licence check from two sides: switching the home screen to the app drawer, and
 * reading the About settings screen. In the first test, the mode switch runs the check. After the
 * refusal, APP_LICENSED is cleared, pro is no longer allowed and the buy popup is showing. Its buy
 * button closes the popup and opens the store entry for the app's package. The second test reads
 * the licence summary on the About screen for both values of APP_LICENSED, building a new settings
 * activity each time.
 */
package com.jalrinor.metro.lib.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroHomeMode;
import com.jalrinor.metro.lib.prefs.AboutFragment;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.prefs.SettingsActivity;
import com.jalrinor.metro.lib.views.general.WallpaperRecorder;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The licence check with the licence server stand-in, which always refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenseJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(shadows = WallpaperRecorder.class)
	public void switchingToTheDrawerRunsTheCheckAndTheRefusalShowsTheBuyPopup() {
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		MetroHomeActivity home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();
		// Idling runs the work that setup posted, so it does not mix with the mode switch below.
		ShadowLooper.idleMainLooper();
		// test only: start from a licensed state, to see the check take it away
		RuntimeProperty.APP_LICENSED.get().setBoolean(true);

		home.switchMode(MetroHomeMode.APPDRAWER);
		// Idles again so that any work the switch posted has run before the flag and the popup are
		// inspected.
		ShadowLooper.idleMainLooper();

		assertFalse(RuntimeProperty.APP_LICENSED.get().getBoolean());
		assertFalse(WinVersionUtils.isProAllowed(home));
		// getLatestPopupWindow returns the most recently shown popup, which is expected to be the
		// buy popup with its unlock button and not-licensed message.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertNotNull(popup.getContentView().findViewById(R.id.download_unlock_button));
		assertEquals(app.getString(R.string.app_not_licensed),
				((TextView) popup.getContentView().findViewById(R.id.buy_premium_message_view)).getText().toString());

		// Clicking buy must both dismiss the popup and start a view intent whose data names this
		// package in the store.
		popup.getContentView().findViewById(R.id.buy_premium_button).performClick();
		assertFalse(popup.isShowing());
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void aboutTellsTheLicenceAndOffersNoProEntryInTheProBuild() {
		RuntimeProperty.APP_LICENSED.get().setBoolean(false);
		PreferenceScreen about = about();
		assertEquals(app.getString(R.string.license_unlock), about.findPreference("settings_about_license").getSummary().toString());
		// The test application carries the pro package, so the go-pro entry is expected to be
		// absent.
		assertNull(about.findPreference("settings_about_gopro"));

		// test only: what a licensed user sees
		RuntimeProperty.APP_LICENSED.get().setBoolean(true);
		// A new About screen is built after the flag changes, so the summary reflects the flag's
		// value when the screen was built.
		assertEquals(app.getString(R.string.license_pro), about().findPreference("settings_about_license").getSummary().toString());
	}

	/**
	 * Opens SettingsActivity straight on AboutFragment through EXTRA_SHOW_FRAGMENT and runs
	 * pending fragment transactions so the fragment is attached. It returns the preference screen
	 * of the first AboutFragment found. If none is attached, it throws an AssertionError.
	 */
	private PreferenceScreen about() {
		Intent intent = new Intent(app, SettingsActivity.class);
		intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, AboutFragment.class.getName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		settings.getFragmentManager().executePendingTransactions();
		for (android.app.Fragment f : settings.getFragmentManager().getFragments()) {
			if (f instanceof AboutFragment) {
				return ((AboutFragment) f).getPreferenceScreen();
			}
		}
		throw new AssertionError("no About screen");
	}
}
