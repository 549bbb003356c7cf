/*
 * An older theme picker: a ListView backed by ThemeAdapter, where tapping a row opens
 * ThemeDetailsActivity for that theme. The Up button appears only when the caller sets the
 * display_home_as_up_enabled extra. Pressing it just finishes the activity.
 */
package com.jalrinor.metro.lib.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrinor.win8.lib.R;

public class ThemeListActivityOld extends Activity implements AdapterView.OnItemClickListener {
	private ListView themeList;
	private ThemeAdapter themeAdapter;

	private boolean supported;
	private String themePackage;
	private String themeType;
	private String themeName;

	/**
	 * Returns false for any argument.
	 */
	public static boolean isSupported(ThemeListActivityOld activity) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themes);

		// show the Up button when requested by the caller
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra defaults to false, which leaves Up hidden.
			if (intent.getBooleanExtra("display_home_as_up_enabled", false)) {
				getActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}

		themeList = (ListView) findViewById(R.id.list);

		themeAdapter = new ThemeAdapter(this);
		themeList.setOnItemClickListener(this);
		themeList.setAdapter(themeAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row position indexes the adapter's themes list directly, the same list that getItem
		// reads.
		AbstractTheme theme = themeAdapter.themes.get(position);
		Intent localIntent = new Intent();
		localIntent.setClass(this, ThemeDetailsActivity.class);
		localIntent.putExtra(ThemeDetailsActivity.EXTRA_PACKAGE, theme.getPackageName());
		localIntent.putExtra(ThemeDetailsActivity.EXTRA_TYPE, theme.getType());
		localIntent.putExtra(ThemeDetailsActivity.EXTRA_NAME, theme.getName());
		startActivity(localIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up closes this screen instead of navigating to a parent.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
