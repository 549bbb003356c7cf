/*
 * Yes/no confirmation screen that resets one area of launcher data, chosen by the intent's data
 * string. Yes runs the matching RuntimeProperty reset and closes the screen; No just closes it.
 * The tile and widget resets also broadcast com.gardabex.win8.home.update after resetting.
 */
package com.gardabex.win8.launcher.prefs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gardabex.win8.launcher.R;

public class ResetActivity extends Activity {

	public static String APPLICATIONS = "applications";
	public static String TILES = "tiles";
	public static String SETTINGS = "settings";
	public static String WIDGETS = "widgets";
	public static String RESTART = "restart";

	private String extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yesno);

		// Read from the data URI string, not the extras bundle; performReset compares it with the
		// constants above.
		this.extras = this.getIntent().getDataString();

		Button no = (Button) this.findViewById(R.id.activity_reset_button_no);
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		Button yes = (Button) this.findViewById(R.id.activity_reset_button_yes);
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performReset();
				finish();
			}
		});

	}

	/**
	 * Needs a non-null data string, since the first equals call dereferences it. A value that
	 * matches no branch, RESTART included, does nothing.
	 */
	protected void performReset() {
		if (this.extras.equals(SETTINGS)) {
			RuntimeProperty.resetPreferences();
		} else if (this.extras.equals(APPLICATIONS)) {
			RuntimeProperty.resetDefaultTilesPreferences(this);

		} else if (this.extras.equals(TILES)) {
			RuntimeProperty.resetAllTiles();

			Intent intent = new Intent();
			intent.setAction("com.gardabex.win8.home.update");
			sendBroadcast(intent);
		} else if (this.extras.equals(WIDGETS)) {
			RuntimeProperty.resetAllWidgets();

			Intent intent = new Intent();
			intent.setAction("com.gardabex.win8.home.update");
			sendBroadcast(intent);
		}

	}

}
