/*
 * Shows a dialog of release notes once per app version, or on demand. show first calls needToShow,
 * which compares the version stored in default shared preferences with the package's versionName
 * and stores the new one when they differ. It then looks up a title string and an XML resource by
 * name in the app's own package. Each release element of that XML becomes an h1 heading followed
 * by a ul list of its change entries. The result is loaded into a WebView inside an AlertDialog
 * with a close button.
 */
package com.jalrinor.gui.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import com.jalrinor.gui.R;
import com.jalrinor.basic.network.entity.ObjectUtils;
import com.jalrinor.basic.utils.TextUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChangeLogDialog {
	private static final String TAG = "ChangeLogDialog";

	// Preferences
	public static final String PREFERENCE_CHANGELOG = "changelog";

	// Resource Constants
	private static final String TITLE_CHANGELOG = "title_changelog";
	private static final String CHANGELOG_XML = "changelog";
	private static final String TAG_RELEASE = "release";

	private final Activity context;

	public ChangeLogDialog(Activity context) {
		this.context = context;
	}

	private String getAppVersion() {
		// Stays empty when the package info cannot be found.
		String versionName = "";

		try {
			PackageInfo _info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = _info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	private String parseReleaseTag(XmlResourceParser aXml) throws XmlPullParserException, IOException {
		// The parser must sit on a release start tag; its version attribute becomes the heading.
		String _Result = "<h1>Release: " + aXml.getAttributeValue(null, "version") + "</h1><ul>";

		int eventType = aXml.getEventType();

		// Runs until the first end tag not named change, which is the release's own closing tag;
		// end tags of change elements are passed over.
		while ((eventType != XmlPullParser.END_TAG) || aXml.getName().equals("change")) {
			if ((eventType == XmlPullParser.START_TAG) && aXml.getName().equals("change")) {
				// Steps from the change start tag onto its text event before reading it.
				aXml.next();
				_Result += "<li>" + aXml.getText() + "</li>";
			}

			eventType = aXml.next();
		}

		_Result += "</ul>";

		return _Result;

	}

	private String GetStyle() {
		return "<style type=\"text/css\">h1 { margin-left: 0px; font-size: 12pt; }li { margin-left: 0px; font-size: 9pt;}ul { padding-left: 30px;}</style>";
	}

	private String getHTMLChangelog(int aResourceId, Resources aResource) {
		String result = "<html><head>" + GetStyle() + "</head><body>";

		XmlResourceParser xml = aResource.getXml(aResourceId);

		try {
			int eventType = xml.getEventType();

			// Walks the whole document. parseReleaseTag leaves the parser on the release end tag,
			// so next() resumes right after it.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if ((eventType == XmlPullParser.START_TAG) && xml.getName().equals(TAG_RELEASE)) {
					result += parseReleaseTag(xml);
				}

				eventType = xml.next();
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			// The parser is released on every path, including errors.
			xml.close();
		}

		result += "</body></html>";

		return result;
	}

	/**
	 * Checks if the ChangeLog needs to be shown and updates the preference
	 * 
	 * @return true if the stored version differs from the current one
	 */
	protected boolean needToShow() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

		String lastAppVersion = pref.getString(PREFERENCE_CHANGELOG, null);
		String appVersion = getAppVersion();

		// Example: on first run the stored value is null and the current one "1.2", so "1.2" is
		// stored and true returned; the next call finds them equal and returns false.
		if (!ObjectUtils.EqualsNullSafe(lastAppVersion, appVersion)) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(PREFERENCE_CHANGELOG, appVersion);
			editor.commit();
			return true;
		}

		return false;
	}

	public void show() {
		show(false);
	}

	public void show(boolean forceShow) {
		// We only present the dialog if needed/wanted
		if (!forceShow && !needToShow()) {
			return;
		}

		final String _PackageName = context.getPackageName();
		Resources res = null;

		try {
			res = context.getPackageManager().getResourcesForApplication(_PackageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}

		// Resources are found by name in the app's own package; getIdentifier returns 0 when no
		// such resource exists.
		int _resID = res.getIdentifier(TITLE_CHANGELOG, "string", _PackageName);
		String title = res.getString(_resID);
		title += " v" + getAppVersion();

		_resID = res.getIdentifier(CHANGELOG_XML, "xml", _PackageName);
		String _HTML = getHTMLChangelog(_resID, res);

		String closeText = res.getString(R.string.changelog_close);

		if (TextUtils.isEmpty(_HTML)) {
			Log.d(TAG, "Could not load change log");
		} else {
			WebView _WebView = new WebView(context);
			// The HTML string is handed over as text/html with utf-8 encoding.
			_WebView.loadData(_HTML, "text/html", "utf-8");

			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(_WebView)
					.setPositiveButton(closeText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialogInterface, final int which) {
							dialogInterface.dismiss();
						}
					});
			builder.create().show();
		}
	}

}
