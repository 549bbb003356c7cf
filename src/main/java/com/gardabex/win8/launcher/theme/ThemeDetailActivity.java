package com.gardabex.win8.launcher.theme;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import com.gardabex.win8.launcher.R;

/**
 * An activity representing a single Theme detail screen. This activity is only
 * used on handset devices. On tablet-size devices, item details are presented
 * side-by-side with a list of items in a {@link ThemeListActivity}.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link ThemeDetailFragment}.
 */
public class ThemeDetailActivity extends Activity {

    private String name;
    private String type;
    private String packageName;
    /**
     * These key strings are the same as ThemeDetailsActivity's, which callers use when filling the
     * intent. Both sets must stay identical, or the values read below come back null.
     */
    public static String EXTRA_TYPE = "com.anddoes.launcher.THEME_TYPE";
    public static String EXTRA_PACKAGE = "com.anddoes.launcher.THEME_PACKAGE_NAME";
    public static String EXTRA_NAME = "com.anddoes.launcher.THEME_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);

        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        Intent localIntent = getIntent();
		if (localIntent == null) {
			finish();
		}
		this.packageName = localIntent.getStringExtra(EXTRA_PACKAGE);
		this.name = localIntent.getStringExtra(EXTRA_NAME);
		this.type = localIntent.getStringExtra(EXTRA_TYPE);
		
        // On recreation the fragment manager restores the fragment with its saved arguments, so
        // the intent values are passed on only at first creation.
        if (savedInstanceState == null) {
        	
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = new Bundle();
            arguments.putString(ThemeDetailFragment.ARG_ITEM_ID,
            		getIntent().getStringExtra(ThemeDetailFragment.ARG_ITEM_ID));
            arguments.putString(ThemeDetailsActivity.EXTRA_PACKAGE, packageName);
            arguments.putString(ThemeDetailsActivity.EXTRA_TYPE, type);
            arguments.putString(ThemeDetailsActivity.EXTRA_NAME, name);
            
            ThemeDetailFragment fragment = new ThemeDetailFragment();
            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction()
                    .add(R.id.theme_detail_container, fragment)
                    .commit();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // navigateUpTo needs API 16. Below that the Up press is still reported as handled
            // (true), but nothing navigates.
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown; navigate up one level to
                // the theme list.
            	if (Build.VERSION.SDK_INT >= 16) {
            		navigateUpTo(new Intent(this, ThemeListActivity.class));
            	}
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
