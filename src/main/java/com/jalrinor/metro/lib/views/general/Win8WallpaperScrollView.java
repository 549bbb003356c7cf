/*
 * Scrolls a wallpaper horizontally and, when a swipe listener is set, detects edge swipes. A touch
 * that starts inside the margin band of an edge the listener enables is tracked and consumed, so
 * the view does not scroll. On release, the larger of the two deltas and its sign decide which
 * listener callback fires. Touches outside enabled margins go to the inherited scroll handling.
 * Scrollbar visibility and wallpaper movement follow runtime preferences, and size changes are
 * passed on to an optional listener.
 */
package com.jalrinor.metro.lib.views.general;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.gui.swipe.ISwipeListener;
import com.jalrinor.gui.views.HorizontalWallpaperScrollView;
import com.jalrinor.gui.views.ISizeChangedListener;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;

public class Win8WallpaperScrollView extends HorizontalWallpaperScrollView implements View.OnDragListener{
	/**
	 * Minimum swipe length in raw event pixels, not dp. The tests are strictly greater, so a delta
	 * of exactly 5 is too short.
	 */
	static final int MIN_DISTANCE = 5;
	/**
	 * downX and downY hold the start of a tracked edge swipe. Either one being -1 means no swipe
	 * is tracked.
	 */
	private float downX,downY,upX,upY;
	private ISwipeListener swipeListener;
	private ISizeChangedListener sizeListener;
	/**
	 * Margin band width in dp, converted to pixels in init. For example, at density 2.0 it becomes
	 * 90 px.
	 */
	private static final int MARGIN_THRESHOLD = 45;
	
    private int mMarginThreshold;
    
    private static final String TAG = LogHelper.makeLogTag(Win8WallpaperScrollView.class);
	
	public Win8WallpaperScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public Win8WallpaperScrollView(Context context) {
		super(context);
		init();
	}
	
	public Win8WallpaperScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	
	/**
	 * Returning true reports focus as taken without asking any child, so no descendant gets focus
	 * this way.
	 */
	@Override
	  protected boolean onRequestFocusInDescendants(int direction,
	                                                Rect previouslyFocusedRect) {
	    return true;
	  }

	@Override
	protected void moveWallpaper() {
		// Read on every call, so toggling the preference takes effect on the next scroll without
		// recreating the view.
		final boolean scrollWallpaper = RuntimeProperty.HOME_SCROLL_WALLPAPER.get().getBoolean();
		if(scrollWallpaper) {
			super.moveWallpaper();
		}
	}

    private void init() {
    	// In a layout-editor preview none of this runs, so mMarginThreshold stays 0 and no drag
    	// listener is set.
    	if (!isInEditMode()) {
    		final boolean scrollBar = RuntimeProperty.HOME_SHOW_SCROLLBAR.get().getBoolean();
    		setHorizontalScrollBarEnabled(scrollBar);
    		DisplayMetrics metrics = getResources().getDisplayMetrics();
    		mMarginThreshold = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_THRESHOLD, metrics);
    		setOnDragListener(this);
    	}
    }
    
    /**
     * Re-reads the scrollbar preference on every visibility change, so a changed setting applies
     * when the view is shown again.
     */
    protected void onVisibilityChanged(android.view.View changedView,
			int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		final boolean scrollBar = RuntimeProperty.HOME_SHOW_SCROLLBAR.get().getBoolean();
		setHorizontalScrollBarEnabled(scrollBar);
	}
	
	public void setSwipeListener(ISwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}
	
	/**
	 * Set when a gesture start is seen and cleared on ACTION_UP and ACTION_CANCEL. A MOVE that
	 * arrives while it is false is treated as the gesture start.
	 */
	private boolean actionDownDone = false;

	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener this is plain scroll handling; any throwable from the superclass is
		// swallowed and false is returned.
		if(swipeListener==null) {
			try {
				return super.onTouchEvent(event);
			} catch (Throwable e) {
				//Ignore
			}
		} else {
			
			int currentX = (int)event.getX();
			int currentY = (int)event.getY();
			
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					actionDownDone = true;
					// Example: width 1080 px and threshold 90 px, touch at x=1050. The touch is in
					// the right band, so if the right edge is enabled tracking starts and the
					// event is consumed.
					if(marginTouchAllowed(this, currentX, currentY)) {
						downX = event.getX();
						downY = event.getY();
						return true;
					} else { 
						downX = -1;
						downY = -1;
						return super.onTouchEvent(event);
					}
				}
			    case MotionEvent.ACTION_UP: {
			    	actionDownDone = false;
			    	// A release with no tracked start goes to the superclass handling below.
			    	if(downX==-1 || downY==-1) {
						
					} else {
						upX = event.getX();
						upY = event.getY();
						float deltaX = downX - upX;
						float deltaY = downY - upY;
						// The dominant axis decides. Down at (20,500) and up at (300,520) give
						// deltaX=-280 and deltaY=-20, so the swipe is horizontal and
						// left-to-right. It fires only if the start lay in the left band.
						if (Math.abs(deltaX) > Math.abs(deltaY)) {// left / right
							if (Math.abs(deltaX) > MIN_DISTANCE) {// Swipe long enough?
								if (deltaX < 0 && isLeft(this, (int)downX, (int)downY)) { // Swipe left 2 right
									swipeListener.onLeftToRightSwipe();
									downX = -1;
									downY = -1;
									return true;
								} 
								
								if (deltaX > 0 && isRight(this, (int)downX, (int)downY)) { // Swipe right 2 left
									swipeListener.onRightToLeftSwipe();
									downX = -1;
									downY = -1;
									return true;
								}
							} else {
								// A horizontal move of 5 px or less is logged and not consumed.
								LogHelper.i(TAG, "Swipe was only "+Math.abs(deltaX)+" long, need at least "+MIN_DISTANCE);
								return false;
							}
						} else {// top / bot
							if (Math.abs(deltaY) > MIN_DISTANCE) {// Swipe long enough?
								if (deltaY < 0 && isTop(this,( int)downX, (int)downY)) { // Swipe top 2 bot
									swipeListener.onTopToBottomSwipe();
									downX = -1;
									downY = -1;
									return true;
								} 
								
								if (deltaY > 0 && isBot(this,( int)downX, (int)downY)) { // Swipe bot 2 top
									swipeListener.onBottomToTopSwipe();
									downX = -1;
									downY = -1;
									return true;
								} 
							} else {
								LogHelper.i(TAG, "Swipe was only "+Math.abs(deltaY)+" long, need at least "+MIN_DISTANCE);
								return false;
							}
						}
						// A swipe that is long enough but whose direction does not match its start
						// band is still consumed with no callback, and the start point is not
						// reset here.
						return true;
					}
			        return super.onTouchEvent(event);
			    }
				// A MOVE with no prior start is handled like ACTION_DOWN, after first clearing
				// TILE_MARKED to -1.
				case MotionEvent.ACTION_MOVE: {
					if(!actionDownDone ){
							RuntimeProperty.TILE_MARKED.get().setInt(-1);
							actionDownDone = true;
							if(marginTouchAllowed(this, currentX, currentY)) {
								downX = event.getX();
								downY = event.getY();
								return true;
							} else { 
								downX = -1;
								downY = -1;
								try {
									// Outside the margins the listener hides its views before
									// scrolling. A failure is logged, a long toast is shown, and
									// control falls out of the switch to the common handling
									// below.
									if(swipeListener!=null)
										swipeListener.hideViews();
									return super.onTouchEvent(event);
								} catch (Throwable t) {
									LogHelper.e(TAG, t.getMessage(), t);
									Toast.makeText(getContext(), "Something strange happend. Application could obviously not be opened. Please contact developer", Toast.LENGTH_LONG).show();
								}
							}
					} else {
						// A MOVE during a gesture reaches the common handling below.
						break;
					}
				}
				}
			
			// While a swipe is tracked, events are consumed so the view does not scroll. Untracked
			// events go to the scroll view; a cancel clears actionDownDone.
			if(downX==-1 || downY==-1) {
				if(event.getAction()==MotionEvent.ACTION_CANCEL)
					actionDownDone = false;
				try {
					return super.onTouchEvent(event);
				} catch (Throwable e) {
					//Ignore
				}
			} else {
				return true;
			}
		}
		// Reached only when a superclass call threw.
		return false;
	}

	/**
	 * True when the point lies in at least one edge band whose edge the listener enables; a corner
	 * point counts for both of its edges. swipeListener must be non-null.
	 */
	public boolean marginTouchAllowed(View content, int x, int y) {
		
		if(isLeft(content, x, y) && swipeListener.isLeftEnabled()) return true;
		if(isRight(content, x, y) && swipeListener.isRightEnabled()) return true;
		if(isTop(content, x, y) && swipeListener.isTopEnabled()) return true;
		if(isBot(content, x, y) && swipeListener.isBotEnabled()) return true;
		
		return false;
	}
	
	/**
	 * Bands use view-local coordinates, as getX and getY give them. Only the right and bottom
	 * checks read the view's size; left and top compare against 0.
	 */
	private boolean isLeft(View content, int x, int y) {
		int left = 0;
		return (x>=left && x<=left+mMarginThreshold); 
	}
	
	private boolean isRight(View content, int x, int y) {
		int right = content.getWidth();
		return (x<=right && x>=right-mMarginThreshold); 
	}

	private boolean isTop(View content, int x, int y) {
		int top = 0;
		return (y>=top && y<=top+mMarginThreshold); 
	}
	
	private boolean isBot(View content, int x, int y) {
		int bot = content.getHeight();
		return (y<=bot && y >= bot-mMarginThreshold); 
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		// Returning false for ACTION_DRAG_STARTED means this view receives no further events for
		// that drag.
		event.getAction();
		return false;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
		// The size listener is optional; the superclass always handles the change first.
		if(sizeListener!=null) {
			sizeListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	public void setSizeListener(ISizeChangedListener sizeListener) {
		this.sizeListener = sizeListener;
	}
}
