/*
 * Opens SettingsActivity as the charm bar does, either on its header list or straight on one
 * preference fragment. It checks the headers, several screens and the reset flow. open builds the
 * activity with FLAG_ACTIVITY_NEW_TASK and, when given a fragment, EXTRA_SHOW_FRAGMENT. fragment
 * runs pending transactions and returns the first attached fragment of the wanted type. Each test
 * then works through preferences by key. The reset test launches ResetActivity from the reset
 * screen's entry intents and answers no or yes.
 */
package com.jalrinor.metro.lib.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.jalrinor.gui.color.ColorPickerDialog;
import com.jalrinor.gui.color.ColorPickerPreference;
import com.jalrinor.gui.preferences.IntEditTextPreference;
import com.jalrinor.metro.lib.MetroOnboardingActivity;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings screens as the charm bar opens them, and the reset screen they lead to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** SettingsActivity started as CharmBar.showSettings starts it, optionally on one screen. */
	private SettingsActivity open(Class<?> fragment) {
		Intent intent = new Intent(app, SettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Without a fragment extra, the activity opens on its header list.
		if (fragment != null) {
			intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName());
		}
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	private static <T> T fragment(Activity activity, Class<T> type) {
		// Pending transactions are run first; otherwise a fragment added during setup may not yet
		// be listed, and the lookup throws.
		activity.getFragmentManager().executePendingTransactions();
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void headersListTheScreensWithoutTheProHeaderAndOpenOnlyListedFragments() {
		SettingsActivity settings = open(null);
		ListAdapter headers = settings.getListAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < headers.getCount(); i++) {
			// Titles are resolved with the activity's resources, so the expected strings are those
			// of the default resources.
			titles.add(((PreferenceActivity.Header) headers.getItem(i)).getTitle(settings.getResources()).toString());
		}
		assertEquals(Arrays.asList("Start screen", "System", "Watch", "Weather", "Colours", "Themes", "Reset", "About", "Restart"), titles);

		// Position 1 is "System"; clicking it must show SystemFragment, which contains the overlay
		// preference.
		settings.onHeaderClick((PreferenceActivity.Header) headers.getItem(1), 1);
		assertTrue(fragment(settings, SystemFragment.class).findPreference("system_overlay") != null);

		// Position 8 is "Restart", which is expected to show a confirmation dialog instead of
		// opening a screen.
		settings.onHeaderClick((PreferenceActivity.Header) headers.getItem(8), 8);
		assertEquals(settings.getString(R.string.settings_header_restart_question),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// ApplicationsFragment is not among the headers, so building the activity on it is
		// expected to throw; reaching the catch is the passing path.
		try {
			open(ApplicationsFragment.class);
			fail("a fragment the headers do not list must not open");
		} catch (RuntimeException expected) {
			// isValidFragment refused it
		}
	}

	@Test
	public void homeScreenFieldsStoreTheirSettingsAndNumbersKeepTheOldValueForText() {
		HomescreenFragment home = fragment(open(HomescreenFragment.class), HomescreenFragment.class);
		CheckBoxPreference account = (CheckBoxPreference) home.findPreference("home_show_account");
		// The account box starts checked; one click must store false, read back through the
		// RuntimeProperty.
		assertTrue(account.isChecked());
		account.performClick(home.getPreferenceScreen());
		assertFalse(RuntimeProperty.HOME_SHOWACCOUNT.get().getBoolean());

		IntEditTextPreference columns = (IntEditTextPreference) home.findPreference("home_grid_columns");
		assertEquals("4", columns.getText());
		// Entering "5" must store the integer 5 under the same key and show "5" as the summary.
		columns.setText("5");
		assertEquals(5, RuntimeProperty.getPreferences(app).getInt("home_grid_columns", 0));
		assertEquals("5", columns.getSummary().toString());
		// Text that is not a number must leave the stored value at 5.
		columns.setText("five");
		assertEquals(5, RuntimeProperty.HOME_GRID_COLUMNS.get().getInt());
	}

	@Test
	public void colourScreenListsTheTileColoursAndStoresAPickedColour() {
		ColorFragment colors = fragment(open(ColorFragment.class), ColorFragment.class);
		PreferenceScreen screen = colors.getPreferenceScreen();
		// Counts the preferences whose key starts with color_tile; the screen is expected to hold
		// exactly ten.
		int tileColours = 0;
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			if (screen.getPreference(i).getKey().startsWith("color_tile")) {
				tileColours++;
			}
		}
		assertEquals(10, tileColours);

		ColorPickerPreference first = (ColorPickerPreference) screen.findPreference("color_tile1");
		first.performClick(screen);
		ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		// The dialog's seek bars are found by walking its view tree. The one at index 1 is set to
		// 0 before confirming, and the colour asserted below is the result of that change.
		seekBars(dialog.getWindow().getDecorView()).get(1).setProgress(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets any posted save run before the property is read.
		ShadowLooper.idleMainLooper();

		assertEquals(0xFF006323, RuntimeProperty.TILE_COLOR1.get().getInt());
	}

	/**
	 * Collects depth-first: a SeekBar adds itself, and a group adds its children's bars in child
	 * order, so indices follow layout order.
	 */
	private static List<SeekBar> seekBars(View view) {
		List<SeekBar> bars = new ArrayList<>();
		if (view instanceof SeekBar) {
			bars.add((SeekBar) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				bars.addAll(seekBars(((ViewGroup) view).getChildAt(i)));
			}
		}
		return bars;
	}

	@Test
	public void aboutShowsTheVersionAndItsEntriesOpenTheMarketTheOnboardingAndTheChangeLog() {
		// The version name is set before the About screen is built, so its version title must
		// include "3.1".
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1";
		PreferenceScreen about = fragment(open(AboutFragment.class), AboutFragment.class).getPreferenceScreen();
		assertEquals(app.getString(R.string.settings_about_version, "3.1"), about.findPreference("settings_about_version").getTitle().toString());

		assertEquals("market://details?id=" + app.getPackageName(), clickAndStarted(about, "settings_about_rate").getDataString());
		assertEquals("market://search?q=pub:exampledev", clickAndStarted(about, "settings_about_more").getDataString());
		assertEquals(MetroOnboardingActivity.class.getName(), clickAndStarted(about, "settings_about_onboarding").getComponent().getClassName());

		about.findPreference("settings_about_changelog").performClick(about);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/**
	 * Clicks the entry, then returns the next started activity, or null if the click started none.
	 */
	private Intent clickAndStarted(PreferenceScreen screen, String key) {
		screen.findPreference(key).performClick(screen);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void resetScreenEntriesResetSettingsDefaultAppsAndTiles() {
		PreferenceScreen screen = fragment(open(ResetFragment.class), ResetFragment.class).getPreferenceScreen();
		SharedPreferences prefs = RuntimeProperty.getPreferences(app);

		RuntimeProperty.HOME_SHOWACCOUNT.get().setBoolean(false);
		// Entry 0 resets settings; answering no must finish the activity and leave the changed
		// value false.
		ResetActivity no = Robolectric.buildActivity(ResetActivity.class, screen.getPreference(0).getIntent()).setup().get();
		no.findViewById(R.id.activity_reset_button_no).performClick();
		assertTrue(no.isFinishing());
		assertFalse(RuntimeProperty.HOME_SHOWACCOUNT.get().getBoolean());

		yes(screen, 0, "settings");
		assertTrue(RuntimeProperty.HOME_SHOWACCOUNT.get().getBoolean());

		// Stores a default app under the basic-tile prefix; resetting applications must remove
		// that key.
		prefs.edit().putString(RuntimeProperty.BASIC_TILE_PREFIX + "mail", "com.example.mail").commit();
		yes(screen, 1, "applications");
		assertFalse(prefs.contains(RuntimeProperty.BASIC_TILE_PREFIX + "mail"));

		// The tile reset is checked through the last broadcast sent, which must carry the home
		// update action.
		yes(screen, 2, "tiles");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("com.example.win8.home.update", sent.get(sent.size() - 1).getAction());
	}

	/**
	 * Checks that the entry's intent targets ResetActivity with the given data string, then builds
	 * the activity and clicks yes; the activity must finish.
	 */
	private static void yes(PreferenceScreen screen, int entry, String data) {
		Intent intent = screen.getPreference(entry).getIntent();
		assertEquals(data, intent.getDataString());
		assertEquals(ResetActivity.class.getName(), intent.getComponent().getClassName());
		ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, intent).setup().get();
		reset.findViewById(R.id.activity_reset_button_yes).performClick();
		assertTrue(reset.isFinishing());
	}
}
