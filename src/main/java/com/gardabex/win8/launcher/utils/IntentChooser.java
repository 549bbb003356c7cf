/*
 * Resolves an intent passed in EXTRA_INTENT to one app. If a package was remembered for that
 * intent's action and data, its launch intent starts at once and the activity closes. Otherwise it
 * lists every activity that can handle the intent and launches the picked one through IntentUtils.
 * When the "always" box is ticked, it saves the picked package under the generatePropertyName key.
 * Ticking the box is undone unless the pro check passes.
 */
package com.gardabex.win8.launcher.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.gardabex.basic.gui.utils.VersionUtils;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.adapter.ApplicationAdapter;

import java.util.List;

public class IntentChooser extends Activity {

	public static final String EXTRA_CATEGORY = "android.intent.extra.CATEGORY";
	public static final String EXTRA_INTENT = "android.intent.extra.INTENT";
	public static final String TRACK_UPDATE = "com.gardabex.win8.launcher.action.APP_UPDATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_chooser);

		// EXTRA_INTENT must be present; the stored intent serves for both the preference key and
		// the activity query.
		final Intent target = (Intent) getIntent().getExtras().get(EXTRA_INTENT);

		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// An empty default means nothing was remembered, which leads to the chooser list.
		String packageName = mPrefs.getString(generatePropertyName(target), "");
		// A remembered package that no longer has a launch intent yields null, so the list is
		// shown again.
		Intent intent = TextUtils.isEmpty(packageName) ? null
				: getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
		{
			startActivity(intent);
			finish();
		}
		else
		{
			final List<ResolveInfo> availablePackages = getPackageManager()
					.queryIntentActivities(target, 0);

			final CheckBox alwaysBox = (CheckBox) findViewById(R.id.intentchooser_checkbox);
            alwaysBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Non-pro users get the purchase prompt and the box is unticked, so no choice
                    // is saved for them.
                    if (!VersionUtils.isProVersion(IntentChooser.this)) {
                        VersionUtils.showBuyPremium(IntentChooser.this);
                        alwaysBox.setChecked(false);
                    }
                }
			});

			final ListView appList = (ListView) findViewById(R.id.intentchooser_listview);
			ApplicationAdapter adapter = new ApplicationAdapter(this, R.layout.listview_item_row, availablePackages);
			appList.setAdapter(adapter);
			
			appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					ResolveInfo info = (ResolveInfo) arg0.getItemAtPosition(arg2);
					IntentUtils.startIntentLauncher(IntentChooser.this, info);
					// finish only schedules closing, so the preference write below still runs.
					finish();


					if (alwaysBox.isChecked()) {
                        SharedPreferences mPrefs = PreferenceManager
                                .getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor prefsEditor = mPrefs.edit();
                        // Stores the package, not the activity, so later launches use that
                        // package's own launch intent.
                        prefsEditor
                                .putString(generatePropertyName(target),
                                        info.activityInfo.packageName);
                        prefsEditor.commit();
                    }
				}
			});
		}

	}

    /**
     * Joins the action and the data string; action A with no data gives "defaultapp__A_null",
     * because string concatenation turns null into "null".
     */
    protected String generatePropertyName(final Intent target) {
        return ("defaultapp" + "__" + target.getAction() + "_" + target.getDataString());
    }

}
