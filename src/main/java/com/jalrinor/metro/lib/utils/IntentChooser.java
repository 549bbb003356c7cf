/*
 * Lets the user pick which installed activity handles the intent passed in the EXTRA_INTENT extra,
 * and can remember that choice. onCreate first reads a package name from default shared
 * preferences under a key that generatePropertyName builds from the target's action and data
 * string. If a package is stored, the target is started in that package and the activity finishes.
 * Otherwise the activities that resolve the target are listed through ApplicationAdapter. A tap
 * launches the chosen one through IntentUtils.startIntentLauncher and, when the always box is
 * checked, stores its package under the same key.
 */
package com.jalrinor.metro.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.utils.VersionUtils;
import com.jalrinor.metro.lib.adapter.ApplicationAdapter;
import com.jalrinor.win8.lib.R;

import java.util.List;

public class IntentChooser extends Activity {

    public static final String TRACK_UPDATE = "com.example.win8.launcher.action.APP_UPDATE";
	public static final String EXTRA_INTENT = "android.intent.extra.INTENT";
    public static final String EXTRA_CATEGORY = "android.intent.extra.CATEGORY";

	private static final String TAG = Logger.makeLogTag(IntentChooser.class);
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_chooser);
        final Intent intent = getIntent();
        // getExtras() must not be null here, so whatever starts this activity has to put the
        // target under EXTRA_INTENT, as IntentUtils.startIntentLauncher does when more than one
        // activity matches.
        final Intent target = (Intent) intent.getExtras().get(EXTRA_INTENT);
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());		
        String packageName = mPrefs.getString(generatePropertyName(target), "");
        final PackageManager packageManager = getPackageManager();

        // A remembered package is launched directly and the chooser closes without showing a list.
        // If the launch fails, the stored choice is dropped and the list is shown again.
        if(!TextUtils.isEmpty(packageName)) {
        	Intent launchIntentForPackage = new Intent(target).setPackage(packageName);
        	try {
        		startActivity(launchIntentForPackage);
        	} catch (final Throwable t) {
        		Logger.e(TAG, t.getMessage(), t);
        		mPrefs.edit().remove(generatePropertyName(target)).apply();
        		// This restarts the chooser with its own incoming intent; because the key was
        		// removed just before, the new instance takes the list branch.
        		startActivity(intent);
        	}
        	finish();
        } else {
	        final List<ResolveInfo> availablePackages = packageManager
	                .queryIntentActivities(target, 0);
	
	        final CheckBox alwaysBox = (CheckBox) findViewById(R.id.intentchooser_checkbox);
	        alwaysBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton buttonView,
						final boolean isChecked) {
					// Only pro users can keep the box checked; for anyone else the purchase prompt
					// is shown and the box is unchecked again, so no choice gets stored on tap.
					if (!VersionUtils.isProVersion(IntentChooser.this)) {
						VersionUtils.showBuyPremium(IntentChooser.this);
						alwaysBox.setChecked(false);
					}
				}
			});
	        final ListView appList = (ListView) findViewById(R.id.intentchooser_listview);
	        final ApplicationAdapter adapter = new ApplicationAdapter(this,
	                R.layout.listview_item_row, availablePackages);
	        appList.setAdapter(adapter);
	        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view,
							final int position, final long id) {
					final ResolveInfo info = (ResolveInfo) parent.getItemAtPosition(position);
					// The ResolveInfo overload builds a fresh ACTION_MAIN launcher intent for the
					// chosen component rather than resending target, and the chooser finishes
					// before the preference is written.
					IntentUtils.startIntentLauncher(IntentChooser.this, info);
					IntentChooser.this.finish();
	        		if(alwaysBox.isChecked()) {
	        			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());		
	        			SharedPreferences.Editor editor = mPrefs.edit();
	        			editor.putString(generatePropertyName(target), info.activityInfo.packageName);
	        			editor.apply();
	        		}
				}
			});
        }
    }

	/**
	 * For example, action android.intent.action.VIEW with no data gives
	 * "defaultapp__android.intent.action.VIEW_null", because a null data string is concatenated as
	 * "null".
	 */
	protected String generatePropertyName(final Intent target) {
		return "defaultapp__" + target.getAction() + "_" + target.getDataString();
	}
}
