package com.jalrinor.metro.lib.views.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.gui.swipe.SwipeAdapter;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The start screen's scroller: wallpaper offset, scrollbar, edge swipes, long press. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class WallpaperScrollJobsTest {

	@Test
	public void scrollingMovesTheWallpaperOnlyWhenSet() {
		Win8WallpaperScrollView scroll = scroller(Robolectric.setupActivity(Activity.class));
		WallpaperRecorder.offsets.clear();

		RuntimeProperty.HOME_SCROLL_WALLPAPER.get().setBoolean(true);
		scroll.scrollTo(200, 0);
		assertEquals(1, WallpaperRecorder.offsets.size());

		RuntimeProperty.HOME_SCROLL_WALLPAPER.get().setBoolean(false);
		scroll.scrollTo(400, 0);
		assertEquals(1, WallpaperRecorder.offsets.size());
	}

	@Test
	public void scrollbarEdgeSwipeAndLongPress() {
		Activity activity = Robolectric.setupActivity(Activity.class);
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
		swipe(scroll, 5, 100, 200, 100);
		assertEquals("[right]", swipes.toString());

		scroll.performLongClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	private static Win8WallpaperScrollView scroller(Activity activity) {
		Win8WallpaperScrollView scroll = new Win8WallpaperScrollView(activity);
		View content = new View(activity);
		content.setMinimumWidth(3000);
		scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.setContentView(scroll);
		shadowOf(Looper.getMainLooper()).idle();
		return scroll;
	}

	private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
	}
}
