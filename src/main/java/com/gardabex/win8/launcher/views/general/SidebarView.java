/*
 * Base for a panel that slides in from one screen edge by animating its x position (or another
 * property a subclass names) and slides back out on a swipe. Construction inflates the subclass
 * layout, builds a swipe detector and then calls initLayout. show and hide check the showing and
 * animating flags, so a call made while an animation runs is dropped, and each animation clears
 * animating when it ends. Target positions come from the display width and the height last
 * measured by onMeasure.
 */
package com.gardabex.win8.launcher.views.general;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gardabex.basic.gui.anim.AnimatorAdapter;
import com.gardabex.basic.gui.swipe.SwipeAdapter;
import com.gardabex.win8.launcher.utils.ViewSwipeDetector;

public abstract class SidebarView extends RelativeLayout {
	
	protected static final String MOVING_DIRECTION_HORIZONTAL = "x";
	protected static final String MOVING_DIRECTION_VERTICALL = "y";
	
	/**
	 * True from the start of show until hide begins; hideImmediate and setIsShowing set it without
	 * animating.
	 */
	private boolean showing;
	
	/**
	 * Height taken from the latest measure spec and used as the bottom edge for BOTTOM sidebars.
	 */
	private int parentHeight;
	
	protected View view;
	
	protected ViewSwipeDetector swipeDetector;
	/**
	 * -1 means no override, so an override position of exactly -1 cannot be set.
	 */
	private int overrideShowingLocation = -1;
	private boolean animating;
	private SidebarVisibilityListener visibilityListener;

	
	public SidebarView(Context context) {
		super(context);
		
		init();
	}
	public SidebarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	public SidebarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	public boolean isShowing() {
		return showing;
	}
	
	protected SidebarDirection getSidebarDirection() {
		return SidebarDirection.RIGHT;
	}
	
	private void init() {
		
		// Skips inflation and touch handling in layout editor previews.
		if (!isInEditMode()) {
			
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater != null) {
				LayoutInflater factory = LayoutInflater.from(getContext());
				// The subclass inflates first, so initLayout can find views in the returned
				// layout.
				view = inflateLayout(factory);
				
				initSwipeDetector();
				setOnTouchListener(swipeDetector);
				
				initLayout();
				
			}
		}
	}
	
	protected void initSwipeDetector() {
		swipeDetector = new ViewSwipeDetector(this);
		swipeDetector.setMinDistance(10);
		swipeDetector.setSwipeListener(new SwipeAdapter() {
			
			@Override
			protected void init() {
				// Only the swipe direction matching the sidebar's edge is enabled before the
				// adapter's own init runs, and every enabled swipe then calls hide.
				switch (getSidebarDirection()) {
				case BOTTOM:
					this.setBotEnabled(true);
					break;
				case LEFT:
					this.setLeftEnabled(true);
					break;
				case RIGHT:
					this.setRightEnabled(true);
					break;
				case TOP:
					this.setTopEnabled(true);
					break;
				}
				
				super.init();
			}
			
			@Override
			public void onLeftToRightSwipe() {
				hide();
			}
			
			@Override
			public void onRightToLeftSwipe() {
				hide();
			}
			
			@Override
			public void onBottomToTopSwipe() {
				hide();
			}
			
			@Override
			public void onTopToBottomSwipe() {
				hide();
			}
		});
	}
	
	/**
	 * Moves the panel off screen at once, with no animation, visibility change or listener call.
	 * Example: a RIGHT sidebar on a display 1080 pixels wide is placed at x 1080.
	 */
	public void hideImmediate() {
		this.setIsShowing(false);
		
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		switch (getSidebarDirection()) {
		case LEFT:
			setX(-getWidth());
			break;
		case RIGHT:
			setX(display.getWidth());
			break;
		case TOP:
			setY(-display.getHeight());
			break;
		case BOTTOM:
			setY(display.getHeight());
			break;
		}
	}

	protected abstract View inflateLayout(LayoutInflater factory);
	
	protected abstract void initLayout();
	
	public synchronized void show() {
		// Prevents showing twice and prevents starting while a hide animation is still moving the
		// panel.
		if (!this.showing && !this.isAnimating()) {
			this.setVisibility(VISIBLE);
			this.showing = true;
			
			if (visibilityListener != null) visibilityListener.show();
			
			// Animates from the current position to getShowingLocation over 500 ms; the swipe
			// detector is then turned on so a swipe can close the panel.
			ObjectAnimator animate = ObjectAnimator.ofFloat(this, getMovingDirection(), new float[] {getShowingLocation()});
			animate.setDuration(500);
			animate.start();
			animate.addListener(new AnimatorAdapter() {
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					setAnimating(false);
				};
			});
			setAnimating(true);
			swipeDetector.setEnabled(true);
		}
	}
	
	public synchronized void setAnimating(boolean animating) {
		this.animating = animating;
	}
	
	public synchronized boolean isAnimating() {
		return animating;
	}
	
	/**
	 * Off-screen target for hide. Example: RIGHT edge, display width 1080, panel width 300: the
	 * panel hides at x 1080 and getShowingLocation shows it at 780.
	 */
	protected int getHidingLocation() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int widthSize = display.getWidth();
		int heightSize = parentHeight;
		
		switch (getSidebarDirection()) {
		case LEFT:
			return -getWidth();
		case RIGHT:
			return widthSize;
		case TOP:
			return -getHeight();
		case BOTTOM:
			return heightSize;
		default:
			return widthSize - getWidth();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Stored before the superclass measures, so getShowingLocation and getHidingLocation use
		// the current parent height.
		parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	protected int getShowingLocation() {
		if (overrideShowingLocation != -1) return overrideShowingLocation;
		else {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			
			int widthSize = display.getWidth();
			int heightSize = parentHeight;
			
			switch (getSidebarDirection()) {
			case LEFT:
				return 0;
			case RIGHT:
				return widthSize - getWidth();
			case TOP:
				return 0;
			case BOTTOM:
				// Example: a BOTTOM panel 400 high in a 1920-high parent shows at y 1520.
				return heightSize - getHeight();
			default:
				return widthSize - getWidth();
			}
		}
	}
	
	public void setOverrideShowingLocation(int overrideShowingLocation) {
		this.overrideShowingLocation = overrideShowingLocation;
	}
	
	protected String getMovingDirection() {
		return MOVING_DIRECTION_HORIZONTAL;
	}
	
	public void hide() {
		hide(true);
	}
	/**
	 * With animated false the move still runs as a 1 ms animation, so animating stays true until
	 * its end callback.
	 */
	public synchronized void hide(boolean animated) {
		if (this.showing && !this.isAnimating()) {
			this.showing = false;
			
			if (visibilityListener != null) visibilityListener.hide();
			
			ObjectAnimator animate = ObjectAnimator.ofFloat(this, getMovingDirection(), new float[] {getHidingLocation()});
			if (animated) animate.setDuration(500);
			else animate.setDuration(1);
			
			animate.addListener(new AnimatorAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Set to GONE only after the slide finishes, so the panel stays visible while
					// it moves out.
					SidebarView.this.setVisibility(GONE);
				}
				
			});
			animate.addListener(new AnimatorAdapter() {
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					setAnimating(false);
				};
			});
			setAnimating(true);
			animate.start();
			// Swipes are ignored while the panel is hidden; show enables them again.
			swipeDetector.setEnabled(false);
		}
	}
	
	public void setIsShowing(boolean showing) {
		this.showing = showing;
	}
	
	public void setVisibilityListener(SidebarVisibilityListener visibilityListener) {
		this.visibilityListener = visibilityListener;
	}
}
