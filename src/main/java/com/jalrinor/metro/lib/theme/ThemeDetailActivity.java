package com.jalrinor.metro.lib.theme;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.jalrinor.win8.lib.R;

/**
 * An activity representing a single Theme detail screen. It is started by
 * {@link ThemeListActivity} when not in two-pane mode.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link ThemeDetailFragment}.
 */
public class ThemeDetailActivity extends ActionBarActivity {
	/**
	 * These values must stay equal to ThemeDetailsActivity's keys. The list screens write extras
	 * and arguments with those constants, while the detail screens read them with these.
	 */
	public static String EXTRA_TYPE = "com.anddoes.launcher.THEME_TYPE";
	public static String EXTRA_PACKAGE = "com.anddoes.launcher.THEME_PACKAGE_NAME";
	public static String EXTRA_NAME = "com.anddoes.launcher.THEME_NAME";

	private String name;
	private String packageName;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_detail);

		// Show the Up button in the action bar.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// finish() only schedules the close. onCreate still returns normally, with the fields left
		// null.
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			packageName = intent.getStringExtra(EXTRA_PACKAGE);
			name = intent.getStringExtra(EXTRA_NAME);
			type = intent.getStringExtra(EXTRA_TYPE);

			// savedInstanceState is non-null when there is fragment state
			// saved from previous configurations of this activity.
			// In this case, the fragment will automatically be re-added
			// to its container so we don't need to manually add it.
			if (savedInstanceState == null) {
				Bundle arguments = new Bundle();
				// Copied from the intent; it is null when the caller, like ThemeListActivity,
				// never sets it.
				arguments.putString(ThemeDetailFragment.ARG_ITEM_ID, getIntent().getStringExtra(ThemeDetailFragment.ARG_ITEM_ID));
				arguments.putString(ThemeDetailsActivity.EXTRA_PACKAGE, packageName);
				arguments.putString(ThemeDetailsActivity.EXTRA_TYPE, type);
				arguments.putString(ThemeDetailsActivity.EXTRA_NAME, name);
				ThemeDetailFragment fragment = new ThemeDetailFragment();
				fragment.setArguments(arguments);
				getFragmentManager().beginTransaction().add(R.id.theme_detail_container, fragment).commit();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button navigates back to the theme list.
			if (Build.VERSION.SDK_INT >= 16) {
				navigateUpTo(new Intent(this, ThemeListActivity.class));
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
