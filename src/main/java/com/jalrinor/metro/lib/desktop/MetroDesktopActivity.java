/*
 * Builds the desktop screen: it inflates the desktop layout, reports a "Desktop" screen view,
 * makes the taskbar start button open the home activity, and links the charm sidebar to the clock
 * widget. The clock starts hidden. The sidebar's show callback always shows the clock, while its
 * hide callback may hide it again.
 */
package com.jalrinor.metro.lib.desktop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalrinor.basic.network.entity.ObjectUtils;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.metro.lib.MetroActivity;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.views.general.SidebarView;
import com.jalrinor.metro.lib.views.general.SidebarVisibilityListener;
import com.jalrinor.metro.lib.views.general.WinWatch;
import com.jalrinor.win8.lib.R;

public class MetroDesktopActivity extends MetroActivity {

  /**
   * Passed as the request code to startActivityForResult when the start button opens the home
   * activity.
   */
  public static final int METRO_RESULT_CODE = 1202;

  private static final String TAG = "MetroDesktopActivity";
  private SidebarView charmbar;

  private ImageView start;

  private WinWatch winwatch;

  private ImageView search;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Logger.d(TAG, "onCreate()");
    super.onCreate(savedInstanceState);

    // Must come before the findViewById calls below, which would otherwise find no views.
    setContentView(R.layout.activity_desktop);
    AnalyticsManager.initializeAnalyticsTracker(getApplicationContext());
    AnalyticsManager.sendScreenView("Desktop");

    charmbar = (SidebarView) findViewById(R.id.desktop_charmbar);
    winwatch = (WinWatch) findViewById(R.id.desktop_watch);

    start = (ImageView) findViewById(R.id.taskbar_start);
    search = (ImageView) findViewById(R.id.taskbar_search);
    start.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(MetroDesktopActivity.this, MetroHomeActivity.class);
        startActivityForResult(intent, METRO_RESULT_CODE);

      }
    });

    SidebarVisibilityListener visibilityListener = new SidebarVisibilityListener() {

      @Override
      public void show() {
        winwatch.show();

      }

      @Override
      public void hide() {
          // The clock is hidden only when the watch behaviour preference equals the sidebar mode.
          // Any other behaviour value keeps the clock visible after the sidebar closes.
          if (ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.get().getString(),
              WinWatch.WATCH_BEHAVE_SIDEBAR)) {
            winwatch.hide();
          }
      }
    };

    winwatch.hide();
    charmbar.setVisibilityListener(visibilityListener);
  }

}
