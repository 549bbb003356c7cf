/*
 * Fills the About settings screen from settings_about. The version entry gets the installed
 * versionName in its title and the current year in its summary. The license entry gets a summary
 * picked from WinVersionUtils checks. The version name is also written into
 * RuntimeProperty.ABOUT_VERSION so other code can read it. Clicking the changelog entry opens a
 * ChangeLogDialog, and every other click goes to the base fragment.
 */
package com.gardabex.win8.launcher.prefs;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.gardabex.basic.gui.preferences.BasePreferenceFragment;
import com.gardabex.basic.gui.version.ChangeLogDialog;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.license.WinVersionUtils;

import java.util.Calendar;

public class AboutFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.i("args", "Arguments: " + getArguments());

		addPreferencesFromResource(R.xml.settings_about);

		PreferenceScreen screen = getPreferenceScreen();
		screen.getSharedPreferences();
		Preference pref;
		pref = screen.findPreference(RuntimeProperty.ABOUT_VERSION.getKey());
		String version;
		int value;
		try
		{
			// Looks up this app's own package; on failure the title shows "?" and the stored
			// version is left unchanged.
			PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			value = pinfo.versionCode;
			version = pinfo.versionName;
			RuntimeProperty.ABOUT_VERSION.setString(version);
			pref.setTitle(getActivity().getString(R.string.settings_about_version, version));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			pref.setTitle(getActivity().getString(R.string.settings_about_version, "?"));
			e.printStackTrace();
		}
		// Runs on both paths, so the summary always carries the current calendar year.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		pref.setSummary(getActivity().getString(R.string.settings_about_version_summary, year + ""));

		pref = screen.findPreference(RuntimeProperty.ABOUT_LICENSED.getKey());

		// The checks run in order and the first match wins, so a premium user is reported as
		// premium even if the pro package is also licensed.
		if (WinVersionUtils.isPremiumUser(getActivity()))
		{
			pref.setSummary(getString(R.string.license_premium));
		}
		else if (WinVersionUtils.isProPackage(getActivity()) && WinVersionUtils.isLicensed())
		{
			pref.setSummary(getString(R.string.license_pro));
		}
		else if (WinVersionUtils.isPromo())
		{
			pref.setSummary(getString(R.string.license_promo));
		}
		else if (WinVersionUtils.isProVersion(getActivity()))
		{
			pref.setSummary(getString(R.string.license_unlock));
		}
		else
		{
			pref.setSummary(getString(R.string.license_no_license));
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		boolean result = true;

		// Only the key settings_about_changelog is handled here, and that click then counts as
		// consumed.
		if (TextUtils.isEmpty(preference.getKey()) == false && preference.getKey().equals("settings_about_changelog"))
		{
			ChangeLogDialog changelogDialog = new ChangeLogDialog(getActivity());
			changelogDialog.show(true);
		}
		else
		{
			result = super.onPreferenceTreeClick(preferenceScreen, preference);
		}

		return result;
	}
}
