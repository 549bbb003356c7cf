/*
 * Robolectric tests of the two side bars, the charm bar and the devices bar. The charm bar is
 * opened by a synthetic swipe in from the right edge of the home screen's scroll container. The
 * tests cover its entries (devices, share, settings, search, start), swipe-to-hide, and how both
 * bars pick up SYSTEM_COLOR. Two tests run the real MetroHomeActivity; the others host a bare
 * CharmBar or DevicesBar, 300 by 1000, in a FrameLayout on a plain Activity. idle advances the
 * main looper by 600 ms of fake time, so timed work posted by show and hide has run before
 * visibility is asserted.
 */
package com.jalrinor.metro.lib.views.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroHomeMode;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.prefs.SettingsActivity;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The charm bar and the devices bar of the start screen: edge swipe, entries, swipe to hide, system colour. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class CharmBarJobsTest {

	@Test
	public void edgeSwipeOpensTheCharmBarAndItsEntriesAct() {
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		MetroHomeActivity home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();
		idle();
		CharmBar charmBar = (CharmBar) home.findViewById(R.id.main_charmbar);
		DevicesBar devicesBar = (DevicesBar) home.findViewById(R.id.main_devicebar);
		View scroll = home.findViewById(R.id.main_content_view_scroll_container);

		// Devices swaps the charm bar for the devices bar; a swipe on that bar hides it
		openCharms(scroll, charmBar);
		charmBar.findViewById(R.id.charm_devices).performClick();
		idle();
		assertFalse(charmBar.isShowing());
		assertTrue(devicesBar.isShowing());
		// A left-to-right drag on the devices bar, from x 20 to x 200, at a fixed height.
		swipe(devicesBar, 20, 500, 200, 500);
		assertFalse(devicesBar.isShowing());

		openCharms(scroll, charmBar);
		charmBar.findViewById(R.id.charm_share).performClick();
		// Share starts a chooser whose wrapped EXTRA_INTENT is the ACTION_SEND. Its text must
		// carry both the app name and the package name.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(home.getString(R.string.app_name)) && text.contains(home.getPackageName()));
		assertFalse(charmBar.isShowing());

		openCharms(scroll, charmBar);
		charmBar.findViewById(R.id.charm_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(charmBar.isShowing());

		openCharms(scroll, charmBar);
		charmBar.findViewById(R.id.charm_search).performClick();
		idle();
		// Search is expected to switch the home screen into app drawer mode, not to start an
		// activity.
		assertEquals(MetroHomeMode.APPDRAWER, home.getCurrentMode());
	}

	@Test
	public void aWatchOffForTheStartScreenComesAndGoesWithTheCharmBar() {
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		// The watch is turned off for the start screen while WATCH_BEHAVIOR is "always". The test
		// expects the watch to be visible while the charm bar is open and invisible once a
		// settings tap closes the bar.
		RuntimeProperty.HOME_SHOWWATCH.get().setBoolean(false);
		RuntimeProperty.WATCH_BEHAVIOR.get().setString("always");
		MetroHomeActivity home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();
		CharmBar charmBar = (CharmBar) home.findViewById(R.id.main_charmbar);
		View watch = home.findViewById(R.id.main_watch);

		openCharms(home.findViewById(R.id.main_content_view_scroll_container), charmBar);
		assertEquals(View.VISIBLE, watch.getVisibility());
		charmBar.findViewById(R.id.charm_settings).performClick();
		idle();
		assertEquals(View.INVISIBLE, watch.getVisibility());
	}

	@Test
	public void outsideTheHomeScreenStartOpensItAndASwipeHidesTheBar() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		CharmBar charmBar = new CharmBar(activity);
		FrameLayout root = new FrameLayout(activity);
		root.addView(charmBar, new ViewGroup.LayoutParams(300, 1000));
		activity.setContentView(root);
		idle();

		show(charmBar);
		charmBar.findViewById(R.id.charm_start).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(MetroHomeActivity.class.getName(), home.getComponent().getClassName());
		// The start entry must add FLAG_ACTIVITY_NEW_TASK, checked by masking the flags.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(charmBar.isShowing());
		idle();

		// from the left: a swipe above the centred entries, on the bar itself, hides it
		charmBar.setSidebarDirection(SidebarDirection.LEFT);
		show(charmBar);
		assertEquals(0f, charmBar.getX(), 0f);
		swipe(charmBar, 250, 20, 40, 30);
		assertFalse(charmBar.isShowing());
		idle();
		assertEquals(View.GONE, charmBar.getVisibility());
		assertEquals(-300f, charmBar.getX(), 0f);
	}

	@Test
	public void barsTakeTheSystemColour() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout root = new FrameLayout(activity);
		CharmBar charmBar = new CharmBar(activity);
		DevicesBar devicesBar = new DevicesBar(activity);
		root.addView(charmBar, new ViewGroup.LayoutParams(300, 1000));
		root.addView(devicesBar, new ViewGroup.LayoutParams(300, 1000));
		activity.setContentView(root);
		show(charmBar);
		charmBar.hide();
		idle();

		// An opaque green. colorChanged is called directly, so the property listener is not needed
		// for this test.
		int green = 0xFF00AA00;
		RuntimeProperty.SYSTEM_COLOR.get().setInt(green);
		charmBar.colorChanged();
		assertEquals(green, ((ColorDrawable) charmBar.getBackground()).getColor());
		// the logo is tinted again when the bar comes back
		show(charmBar);
		ImageView logo = charmBar.findViewById(R.id.ImageView3);
		// The logo's LightingColorFilter must multiply by the system colour after the bar is shown
		// again.
		assertEquals(green, ((LightingColorFilter) logo.getColorFilter()).getColorMultiply());
		show(devicesBar);
		assertEquals(green, ((ColorDrawable) devicesBar.getBackground()).getColor());
	}

	/** A swipe in from the right edge of the start screen. */
	private static void openCharms(View scroll, CharmBar charmBar) {
		idle();
		// Starts 5 px inside the right edge of the scroll container and moves 195 px left at y
		// 300. It idles first so pending work has run before the width is read.
		swipe(scroll, scroll.getWidth() - 5, 300, scroll.getWidth() - 200, 300);
		idle();
		assertTrue(charmBar.isShowing());
	}

	/**
	 * Takes SidebarView, so it serves both CharmBar and DevicesBar.
	 */
	private static void show(SidebarView bar) {
		bar.show();
		idle();
		assertTrue(bar.isShowing());
	}

	private static void idle() {
		// Advances the main looper's clock by 600 ms and runs everything that falls due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** A finger moving in 20 steps, as the touch screen reports it. */
	private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
		// Every event shares down time t. Moves land at t+10 through t+200 and the up at t+300.
		// Positions are interpolated linearly, so a swipe from x 20 to x 200 reaches x 110 at step
		// 10, and step 20 lands exactly on the end point.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int step = 1; step <= 20; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 20, fromY + (toY - fromY) * step / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, toX, toY, 0));
	}
}
