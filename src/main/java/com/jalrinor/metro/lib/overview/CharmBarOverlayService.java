/*
 * Overlay service that hosts the charm overlay view and publishes a static handle so other code
 * can stop it. onCreate records the instance and creates the view. onDestroy tears the view down
 * and clears the handle only if it still points to this instance. Its ongoing notification opens
 * CharmBarOverlayHideActivity, which stops this service.
 */
package com.jalrinor.metro.lib.overview;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.jalrinor.win8.lib.R;

public class CharmBarOverlayService extends OverlayService {
  private CharmOverlayView overlayView;
  public static CharmBarOverlayService instance = null;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    overlayView = new CharmOverlayView(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (overlayView != null)
      overlayView.destory();
    // The guard keeps an older instance being destroyed from clearing a newer instance's handle.
    if (instance == this)
      instance = null;
  }

  public static void stop() {
    // No-op when no instance is alive.
    if (instance != null)
      instance.stopSelf();
  }

  @SuppressLint("NewApi")
  @Override
  protected Notification foregroundNotification(int notificationId) {
    // The second setContentText call replaces the earlier one; the last value wins.
    Notification notification =
        new NotificationCompat.Builder(
            getApplicationContext()).setContentTitle(getString(R.string.service_charm_title))
            .setContentText(getString(R.string.service_charm_content))
            .setSmallIcon(R.drawable.ic_launcher)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setContentText(getString(R.string.service_charm_message))
            .setContentIntent(notificationIntent())
            .build();

    return notification;
  }

  private PendingIntent notificationIntent() {
    Intent intent = new Intent(this, CharmBarOverlayHideActivity.class);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
    // instead of creating a new one.
    PendingIntent pending =
        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    return pending;
  }
}
