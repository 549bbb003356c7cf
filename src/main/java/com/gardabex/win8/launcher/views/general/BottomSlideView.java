/*
 * Panel that slides in from the right edge of the screen by animating its x position, and slides
 * out when swiped from left to right. init inflates the layout, attaches a ViewSwipeDetector as
 * its touch listener and moves the panel off screen at once. show and hide then move it and switch
 * the detector on and off, so swipes are acted on only while it is shown.
 */
package com.gardabex.win8.launcher.views.general;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gardabex.basic.gui.swipe.SwipeAdapter;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.utils.ViewSwipeDetector;

public class BottomSlideView extends RelativeLayout {
	
	private ViewSwipeDetector swipeDetector;

	public BottomSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BottomSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BottomSlideView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		
		// In the layout editor nothing is inflated and no detector is created.
		if (isInEditMode()) {
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    if (inflater != null) {
	    	LayoutInflater factory = LayoutInflater.from(getContext());
	    	factory.inflate(R.layout.view_main_sidebar, this);
	    	
	    	swipeDetector = new ViewSwipeDetector(this);
	    	// With a 10 pixel threshold, even short drags count as swipes on this panel.
	    	swipeDetector.setMinDistance(10);
	    	
	    	swipeDetector.setSwipeListener(new SwipeAdapter() {
	    		
	    		
	    		@Override
	    		protected void init() {
	    			
	    			setRightEnabled(true);
	    		}
	    		
	    	    @Override
	    	    public void onLeftToRightSwipe(){
	    	    	
	    	    	BottomSlideView.this.hide();
	    	    	
	    	    }
	    	    
	    	});
	    	
	    	setOnTouchListener(swipeDetector);
	    	
	    	// Moves the panel off screen right away, which also leaves the detector disabled.
	    	hide(false);
	    	
	    	View search = findViewById(R.id.charm_search);
			search.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					

					
				}
			});
	    	
	    	
	    	
	    }
	}
	
	public void show() {

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		

		int widthSize = display.getWidth();
		
		
		// Target x is the display width minus the panel width, which lines its right edge up with
		// the screen: a 1080 pixel display and a 300 pixel panel give x 780.
		ObjectAnimator animate = ObjectAnimator.ofFloat(this, "x", widthSize-getWidth());
		animate.setDuration(500);
		animate.start();


		swipeDetector.setEnabled(true);
	}

	public void hide() {
		
		hide(true);

	}
	
	public void hide(boolean animated) {
		
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		
		int widthSize = display.getWidth();
		
		// Moving x to the display width puts the left edge at the right screen edge, so the whole
		// panel is off screen.
		ObjectAnimator animate = ObjectAnimator.ofFloat(this, "x", widthSize);
		
		if (animated) {
			animate.setDuration(500);	
		} else {
			// A 1 ms animation moves the panel almost at once while still going through the
			// animator.
			animate.setDuration(1);	
		}
		
		
		animate.start();

		swipeDetector.setEnabled(false);
		
	}

}
