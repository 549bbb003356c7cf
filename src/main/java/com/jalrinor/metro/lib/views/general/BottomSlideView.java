/*
 * Panel kept past the right edge of the screen that slides in on show and slides out on hide or on
 * a left-to-right swipe. init inflates the sidebar layout, attaches a swipe detector as the touch
 * listener and parks the panel off-screen at once. The detector is enabled only while the panel is
 * shown. Both moves animate the x property toward a position worked out from the display width.
 */
package com.jalrinor.metro.lib.views.general;

import android.annotation.SuppressLint;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalrinor.gui.swipe.SwipeAdapter;
import com.jalrinor.metro.lib.utils.ViewSwipeDetector;
import com.jalrinor.win8.lib.R;

/**
 * Sidebar that slides in from the right edge of the screen
 * 
 * 
 */
public class BottomSlideView extends RelativeLayout {

	private ViewSwipeDetector swipeDetector;

	public BottomSlideView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BottomSlideView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BottomSlideView(final Context context) {
		super(context);
		init();
	}

	/**
	 * Initialize the layout
	 */
	@SuppressLint("ServiceCast")
	private void init() {
		// Skip layout inflation since this code is running in the IDE
		if (isInEditMode()) {
		} else {
			// inflating the layout file.
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null inflater service skips setup, just as edit mode does.
			if (inflater == null) {
			} else {

				LayoutInflater factory = LayoutInflater.from(getContext());
				factory.inflate(R.layout.view_main_sidebar, this);

				swipeDetector = new ViewSwipeDetector(this);
				// A swipe needs at least 10 units of travel before the detector reports it.
				swipeDetector.setMinDistance(10);
				swipeDetector.setSwipeListener(new SwipeAdapter() {

					@Override
					protected void init() {
						setRightEnabled(true);
					}

					@Override
					public void onLeftToRightSwipe() {
						hide();
					}
				});
				setOnTouchListener(swipeDetector);

				// This parks the panel without visible animation: a 1 ms move places it just past
				// the right edge before it is ever shown.
				hide(false);

				View search = findViewById(R.id.charm_search);
				search.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
					}
				});
			}
		}
	}

	public void show() {
		final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final int widthSize = display.getWidth();

		// The target puts the panel's right edge on the screen edge. Example: a 1080-wide display
		// and a 300-wide panel give x = 780.
		ObjectAnimator animate = ObjectAnimator.ofFloat(this, "x", widthSize - getWidth());
		animate.setDuration(500);
		animate.start();
		swipeDetector.setEnabled(true);
	}

	public void hide() {
		hide(true);
	}

	public void hide(final boolean animated) {
		final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final int widthSize = display.getWidth();

		// An x equal to the display width puts the panel's left edge on the screen edge, so the
		// panel is fully off-screen.
		ObjectAnimator animate = ObjectAnimator.ofFloat(this, "x", widthSize);
		if (animated) {
			animate.setDuration(500);
		} else {
			animate.setDuration(1);
		}
		animate.start();
		swipeDetector.setEnabled(false);
	}
}
