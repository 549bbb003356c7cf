/*
 * Runs the charm-bar overlay as an OverlayService that creates one CharmOverlayView and supplies
 * its own foreground notification. A static instance field lets other code stop the running
 * service without binding to it. The notification's content intent opens
 * CharmBarOverlayHideActivity, which calls stopService, so tapping the notification removes the
 * overlay.
 */
package com.gardabex.win8.launcher.overview;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.gardabex.win8.launcher.R;

public class CharmBarOverlayService extends OverlayService {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no service is alive, which
	 * stop() relies on.
	 */
	public static CharmBarOverlayService instance = null;

	private CharmOverlayView overlayView;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		overlayView = new CharmOverlayView(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so a newer instance created before this one is
		// destroyed stays reachable.
		if (instance == this)
			instance = null;
		if (this.overlayView != null)
			this.overlayView.destory();
	}

	public static void stop() {
		if (instance != null)
			instance.stopSelf();
	}

	@Override
	@SuppressLint("NewApi")
	protected Notification foregroundNotification(int notificationId) {
		Notification notification;
		// API 16 and up use Notification.Builder with a big-text style; older devices fall back to
		// the deprecated constructor and the flags below.
		if (Build.VERSION.SDK_INT >= 16) {
			notification = new Notification.Builder(getApplicationContext())
					.setContentTitle(getString(R.string.service_charm_title))
					.setContentText(getString(R.string.service_charm_content))
					.setSmallIcon(R.drawable.realvista_development_windows_256)
					.setStyle(new Notification.BigTextStyle().bigText(getString(R.string.service_charm_message)))
					.setContentIntent(notificationIntent())
					.build();
		} else {
			notification = new Notification(R.drawable.realvista_development_windows_256, getString(R.string.service_charm_title),
					System.currentTimeMillis());

			notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;
		}
		// Older devices only; the builder sets the intent itself. Tapping the notification opens
		// CharmBarOverlayHideActivity, which stops this service.
		if (Build.VERSION.SDK_INT < 16)
			notification.setLatestEventInfo(this, getString(R.string.service_charm_title), getString(R.string.service_charm_message),
					notificationIntent());

		return notification;
	}

	private PendingIntent notificationIntent() {
		Intent intent = new Intent(this, CharmBarOverlayHideActivity.class);

		PendingIntent pending = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return pending;
	}

}
