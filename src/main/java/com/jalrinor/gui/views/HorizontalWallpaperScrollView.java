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

		// Desired width of the wallpaper
		int wWidth = myWallpaperManager.getDesiredMinimumWidth();

		// Ratio of viewport width to content width, for example 480 / 1440 = 0.333. A child must
		// exist at index 0.
		float scrollPercent = ((float) getWidth() / (float) getChildAt(0).getWidth());
		// Example: scrollX 960, desired width 960 and ratio 0.333 give an xOffset of 0.333.
		float xOffset = (float) getScrollX() / wWidth * scrollPercent;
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
