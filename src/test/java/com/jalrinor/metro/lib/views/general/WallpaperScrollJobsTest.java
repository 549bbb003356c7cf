/*
 * Drives the start screen's scroll view through Robolectric and checks what it visibly does:
 * wallpaper offsets caught by the WallpaperRecorder shadow, the scrollbar setting, edge swipes
 * handed to a swipe listener, and a long press that starts the wallpaper chooser. The first two
 * tests build a bare scroller inside a plain Activity with the scroller helper, while the
 * long-press test starts the full home activity. Settings are written through RuntimeProperty
 * before the view acts on them, and the shared static offsets list is emptied before counting.
 */
package com.jalrinor.metro.lib.views.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.jalrinor.gui.swipe.SwipeAdapter;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start screen's scroller: wallpaper offset, scrollbar, edge swipes, long press. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class WallpaperScrollJobsTest {

	@Test
	public void scrollingMovesTheWallpaperOnlyWhenSet() {
		Win8WallpaperScrollView scroll = scroller(Robolectric.setupActivity(Activity.class));
		// The recorder's list is static and shared by every test in the process, so it is emptied
		// after setup and before counting.
		WallpaperRecorder.offsets.clear();

		RuntimeProperty.HOME_SCROLL_WALLPAPER.get().setBoolean(true);
		scroll.scrollTo(200, 0);
		// One scroll with the setting on records exactly one offset.
		assertEquals(1, WallpaperRecorder.offsets.size());

		RuntimeProperty.HOME_SCROLL_WALLPAPER.get().setBoolean(false);
		scroll.scrollTo(400, 0);
		// The count stays at 1: with the setting off, the scroll records nothing.
		assertEquals(1, WallpaperRecorder.offsets.size());

		// the right end of the content takes the wallpaper to its right end
		RuntimeProperty.HOME_SCROLL_WALLPAPER.get().setBoolean(true);
		scroll.scrollTo(3000, 0);
		// Index 1 holds this scroll's offset, because index 0 came from the first scroll and the
		// disabled scroll added none; with 3000 pixels of content, the furthest scroll gives 1.
		assertEquals(1f, WallpaperRecorder.offsets.get(1), 0.001f);
	}

	@Test
	public void scrollbarAndEdgeSwipe() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The setting is written before the view is built, and the assertion checks that the new
		// view follows it.
		RuntimeProperty.HOME_SHOW_SCROLLBAR.get().setBoolean(false);
		Win8WallpaperScrollView scroll = scroller(activity);
		assertFalse(scroll.isHorizontalScrollBarEnabled());

		final List<String> swipes = new ArrayList<>();
		scroll.setSwipeListener(new SwipeAdapter() {
			@Override
			public void onLeftToRightSwipe() {
				swipes.add("right");
			}
		});
		// a swipe from the middle scrolls; one from the left edge band goes to the listener
		swipe(scroll, 150, 100, 300, 100);
		assertTrue(swipes.isEmpty());
		// This swipe starts at x=5, inside the left edge band.
		swipe(scroll, 5, 100, 200, 100);
		assertEquals("[right]", swipes.toString());
	}

	@Test
	public void aFingerHeldOnEmptySpaceOfTheStartScreenOpensTheWallpaperChooser() {
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		MetroHomeActivity home = Robolectric.setupActivity(MetroHomeActivity.class);
		View scroll = home.findViewById(R.id.main_content_view_scroll_container);
		// Drops launches left over from the activity's own start-up, so the next read returns only
		// what the long press starts.
		shadowOf(home).clearNextStartedActivities();
		// above the tiles, in the content's top padding and outside the edge bands
		long t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 60, 0));
		// Runs queued main-thread work past the long-press and tap timeouts, so the pending
		// long-press action fires before the finger lifts.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 160, 60, 0));
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// The started intent is a chooser that wraps the set-wallpaper intent in EXTRA_INTENT.
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// a finger that moves away before the time is up scrolls instead
		t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 60, 0));
		// The finger moves 100 pixels (160 to 260) 50 ms after touching down, well before the
		// long-press timeout.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 260, 60, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 260, 60, 0));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	private static Win8WallpaperScrollView scroller(Activity activity) {
		Win8WallpaperScrollView scroll = new Win8WallpaperScrollView(activity);
		View content = new View(activity);
		// 3000 pixels of content leave room to scroll past the view's own width; the wallpaper
		// test relies on this.
		content.setMinimumWidth(3000);
		scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.setContentView(scroll);
		// Runs pending main-looper work, such as layout, before the tests scroll or touch the
		// view.
		shadowOf(Looper.getMainLooper()).idle();
		return scroll;
	}

	/**
	 * Sends only a down and an up, 100 ms apart, with no move between them, so the view sees a
	 * quick flick from the start point to the end point.
	 */
	private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
	}
}
