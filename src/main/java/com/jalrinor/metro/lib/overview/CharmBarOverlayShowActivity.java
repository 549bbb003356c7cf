/*
 * Trampoline activity that starts the charm overlay service and finishes at once, without setting
 * a content view.
 */
package com.jalrinor.metro.lib.overview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CharmBarOverlayShowActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startService(new Intent(this, CharmBarOverlayService.class));
    finish();
  }
}
