/*
 * Stops CharmBarOverlayService and finishes at once without showing any UI, so opening this
 * activity removes the charm overlay.
 */
package com.gardabex.win8.launcher.overview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CharmBarOverlayHideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent overlayIntent = new Intent(getApplicationContext(), CharmBarOverlayService.class);
		stopService(overlayIntent);

		finish();
	}
}
