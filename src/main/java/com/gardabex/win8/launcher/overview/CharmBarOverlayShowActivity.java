/*
 * Starts CharmBarOverlayService and finishes immediately, giving a launchable entry point that
 * shows the charm overlay without a screen of its own.
 */
package com.gardabex.win8.launcher.overview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CharmBarOverlayShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent overlayIntent = new Intent(this, CharmBarOverlayService.class);
		startService(overlayIntent);
		finish();
	}
}
