/*
 * Builds the About settings screen from the settings_about XML and then fills it in from runtime
 * data. The version preference gets the package's version name and the current year, and the
 * license preference gets a summary picked by a chain of license checks. Four optional entries get
 * click handlers that open the market, the developer's app list or the onboarding activity. The
 * changelog entry is handled in onPreferenceTreeClick instead of by a listener. Everything is
 * wired once, in onCreate, after the XML has been inflated.
 */
package com.jalrinor.metro.lib.prefs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.preferences.BasePreferenceFragment;
import com.jalrinor.gui.utils.DeveloperUtils;
import com.jalrinor.gui.version.ChangeLogDialog;
import com.jalrinor.metro.lib.MetroOnboardingActivity;
import com.jalrinor.metro.lib.license.WinVersionUtils;
import com.jalrinor.win8.lib.R;

import java.util.Calendar;

/**
 * Preference fragment for the "about" settings.
 *
 */
public class AboutFragment extends BasePreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

	/** Tag for Logger traces. */
	private static final String TAG =
	        LogHelper.makeLogTag(AboutFragment.class);

	@Override
	/**
	 * Loads resource XML.
	 *
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Logger.i(TAG, "Arguments: " + getArguments());

		// Must run before any findPreference call below, because every lookup searches the
		// hierarchy this inflates.
		addPreferencesFromResource(R.xml.settings_about);

		final PreferenceScreen screen = getPreferenceScreen();
		screen.getSharedPreferences();

		// Used without a null check here and in both branches below, so the XML must define a
		// preference under this key.
		Preference pref =
		        screen.findPreference(RuntimeProperty.ABOUT_VERSION.getKey());

		try {
			PackageInfo packageInfo =
			        getActivity()
			                .getPackageManager()
			                .getPackageInfo(getActivity().getPackageName(), 0);
			int version_code = packageInfo.versionCode;
			String version_name = packageInfo.versionName;
			// Stores the version name in the runtime property as well as showing it, so code
			// reading ABOUT_VERSION sees the installed value.
			RuntimeProperty.ABOUT_VERSION.get().setString(
			        version_name);
			pref.setTitle(getActivity().getString(R.string.settings_about_version,
			        version_name));
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the title shows "?" in place of the version, and the
			// summary below is still set.
			pref.setTitle(getActivity().getString(R.string.settings_about_version,
			        "?"));
			Log.e(TAG, e.getMessage(), e);
		}

		int year = Calendar.getInstance().get(Calendar.YEAR);

		// The current year is turned into a string and passed as the format argument of the
		// summary resource.
		pref.setSummary(getActivity()
		        .getString(R.string.settings_about_version_summary,
		                year + ""));

		// Like the version preference, this one is used without a null check and must exist in the
		// XML.
		Preference licensePref =
		        screen.findPreference(RuntimeProperty.ABOUT_LICENSED.getKey());

		// The checks run in a fixed order and the first match wins. A user who is both premium and
		// promo sees the premium text, and the pro text needs both the pro package and a license.
		if (WinVersionUtils.isPremiumUser(getActivity())) {
			licensePref.setSummary(getString(R.string.license_premium));
		} else if (WinVersionUtils.isProPackage(getActivity())
		        && WinVersionUtils.isLicensed()) {
			licensePref.setSummary(getString(R.string.license_pro));
		} else if (WinVersionUtils.isPromo()) {
			licensePref.setSummary(getString(R.string.license_promo));
		} else if (WinVersionUtils.isProVersion(getActivity())) {
			licensePref.setSummary(getString(R.string.license_unlock));
		} else {
			licensePref.setSummary(getString(R.string.license_no_license));
		}

		Preference goProPref =
		        screen.findPreference("settings_about_gopro");
		// The entries from here on are optional in the XML, and each listener is attached only
		// when its key is found.
		if (goProPref != null) {
			goProPref
			        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				        @Override
				        public boolean onPreferenceClick(Preference preference) {

					        DeveloperUtils.showMarket(
					                getActivity(),
					                getString(R.string.proPackage));
					        return true;
				        }
			        });
			// The listener is attached before this check, but once the entry is removed from the
			// screen a pro user can no longer click it.
			if (WinVersionUtils.isProVersion(getActivity())) {
				screen.removePreference(goProPref);
			}
		}

		Preference ratePref =
		        screen.findPreference("settings_about_rate");
		if (ratePref != null) {
			ratePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {

					// Opens the market page of this app's own package, unlike the go-pro entry,
					// which uses the package name from a string resource.
					DeveloperUtils.showMarket(
					        getActivity(), getActivity()
					                .getPackageName());
					return true;
				}
			});
		}

		Preference morePref =
		        screen.findPreference("settings_about_more");
		if (morePref != null) {
			morePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {

					DeveloperUtils.showDeveloperApps(getActivity());
					return true;
				}
			});
		}

		Preference onboardingPref =
		        screen.findPreference("settings_about_onboarding");
		if (onboardingPref != null) {
			onboardingPref
			        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				        @Override
				        public boolean onPreferenceClick(
				                Preference preference) {

					        // Starts onboarding on top of the settings activity without finishing
					        // it.
					        Activity context = getActivity();
					        Intent intent =
					                new Intent(context,
					                        MetroOnboardingActivity.class);
					        startActivity(intent);
					        return true;
				        }
			        });
		}
	}

	@Override
	/** {@inheritDoc} */
	public boolean onPreferenceTreeClick(
	        PreferenceScreen preferenceScreen, Preference preference) {

		boolean result = true;
		// The emptiness check stops a preference without a key from reaching equals. Only the
		// changelog key is handled here, and it reports the click as consumed.
		if (!TextUtils.isEmpty(preference.getKey())
		        && preference.getKey().equals(
		                "settings_about_changelog")) {
			ChangeLogDialog cld = new ChangeLogDialog(getActivity());
			cld.show(true);
		} else {
			// Every other click goes to the base class, and its result is returned unchanged.
			result =
			        super.onPreferenceTreeClick(preferenceScreen,
			                preference);
		}
		return result;
	}

	@Override
	protected String getPreferenceLabel() {

		return "About";
	}
}
