/*
 * Hosts the theme list and shows a selected theme either beside the list or on its own screen.
 * Two-pane mode is decided once in onCreate, by whether the layout has a detail container.
 * onItemSelected then either swaps in a new detail fragment or starts ThemeDetailActivity. Either
 * way it passes the package, type and name under the same keys.
 */
package com.jalrinor.metro.lib.theme;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalrinor.win8.lib.R;

public class ThemeListActivity extends AppCompatActivity implements ThemeListFragment.Callbacks {
	/**
	 * Whether or not the activity is in two-pane mode.
	 */
	private boolean mTwoPane;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_list);
		if (findViewById(R.id.theme_detail_container) != null) {
			// If the detail container view is present, the activity
			// is in two-pane mode.
			mTwoPane = true;
			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			FragmentManager fragmentManager = getFragmentManager();
			ThemeListFragment themeListFragment = (ThemeListFragment) fragmentManager.findFragmentById(R.id.theme_list);
			themeListFragment.setActivateOnItemClick(true);
		}
	}

	@Override
	public void onItemSelected(String id) {
		// TODO - Implement
	}

	@Override
	public void onItemSelected(AbstractTheme theme) {
		// ThemeDetailActivity copies the same extras into its fragment's arguments, so the
		// fragment sees the same three values in both modes.
		if (mTwoPane) {
			Bundle arguments = new Bundle();
			ThemeDetailFragment fragment = new ThemeDetailFragment();
			arguments.putString(ThemeDetailsActivity.EXTRA_PACKAGE, theme.getPackageName());
			arguments.putString(ThemeDetailsActivity.EXTRA_TYPE, theme.getType());
			arguments.putString(ThemeDetailsActivity.EXTRA_NAME, theme.getName());
			fragment.setArguments(arguments);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// replace drops the previous detail fragment, so only one theme's details show at a
			// time.
			fragmentTransaction.replace(R.id.theme_detail_container, fragment).commit();
		} else {
			Intent detailIntent = new Intent(this, ThemeDetailActivity.class);
			detailIntent.putExtra(ThemeDetailsActivity.EXTRA_PACKAGE, theme.getPackageName());
			detailIntent.putExtra(ThemeDetailsActivity.EXTRA_TYPE, theme.getType());
			detailIntent.putExtra(ThemeDetailsActivity.EXTRA_NAME, theme.getName());
			startActivity(detailIntent);
		}
	}
}
