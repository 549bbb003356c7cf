/*
 * A RecyclerView that turns swipes starting near its edges into callbacks on an ISwipeListener,
 * and otherwise behaves as a normal RecyclerView. onTouchEvent captures a touch when it lands
 * within mMarginThreshold pixels of an edge the listener enables, and keeps its start in
 * downX/downY. On release it compares the travel along both axes to pick one of four swipe
 * directions. The value -1 in downX/downY marks a touch that is not captured, and actionDownDone
 * records whether a down was seen, so a gesture whose down went elsewhere starts on its first
 * move. Throwables from the base touch handling are swallowed, and the nested Adapter posts
 * data-change notifications to the main thread.
 */
package com.jalrinor.metro.lib.views.general;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.swipe.ISwipeListener;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;

public class Win8RecyclerView extends RecyclerView {
    private static final String TAG = LogHelper.makeLogTag(Win8RecyclerView.class);

    private ISwipeListener swipeListener;
    /**
     * downX/downY hold the start of a captured gesture, or -1 when there is none; upX/upY only
     * keep the last release point.
     */
    private float downX, downY, upX, upY;

    /**
     * Width in pixels of each edge band that can start a swipe.
     */
    private static final int MARGIN_THRESHOLD = 45;
    /**
     * Travel along the main axis must exceed this, so a move of 5 pixels or less counts as no
     * swipe.
     */
    static final int MIN_DISTANCE = 5;
    private int mMarginThreshold = MARGIN_THRESHOLD;
    private boolean actionDownDone = false;

    public Win8RecyclerView(Context context) {
        super(context);
    }

    public Win8RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Win8RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setScrollX(int value) {
        super.setScrollX(value);
        Logger.d(TAG, "SetScrollX: " + value);
    }

    /**
     * Any Throwable from normal dispatch is dropped and the event is reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
        } // Ignore
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        // Without a listener this is a plain RecyclerView, again swallowing errors.
        if (swipeListener == null) {
            try {
                result = super.onTouchEvent(event);
            } catch (Throwable e) {
            } // Ignore
        } else {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.actionDownDone = true;
                    // Returning true on a captured down keeps the rest of the gesture coming to
                    // this view.
                    if (marginTouchAllowed(this, x, y)) {
                        this.downX = event.getX();
                        this.downY = event.getY();
                        return true;
                    } else {
                        this.downX = -1;
                        this.downY = -1;
                        return super.onTouchEvent(event);
                    }

                case MotionEvent.ACTION_UP:
                    this.actionDownDone = false;
                    if (downX != -1 && downY != -1) {
                        upX = event.getX();
                        upY = event.getY();

                        // The deltas are start minus end, so a negative deltaX means the finger
                        // moved right. Example: with the view's left at 0, a down at (10, 500) and
                        // an up at (300, 520) give deltaX -290 and deltaY -20. The horizontal axis
                        // wins, 290 > 5, and x 10 lies in the left band, so onLeftToRightSwipe
                        // fires.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;

                        // horizontal swipe detection
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            // Minimal length reached
                            if (Math.abs(deltaX) > Win8RecyclerView.MIN_DISTANCE) {
                                // Swipe from LEFT to RIGHT
                                if (deltaX < 0 && isLeft(this, (int) downX, (int) downY)) {
                                    swipeListener.onLeftToRightSwipe();
                                    downX = -1;
                                    downY = -1;
                                    result = true;
                                }
                                // Swipe from RIGHT to LEFT
                                else if (deltaX > 0 && isRight(this, (int) downX, (int) downY)) {
                                    swipeListener.onRightToLeftSwipe();
                                    downX = -1;
                                    downY = -1;
                                    result = true;
                                }
                            } else {
                                LogHelper.i(TAG, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + Win8RecyclerView.MIN_DISTANCE);
                                return false; // We don't consume the event
                            }
                            // A long enough horizontal swipe is consumed even when it started in
                            // the wrong band for its direction and no callback fired; downX/downY
                            // then stay set until the next down.
                            result = true;
                        }
                        // vertical swipe detection
                        else {
                            // Minimal length reached
                            if (Math.abs(deltaY) > Win8RecyclerView.MIN_DISTANCE) {
                                // Swipe from TOP to BOTTOM
                                if (deltaY < 0 && isTop(this, (int) downX, (int) downY)) {
                                    swipeListener.onTopToBottomSwipe();
                                    downX = -1;
                                    downY = -1;
                                    result = true;
                                }
                                // Swipe from BOTTOM to TOP
                                else if (deltaY > 0 && isBot(this, (int) downX, (int) downY)) {
                                    swipeListener.onBottomToTopSwipe();
                                    downX = -1;
                                    downY = -1;
                                    result = true;
                                }
                            } else {
                                LogHelper.i(TAG, "Swipe was only " + Math.abs(deltaY) + " long, need at least " + Win8RecyclerView.MIN_DISTANCE);
                                return false; // We don't consume the event
                            }
                            result = true;
                        }
                    } else {
                        // An uncaptured gesture is handed to the base handler on release.
                        result = super.onTouchEvent(event);
                    }
                    return result;

                case MotionEvent.ACTION_MOVE:
                    // No ACTION DOWN ?
                    if (!this.actionDownDone) {
                        RuntimeProperty.TILE_MARKED.get().setInt(-1);
                        actionDownDone = true;

                        if (marginTouchAllowed(this, x, y)) {
                            this.downX = event.getX();
                            this.downY = event.getY();

                            return true;
                        } else {
                            this.downX = -1;
                            this.downY = -1;

                            // An uncaptured start asks the listener to hide its views before the
                            // base handling; a failure is logged and shown in a toast, and control
                            // falls through to the common tail.
                            try {
                                if (swipeListener != null) {
                                    swipeListener.hideViews();
                                }
                                return super.onTouchEvent(event);
                            } catch (Throwable t) {
                                LogHelper.e(TAG, t.getMessage(), t);
                                Toast.makeText(getContext(), "Something strange happend. Application could obviously not be opend. Please contact developer", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;
            }

            // Common tail for moves and other actions: while a gesture is captured, every event is
            // consumed so the list does not scroll. Otherwise actionDownDone is cleared, so the
            // next move of an uncaptured gesture runs the start check again, and the base handler
            // runs.
            if (downX != -1 && downY != -1)
                result = true;
            else {
                this.actionDownDone = false;
                try {
                    result = super.onTouchEvent(event);
                } catch (Throwable e) {
                } // Ignore
            }
        }
        return result;
    }

    /**
     * Requires a non-null swipeListener. A point counts only if it lies in an edge band and that
     * edge is enabled; a corner can match two edges.
     */
    public boolean marginTouchAllowed(View content, int x, int y) {
        return (isLeft(content, x, y) && swipeListener.isLeftEnabled())
                || (isRight(content, x, y) && swipeListener.isRightEnabled())
                || (isTop(content, x, y) && swipeListener.isTopEnabled())
                || (isBot(content, x, y) && swipeListener.isBotEnabled());
    }

    /**
     * With mMarginThreshold 45, the bands are: left from getLeft() to getLeft()+45, right from
     * getRight()-45 to getRight(), top from 0 to 45, and bottom from getHeight()-45 to
     * getHeight(), all ends included. For a view at left 0 and 1080 wide, x 1040 is in the right
     * band and x 30 in the left.
     */
    private boolean isLeft(View content, int x, int y) {
        final int left = content.getLeft();
        return (x >= left && x <= left + mMarginThreshold);
    }

    private boolean isRight(View content, int x, int y) {
        final int right = content.getRight();
        return (x <= right && x >= right - mMarginThreshold);
    }

    private boolean isTop(View content, int x, int y) {
        final int top = 0;
        return (y >= top && y <= top + mMarginThreshold);
    }

    private boolean isBot(View content, int x, int y) {
        final int bot = content.getHeight();
        return (y <= bot && y >= bot - mMarginThreshold);
    }

    /**
     * Adds dataSetChanged, which can be called from any thread: it posts notifyDataSetChanged to
     * the main looper and logs an IllegalStateException instead of throwing it.
     */
    public static abstract class Adapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

        Looper mainLooper = Looper.getMainLooper();

        public void dataSetChanged() {
            // A new Handler is made on each call, and the notify runs later on the main thread,
            // not before this method returns.
            Handler handler = new Handler(mainLooper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        notifyDataSetChanged();
                    } catch (IllegalStateException e) {
                        Logger.e(TAG, e.getMessage(), e);
                    }
                }
            });
        }
    }
}
