/*
 * Base layout for sliding sidebars. The constructor asks the subclass to inflate its layout,
 * installs a swipe detector as the touch listener, then calls initLayout. show and hide animate
 * the "x" or "y" property (chosen by getMovingDirection) over 500 ms between a hiding location and
 * a showing location. Both locations are derived from the display size, the measured parent height
 * and the direction. showing records the target state and animating blocks a new transition until
 * the current one ends. Swipes hide the bar, and colorChanged repaints the inflated root.
 */
package com.jalrinor.metro.lib.views.general;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalrinor.gui.anim.AnimatorAdapter;
import com.jalrinor.gui.swipe.SwipeAdapter;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.tile.home.IColorChangeListener;
import com.jalrinor.metro.lib.utils.ViewSwipeDetector;

public abstract class SidebarView extends RelativeLayout implements
        IColorChangeListener {
    /**
     * ObjectAnimator property names that resolve to View.setY and View.setX.
     */
    protected static final String MOVING_DIRECTION_VERTICALL = "y";
    protected static final String MOVING_DIRECTION_HORIZONTAL = "x";
    /**
     * The result of inflateLayout. It stays null in the layout editor or when no inflater service
     * is available.
     */
    protected View view;
    private boolean showing;
    private SidebarDirection sidebarDirection = SidebarDirection.RIGHT;
    /**
     * Taken from the height spec in onMeasure, and 0 until the first measure pass. Only the BOTTOM
     * showing and hiding locations depend on it.
     */
    private int parentHeight;
    protected ViewSwipeDetector swipeDetector;
    /**
     * -1 means compute the showing location from the direction, so -1 itself cannot be used as an
     * override coordinate.
     */
    private int overrideShowingLocation = -1;
    /**
     * True from the start of a show or hide animation until its end listener runs; while true,
     * both show and hide ignore calls.
     */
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
        return sidebarDirection;
    }

    /**
     * Runs from the superclass constructor, so subclass field initialisers have not yet run when
     * inflateLayout and initLayout execute. The order matters: initLayout looks up children of the
     * inflated layout, and the touch listener needs the detector first.
     */
    private void init() {
        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                LayoutInflater factory = LayoutInflater.from(getContext());
                view = inflateLayout(factory);
                initSwipeDetector();
                setOnTouchListener(swipeDetector);
                initLayout();
            }
        }
    }

    protected void initSwipeDetector() {
        swipeDetector = new ViewSwipeDetector(this);
        // Swipes shorter than 10 are not treated as swipes.
        swipeDetector.setMinDistance(10);
        swipeDetector.setSwipeListener(new SwipeAdapter() {
            @Override
            protected void init() {
                // The cases fall through with no break until TOP. BOTTOM enables all four
                // directions, LEFT enables left, right and top, RIGHT enables right and top, and
                // TOP enables only top. The flags are set before super.init.
                switch (SidebarView.this.getSidebarDirection()) {
                case BOTTOM:
                    setBotEnabled(true);
                case LEFT:
                    setLeftEnabled(true);
                case RIGHT:
                    setRightEnabled(true);
                case TOP:
                    setTopEnabled(true);
                    break;
                default:
                    break;
                }
                super.init();
            }

            @Override
            public void onLeftToRightSwipe() {
                // Every enabled swipe direction hides the bar, whichever edge it came from.
                SidebarView.this.hide();
            }

            @Override
            public void onRightToLeftSwipe() {
                SidebarView.this.hide();
            }

            @Override
            public void onBottomToTopSwipe() {
                SidebarView.this.hide();
            }

            @Override
            public void onTopToBottomSwipe() {
                SidebarView.this.hide();
            }
        });
    }

    protected abstract View inflateLayout(LayoutInflater factory);

    protected abstract void initLayout();

    /**
     * Sets only the flag and the coordinate, with no animation, no listener call and no change to
     * visibility or the animating flag. Example: with RIGHT and a 1080-pixel-wide display, x
     * becomes 1080. LEFT uses getWidth, which is 0 before layout.
     */
    public void hideImmediate() {
        setIsShowing(false);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        switch (getSidebarDirection()) {
        case BOTTOM:
            setY(display.getHeight());
            break;
        case LEFT:
            setX(-getWidth());
            break;
        case RIGHT:
            setX(display.getWidth());
            break;
        case TOP:
            setY(-display.getHeight());
            break;
        default:
            break;
        }
    }

    public synchronized void show() {
        // Calls made while a transition runs are dropped, not queued. For example, show during a
        // 500 ms hide does nothing, even once the hide has finished.
        if (!showing && !isAnimating()) {
            setVisibility(View.VISIBLE);
            showing = true;
            // The listener is told before the animation starts, as soon as the state changes.
            if (visibilityListener != null) {
                visibilityListener.show();
            }

            ObjectAnimator animate = ObjectAnimator.ofFloat(
                    this, getMovingDirection(), getShowingLocation());
            animate.setDuration(500L);
            animate.start();
            // The end listener is added after start(). It clears animating when the slide
            // finishes.
            animate.addListener(new AnimatorAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    SidebarView.this.setAnimating(false);
                }
            });
            setAnimating(true);
            // Swipes are only detected while the bar is shown. hide disables them again.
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
     * The variable holds the result for every direction, not only heights. BOTTOM returns
     * parentHeight, just below the measured parent. LEFT returns -width, RIGHT the display width
     * and TOP -height. Example: RIGHT on a 1080-pixel display gives 1080.
     */
    protected int getHidingLocation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int widthSize = display.getWidth();
        int heightSize = parentHeight;

        switch (getSidebarDirection()) {
        case BOTTOM:
            break;
        case LEFT:
            heightSize = -getWidth();
            break;
        case RIGHT:
            heightSize = widthSize;
            break;
        case TOP:
            heightSize = -getHeight();
            break;
        default:
            heightSize = widthSize - getWidth();
            break;
        }
        return heightSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recorded before measuring the children, so the BOTTOM locations use the height offered
        // by the parent.
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Example: RIGHT with a 1080-pixel display and a 300-pixel bar gives x = 780. BOTTOM with a
     * 1920 parent height and a 200-pixel bar gives y = 1720.
     */
    protected int getShowingLocation() {
        int location = 0;
        if (overrideShowingLocation != -1) {
            location = overrideShowingLocation;
        } else {
            WindowManager wm = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int widthSize = display.getWidth();
            int heightSize = parentHeight;
            switch (getSidebarDirection()) {
            case BOTTOM:
                location = heightSize - getHeight();
                break;
            case LEFT:
                location = 0;
                break;
            case RIGHT:
                location = widthSize - getWidth();
                break;
            case TOP:
                location = 0;
                break;
            default:
                location = widthSize - getWidth();
                break;
            }
        }
        return location;
    }

    public void setOverrideShowingLocation(int overrideShowingLocation) {
        this.overrideShowingLocation = overrideShowingLocation;
    }

    protected String getMovingDirection() {
        return MOVING_DIRECTION_HORIZONTAL;
    }

    /**
     * Hides with the 500 ms slide.
     */
    public void hide() {
        hide(true);
    }

    /**
     * With animated set to false, the animation still runs for 1 ms. GONE and the reset of
     * animating therefore happen after this method returns, not during it.
     */
    public synchronized void hide(boolean animated) {
        if (showing && !isAnimating()) {
            showing = false;
            if (visibilityListener != null) {
                visibilityListener.hide();
            }
            ObjectAnimator animate = ObjectAnimator.ofFloat(
                    this, getMovingDirection(), getHidingLocation());
            if (animated) {
                animate.setDuration(500L);
            } else {
                animate.setDuration(1L);
            }
            animate.addListener(new AnimatorAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removed from layout only once the bar has slid out. The second end listener
                    // then clears animating.
                    SidebarView.this.setVisibility(View.GONE);
                }
            });
            animate.addListener(new AnimatorAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    SidebarView.this.setAnimating(false);
                }
            });
            setAnimating(true);
            animate.start();
            swipeDetector.setEnabled(false);
        }
    }

    /**
     * Changes only the flag, with no animation, no listener call and no visibility change.
     */
    public void setIsShowing(boolean showing) {
        this.showing = showing;
    }

    public void setVisibilityListener(SidebarVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * The detector is rebuilt because the enabled swipe directions are fixed in the adapter's
     * init.
     */
    public void setSidebarDirection(SidebarDirection sidebarDirection) {
        this.sidebarDirection = sidebarDirection;
        initSwipeDetector();
        setOnTouchListener(swipeDetector);

    }

    @Override
    public void colorChanged() {
        // Paints the inflated root, which is null when init skipped inflation.
        view.setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.get().getInt());
    }
}
