package com.jalrinor.metro.lib.overview;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that shows an {@link OverlayView} over other apps and runs in the foreground
 * with the notification its subclass builds.
 */
public abstract class OverlayService extends Service {

	protected abstract Notification foregroundNotification(int notificationId);

	/**
	 * Called by the overlay view once it is shown.
	 */
	void moveToForeground(int notificationId) {
		startForeground(notificationId, foregroundNotification(notificationId));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
