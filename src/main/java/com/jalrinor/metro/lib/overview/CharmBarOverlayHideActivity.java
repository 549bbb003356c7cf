/*
 * Trampoline activity launched by a tap on the charm overlay notification; it stops the overlay
 * service and finishes at once, without setting a content view.
 */
package com.jalrinor.metro.lib.overview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CharmBarOverlayHideActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = new Intent(getApplicationContext(), CharmBarOverlayService.class);
    stopService(intent);
    finish();
  }
}
