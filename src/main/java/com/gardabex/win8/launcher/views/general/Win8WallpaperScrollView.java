/*
 * Scrolls horizontally, and moves the wallpaper only when the HOME_SCROLL_WALLPAPER property is
 * on. Once a swipe listener is set, it takes over gestures that start inside a margin band at an
 * edge the listener has enabled. Such a gesture begins on ACTION_DOWN, or on the first ACTION_MOVE
 * when no DOWN was handled here. A start point of -1 marks a gesture left to the superclass. On
 * ACTION_UP the start and end points choose at most one listener callback. Scrollbar visibility
 * follows the HOME_SHOW_SCROLLBAR property, and size changes are passed on to an optional size
 * listener.
 */
package com.gardabex.win8.launcher.views.general;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.gardabex.basic.gui.swipe.ISwipeListener;
import com.gardabex.basic.gui.views.HorizontalWallpaperScrollView;
import com.gardabex.basic.gui.views.ISizeChangedListener;
import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

/**
 * HorizontalWallpaperScrollView that detects swipes starting at its margins and forwards them to a swipe listener.
 */
public class Win8WallpaperScrollView extends HorizontalWallpaperScrollView implements View.OnDragListener {
    // the minimum distance a swipe must have to be recognized as a swipe in pixel
    static final int MIN_DISTANCE = 5;
    /**
     * Margin band width in dp. init converts it to pixels in mMarginThreshold; at a density of 2.0
     * the band is 90 px.
     */
    private static final int MARGIN_THRESHOLD = 45;
    static final String logTag = "Win8WallpaperScrollView";
    /**
     * downX and downY hold the start of a gesture this view took over, or -1 when the superclass
     * owns the gesture. ACTION_UP and the code after the switch both test for that -1.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private int mMarginThreshold;
    /**
     * Set once the current gesture's start has been checked against the margins. It is cleared on
     * ACTION_UP, and on ACTION_CANCEL when no start is recorded. While it is clear, an ACTION_MOVE
     * stands in for a missed ACTION_DOWN.
     */
    private boolean actionDownDone = false;
    private ISizeChangedListener sizeListener;
    private ISwipeListener swipeListener;

    public Win8WallpaperScrollView(Context context) {
        super(context);
        init();
    }

    /**
     * When HOME_SCROLL_WALLPAPER is false the superclass never shifts the wallpaper, so it stays
     * still while the content scrolls.
     */
    @Override
    protected void moveWallpaper() {
        if(RuntimeProperty.HOME_SCROLL_WALLPAPER.getBoolean()) {
            super.moveWallpaper();
        }
    }

    public Win8WallpaperScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Win8WallpaperScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Skipped in the layout editor, where mMarginThreshold stays 0 and no property listener or
     * drag listener is set.
     */
    private void init() {
        if(!isInEditMode()) {
            RuntimeProperty.HOME_SHOW_SCROLLBAR.addListener(new IObjectChangeListener() {
                @Override
                public void onChange(ObjectChangeEvent e) {
                    setHorizontalScrollBarEnabled(RuntimeProperty.HOME_SHOW_SCROLLBAR.getBoolean());
                }
            });

            // Converts the dp margin to pixels for the current screen, because the
            // isLeft/isRight/isTop/isBot tests compare it with pixel coordinates.
            mMarginThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_THRESHOLD, getResources().getDisplayMetrics());

            // onDrag returns false, so the view declines every drag operation it is offered.
            setOnDragListener(this);
        }
    }

    /**
     * Re-reads the scrollbar property on every visibility change as well as through the property
     * listener.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        setHorizontalScrollBarEnabled(RuntimeProperty.HOME_SHOW_SCROLLBAR.getBoolean());
    }

    public void setSwipeListener(ISwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * With no swipe listener, every event goes to the superclass, and a Throwable from it makes
     * the result false. With a listener, DOWN, MOVE and UP are handled in the switch. Any other
     * action value, such as ACTION_CANCEL, falls through to the code after it.
     */
    public boolean onTouchEvent(MotionEvent touchevent) {
        // Holds the superclass result, or true while this view owns the gesture. It is still false
        // when a too-short swipe returns early.
        boolean notAnyEventTriggered = false;

        if (swipeListener == null) {
            // no swipe listener, use the default behaviour
            try {
                notAnyEventTriggered = super.onTouchEvent(touchevent);
            } catch (Throwable t) {

            }
        } else {
            int currentX = (int) touchevent.getX();
            int currentY = (int) touchevent.getY();
            switch (touchevent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    actionDownDone = true;
                    // With a 90 px band, a touch at x=40 lies in the left margin. If the left edge
                    // is enabled, the gesture is captured and true is returned so later events of
                    // the gesture arrive here.
                    if(marginTouchAllowed(this, currentX, currentY)) {
                        // set the x and y coordinates of the touch-down event
                        downX = touchevent.getX();
                        downY = touchevent.getY();
                        return true;
                    } else {
                        // Not a margin start, so the sentinel hands this gesture to the
                        // superclass, which can scroll or dispatch to children.
                        downX = -1;
                        downY = -1;
                        // if margin cannot be handled, return to super() which will pass the event to the children
                        return super.onTouchEvent(touchevent);
                    }
                }
                case MotionEvent.ACTION_MOVE: {
                    // Covers gestures whose DOWN never reached this method. Later MOVEs skip this
                    // block and go past the switch: a captured gesture is consumed there, and any
                    // other gesture goes to the superclass.
                    if(!actionDownDone) {
                        actionDownDone = true;
                        if(marginTouchAllowed(this, currentX,currentY)) {
                            // set the x and y coordinates of the touch-down event
                            downX = touchevent.getX();
                            downY = touchevent.getY();
                            return true;
                        } else {
                            downX = -1;
                            downY = -1;

                            // The listener hides its views before the superclass takes the
                            // gesture. If either call throws, a stack trace and a toast appear,
                            // and control continues past the switch, where the superclass is
                            // called once more.
                            try {
                                if(swipeListener != null) {
                                    swipeListener.hideViews();
                                }
                                return super.onTouchEvent(touchevent);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                Toast.makeText(getContext(), "Something strange happend. Application could obviously not be opend. Please contact developer", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                    System.out.println();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Cleared first so the next gesture's start is checked again, whatever happens
                    // below.
                    actionDownDone = false;
                    // if the touch down was not valid, return the super class
                    if (downX != -1 && downY != -1) {
                        upX = touchevent.getX();
                        upY = touchevent.getY();

                        // Deltas are start minus end, so a negative deltaX means the finger moved
                        // right. Down at (40,500) and up at (400,520) gives deltaX -360 and deltaY
                        // -20. The horizontal test wins, 360 > 5, and the start is in the left
                        // margin, so onLeftToRightSwipe fires.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;


                        // horizontal swipe detection
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            // swipe horizontal?
                            if (Math.abs(deltaX) > MIN_DISTANCE) {
                                // left or right
                                if (deltaX < 0 && isLeft(this, (int) downX, (int) downY)) {
                                    // left-to-right swipe
                                    swipeListener.onLeftToRightSwipe();
                                    // Resetting the sentinel keeps later stray events from being
                                    // treated as part of a captured gesture.
                                    downX = -1;
                                    downY = -1;
                                    return true;
                                }
                                // The swipe must start in the right margin and move left. For
                                // example, down at width-20 and up at width-300 gives deltaX +280.
                                if (deltaX > 0 && isRight(this, (int) downX, (int) downY)) {
                                    // right-to-left swipe
                                    swipeListener.onRightToLeftSwipe();
                                    downX = -1;
                                    downY = -1;
                                    return true;
                                }
                            } else {
                                // A swipe of at most 5 px returns false without reaching the
                                // superclass; downX keeps its value until the next gesture start.
                                Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                                return notAnyEventTriggered;

                            }
                        }
                        // vertical swipe detection
                        else {
                            // swipe vertical?
                            if (Math.abs(deltaY) > MIN_DISTANCE) {
                                // top or down
                                if (deltaY < 0 && isTop(this, (int) downX, (int) downY)) {
                                    // top-to-bottom swipe
                                    swipeListener.onTopToBottomSwipe();
                                    // Downward swipe from the top margin; deltaY < 0 because the
                                    // end y is larger.
                                    downX = -1;
                                    downY = -1;
                                    return true;
                                }
                                if (deltaY > 0 && isBot(this, (int) downX, (int) downY)) {
                                    // bottom-to-top swipe
                                    swipeListener.onBottomToTopSwipe();
                                    downX = -1;
                                    downY = -1;
                                    return true;
                                }
                            } else {
                                Log.i(logTag, "Swipe was only " + Math.abs(deltaY) + " long, need at least " + MIN_DISTANCE);
                                return notAnyEventTriggered;
                            }
                        }

                        // The distance was enough but the start edge did not match the direction,
                        // for example starting at x=40 and moving left to x=10 (deltaX +30, not in
                        // the right margin). The event is consumed and no callback fires.
                        return true;
                    } else {
                        // The gesture was never captured, so its end goes to the superclass as
                        // usual.
                        return super.onTouchEvent(touchevent);
                    }
                }
            }

            // inform the method that not any event triggered and we need to return to super.OnTouchEvent
            if (downX == -1 || downY == -1) {
                // Clearing the flag on a cancelled gesture makes the next gesture's first
                // ACTION_MOVE run the margin test again.
                if (touchevent.getAction() == MotionEvent.ACTION_CANCEL) {
                    actionDownDone = false;
                }

                // A Throwable from the superclass here leaves the result false.
                try {
                    notAnyEventTriggered = super.onTouchEvent(touchevent);
                } catch (Throwable t) {

                }
            } else {
                // one event was triggered
                notAnyEventTriggered = true;
            }
        }

        return notAnyEventTriggered;
    }

    /**
     * True when the point lies in a margin band whose edge the listener enables. In a corner,
     * either enabled edge is enough. && binds tighter than ||, so the inner parentheses change
     * nothing. swipeListener must be set before this is called.
     */
    public boolean marginTouchAllowed(View content, int x, int y) {
        boolean allowed = (isLeft(content,x,y) && swipeListener.isLeftEnabled()) ||
                (isRight(content,x,y) && swipeListener.isRightEnabled()) ||
                (isTop(content,x,y) && swipeListener.isTopEnabled() ||
                        isBot(content,x,y) && swipeListener.isBotEnabled());
        return allowed;
    }

    /**
     * Tests x only, in view-relative pixels; both bounds are inclusive, so a 90 px threshold gives
     * a 91 px band.
     */
    private boolean isLeft(View content, int x, int y) {
        int contentLeft = 0;
        return x >= contentLeft && x <= contentLeft + mMarginThreshold;
    }

    /**
     * Band from width minus threshold up to width; with width 1080 and 90 px that is x 990 to
     * 1080.
     */
    private boolean isRight(View content, int x, int y) {
        int contentRight = content.getWidth();
        return x <= contentRight && x >= contentRight - mMarginThreshold;
    }

    private boolean isTop(View content, int x, int y) {
        int contentTop = 0;
        return y >= contentTop && y <= contentTop + mMarginThreshold;
    }

    /**
     * Band from height minus threshold up to height.
     */
    private boolean isBot(View content, int x, int y) {
        int contentBot = content.getHeight();
        return y <= contentBot && y >= contentBot - mMarginThreshold;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        int eventAction = event.getAction();
        return false;
    }

    /**
     * Passes the new and old sizes on after the superclass has handled them, when a size listener
     * is set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if(sizeListener != null) {
            sizeListener.onSizeChanged(w,h,oldw,oldh);
        }

    }

    /**
     * Passing null stops size forwarding.
     */
    public void setSizeListener(ISizeChangedListener sizeListener) {
        this.sizeListener = sizeListener;
    }
}
