/*
 * Checks the charm bar overlay service from three entry points. First, the home activity starts or
 * stops it on resume according to SYSTEM_OVERLAY. Second, the service's foreground notification
 * has a tap intent that opens CharmBarOverlayHideActivity, which stops the service. Third,
 * creating the service either adds a narrow edge window or, without overlay permission, stops the
 * service. setUp marks onboarding complete before every test. ShadowSettings.setCanDrawOverlays
 * decides the permission that each service test sees.
 */
package com.jalrinor.metro.lib.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.views.general.WallpaperRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/** The charm bar over other apps: started and stopped by the home screen, hidden from its notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class CharmOverlayJobsTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Set before every test so the home activity is built in its post-onboarding state.
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
	}

	@Test
	public void homeStartsAndStopsTheOverlayAsTheSettingSays() {
		RuntimeProperty.SYSTEM_OVERLAY.get().setBoolean(true);
		ActivityController<MetroHomeActivity> home = Robolectric.buildActivity(MetroHomeActivity.class).setup();
		assertEquals(CharmBarOverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		RuntimeProperty.SYSTEM_OVERLAY.get().setBoolean(false);
		// Pausing and resuming makes the activity read the setting again; since the setting is now
		// false, the service is expected to be stopped.
		home.pause().resume();
		assertEquals(CharmBarOverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void overlayRunsInTheForegroundAndItsNotificationHidesIt() {
		ShadowSettings.setCanDrawOverlays(true);
		ServiceController<CharmBarOverlayService> service = Robolectric.buildService(CharmBarOverlayService.class).create();

		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		// getSavedIntent returns the intent inside the notification's PendingIntent, which is then
		// used to launch the hide activity directly.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(CharmBarOverlayHideActivity.class.getName(), tap.getComponent().getClassName());

		// Creating the hide activity is enough; the service must already be stopped after that
		// step.
		Robolectric.buildActivity(CharmBarOverlayHideActivity.class, tap).create();
		assertEquals(CharmBarOverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void theHiddenBarLeavesOnlyTheEdgeStripOverOtherApps() {
		ShadowSettings.setCanDrawOverlays(true);
		Robolectric.buildService(CharmBarOverlayService.class).create();
		ShadowLooper.idleMainLooper();

		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The last window view is the most recently added window, taken as the overlay. Under a
		// quarter of the screen means, for a 1080 px wide display, less than 270 px.
		View overlay = windows.get(windows.size() - 1);
		int screen = app.getResources().getDisplayMetrics().widthPixels;
		assertTrue(overlay.getWidth() + " of " + screen, overlay instanceof CharmOverlayView && overlay.getWidth() < screen / 4);
	}

	@Test
	public void withoutThePermissionToDrawOverAppsTheServiceStops() {
		// Without the permission, create alone is expected to make the service call stopSelf.
		ShadowSettings.setCanDrawOverlays(false);
		ServiceController<CharmBarOverlayService> service = Robolectric.buildService(CharmBarOverlayService.class).create();

		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
