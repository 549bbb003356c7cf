/*
 * A confirmation screen for resets that shows a yes/no layout. No just closes it, while Yes runs
 * performReset with the launching intent's data string and then closes. That string selects what
 * is reset: the settings defaults, the default tile preferences, or the tile database followed by
 * a home-update broadcast.
 */
package com.jalrinor.metro.lib.prefs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.win8.lib.R;

public class ResetActivity extends Activity {

	private final static String TAG = "ResetActivity";

	public static String APPLICATIONS = "applications";

	public static String TILES = "tiles";

	public static String SETTINGS = "settings";

	@Deprecated
	public static String WIDGETS = "widgets";

	public static String RESTART = "restart";

	private String extras;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yesno);

		// Read once at creation, and performReset calls equals on it, so the launching intent must
		// carry data.
		extras = getIntent().getDataString();

		Button btnNo =
		        (Button) findViewById(R.id.activity_reset_button_no);
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				finish();

			}
		});

		Button btnYes =
		        (Button) findViewById(R.id.activity_reset_button_yes);
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				performReset();
				finish();

			}
		});

	}

	protected void performReset() {

		// The data string must equal one of the constants exactly, such as "settings". RESTART and
		// any other string fall through every branch, so Yes simply closes the screen.
		if (extras.equals(SETTINGS)) {
			RuntimeProperty.resetPreferences();
		} else if (extras.equals(APPLICATIONS)) {
			RuntimeProperty.resetDefaultTilesPreferences(this);
		} else if (extras.equals(TILES)) {
			try {
				MetroLauncherLibApplication app =
				        (MetroLauncherLibApplication) this
				                .getApplication();
				MetroSQLDataSource ds = app.getDatasource();
				// A failure to rebuild the tile data is only logged, and the update broadcast
				// below is sent either way.
				ds.initData();
			} catch (SQLTableException e) {
				Log.e(TAG, "Error init tiles", e);
			}
			Intent under = new Intent();
			// Sent after the tile data changes; the WIDGETS case sends only this broadcast and
			// resets nothing.
			under.setAction("com.example.win8.home.update");
			sendBroadcast(under);
		} else if (extras.equals(WIDGETS)) {
			Intent under = new Intent();
			under.setAction("com.example.win8.home.update");
			sendBroadcast(under);

		}

	}
}
