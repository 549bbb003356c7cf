package com.jalrinor.gui.views;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Scroll view which moves also the wallpaper
 * 
 */
public class HorizontalWallpaperScrollView extends HorizontalScrollView {

	private GestureDetector longPressDetector;

	public HorizontalWallpaperScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HorizontalWallpaperScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HorizontalWallpaperScrollView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
				getContext().startActivity(Intent.createChooser(intent, "Select Wallpaper"));
				return true;
			}
		});
		// HorizontalScrollView handles touches itself and never starts View's long-press check
		longPressDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		longPressDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		moveWallpaper();
	}

	protected void moveWallpaper() {
		// Here it does the work for moving background
		WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getContext());

		// Scroll range of the content beyond the viewport, for example 1440 - 480 = 960. A child must
		// exist at index 0.
		int scrollRange = getChildAt(0).getWidth() - getWidth();
		// Example: scrollX 960 and scroll range 960 give an xOffset of 1.
		float xOffset = scrollRange > 0 ? (float) getScrollX() / scrollRange : 0f;
		// The context must be an Activity to reach the window token. Any failure here, including a
		// failed cast, is printed and ignored.
		try {
			// Moves the wallpaper along the X axis, the Y axis stays centered
			myWallpaperManager.setWallpaperOffsets(((Activity) getContext()).getWindow().getDecorView().getRootView()
					.getWindowToken(), xOffset, 0.5f);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
