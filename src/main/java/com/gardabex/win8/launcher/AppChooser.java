/*
 * Lets the user pick an app for a numbered slot by listing every activity that answers MAIN with
 * the LAUNCHER category. A tap stores the chosen package name in the default shared preferences
 * under the slot number as text, closes the screen and broadcasts TRACK_UPDATE with that number.
 * The launching intent is expected to carry an int extra named index.
 */
package com.gardabex.win8.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardabex.win8.launcher.adapter.ApplicationAdapter;

import java.util.List;

public class AppChooser extends Activity {

    public static final String TRACK_UPDATE = "com.gardabex.win8.launcher.action.APP_UPDATE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_chooser);

        final Intent intent = getIntent();
        // If a bundle is present but has no index entry, getInt returns 0, so the choice is saved
        // under key "0".
        final int index = intent.getExtras().getInt("index");


        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = getPackageManager();
        List<ResolveInfo> mApps = pm.queryIntentActivities(mainIntent, 0);


        ListView listview = (ListView) findViewById(R.id.intentchooser_listview);


        ApplicationAdapter adapter = new ApplicationAdapter(this, R.layout.listview_item_row, mApps);

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View v, int position, long l) {
                ResolveInfo info = (ResolveInfo) listView.getItemAtPosition(position);
                SharedPreferences mPrefs = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor ed = mPrefs.edit();
                // Example: index 3 stores the package under key "3". commit writes synchronously,
                // so the value is saved before the broadcast below is sent.
                ed.putString(index + "", info.activityInfo.packageName);
                ed.commit();
                // finish only schedules the close, so the update broadcast below is still sent.
                finish();

                Intent update = new Intent(TRACK_UPDATE);
                update.putExtra("index", index);
                sendBroadcast(update);
            }

        });
    }

}
