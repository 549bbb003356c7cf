/*
 * ViewGroup that shows a MatrixGridViewAdapter's matrix. Setting an adapter rebuilds the child
 * views from the matrix; onMeasure takes its size from the measure spec, or from the display when
 * a dimension is unspecified, and measures children to a per-cell bound; onLayout places each
 * filled cell's view on a fixed grid. The mode fields are fixed to defaults by every constructor.
 * Drag and touch handlers only log behind debug flags and record the touch start point.
 */
package com.gardabex.matrix.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gardabex.matrix.drag.IDataViewContainer;

public class MatrixGridViewOld extends ViewGroup implements IDragDrop, View.OnDragListener, View.OnTouchListener {
    private static final String TAG = "MatrixGridView";
    /**
     * These flags are final and false, so every guarded log call is skipped.
     */
    private final boolean DEBUG = false;
    private final boolean DEBUG_DRAG_START = false;
    private final boolean DEBUG_DRAG_DROP = false;
    private final boolean DEBUG_DRAG_ENDED = false;
    private final boolean DEBUG_DRAG_ENTER = false;
    private final boolean DEBUG_DRAG_EXIT = false;
    /**
     * Each constructor sets these to the same defaults: wrap, horizontal, drag enabled, left and
     * animation enabled.
     */
    private final int strechmode;
    private final int ordermode;
    private final int dragmode;
    private final int itemOrientation;
    private final int animationMode;

    /**
     * Null until setAdapter; onMeasure and onLayout check for null before using it.
     */
    private MatrixGridViewAdapter adapter;
    /**
     * Screen-relative coordinates from the latest ACTION_DOWN; the initial and last values are set
     * together there.
     */
    private int lastTouchY;
    private int lastTouchX;
    private int initialY;
    private int initialX;

    public MatrixGridViewOld(Context context) {
        super(context);

        this.strechmode = STRECHMODE_WRAP;
        this.ordermode = ORDERMODE_HORIZONTAL;
        this.dragmode = DRAGMODE_DRAGENABLED;
        this.itemOrientation = ITEMORIENTATION_LEFT;
        this.animationMode = ANIMATION_ENABLED;
    }

    public MatrixGridViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.strechmode = STRECHMODE_WRAP;
        this.ordermode = ORDERMODE_HORIZONTAL;
        this.dragmode = DRAGMODE_DRAGENABLED;
        this.itemOrientation = ITEMORIENTATION_LEFT;
        this.animationMode = ANIMATION_ENABLED;
    }

    public MatrixGridViewOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.strechmode = STRECHMODE_WRAP;
        this.ordermode = ORDERMODE_HORIZONTAL;
        this.dragmode = DRAGMODE_DRAGENABLED;
        this.itemOrientation = ITEMORIENTATION_LEFT;
        this.animationMode = ANIMATION_ENABLED;
    }

    public void setAdapter(MatrixGridViewAdapter adapter) {
        int rows = adapter.rowCount();
        int columns = adapter.columnCount();
        this.adapter = adapter;
        // Children are rebuilt before requesting layout, so the next measure and layout pass works
        // on the views for the new matrix.
        notifyDataSetChanged();
        requestLayout();
        invalidate();
    }

    public synchronized void notifyDataSetChanged() {
        clearAllChilrden();
        addChildViews();
    }

    protected void applyDefaults() {
        requestLayout();
    }

    private void clearAllChilrden() {
        // Walking backwards keeps the indices of the views still to be removed unchanged as each
        // one goes.
        for (int i = getChildCount(); i >= 0; i--) {
            removeView(getChildAt(i));
        }
    }

    /**
     * Adds one child view for each container, row by row; a container spanning several cells is
     * added once.
     */
    private void addChildViews() {
        IDataViewContainer[][] matrix = adapter.getMatrix();
        //noinspection SuspiciousNameCombination
        int rows = matrix[0].length;
        int columns = matrix.length;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                IDataViewContainer container = matrix[col][row];
                if (container != null && indexOfChild(container.getView()) < 0) {
                    View child = container.getView();
                    addView(child);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int aaa = l + r;

        if (adapter == null) {
            return;
        }
        IDataViewContainer[][] matrix = adapter.getMatrix();
        //noinspection SuspiciousNameCombination
        for (int row = 0; row < matrix[0].length; row++) {
            for (int col = 0; col < matrix.length; col++) {
                if (matrix[col][row] != null) {
                    layoutAChild(matrix[col][row], col, row);
                }
            }
        }
    }

    private void layoutAChild(IDataViewContainer dataViewContainer, int col, int row) {
        // Cells are 350 pixels apart while each child box is forced to 300 by 300, leaving a
        // 50-pixel gap; for col 2, row 1 the child spans 700,350 to 1000,650, and the measured
        // size is ignored.
        int columnWidthSize = 350;
        int rowHeightSize = 350;
        int l = col * columnWidthSize;
        int t = row * rowHeightSize;
        View child = dataViewContainer.getView();

        int measuredWidth = child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();
        measuredHeight = 300;
        measuredWidth = 300;

        child.layout(l, t, l + measuredWidth, t + measuredHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (adapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            Log.w(TAG, "Adapter was not initialized");
        } else {

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // The display is consulted only for a dimension whose mode is UNSPECIFIED.
            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            widthSize = acknowledgeWidthSize(widthMode, widthSize, display);
            heightSize = acknowledgeHeightSize(heightMode, heightSize, display);

            adaptChildrenMeasuresToViewSize(widthSize, heightSize);
            // The size from the spec, or the display fallback, is reported as is, whatever the
            // children measured.
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    private void adaptChildrenMeasuresToViewSize(int widthSize, int heightSize) {
        if (!isInEditMode()) {
            int rowCount = adapter.rowCount();
            int columnCount = adapter.columnCount();

            if (adapter == null || columnCount == -1 || rowCount == -1) {
                measureChildren(0, 0);
            } else {
                // With a width of 1080 and 3 columns each child is measured to at most 360 wide;
                // with a height of 1600 and 4 rows, at most 400 high.
                int desiredGridItemWidth = 0;
                if (adapter.getColumSize() != -1) {
                    desiredGridItemWidth = adapter.getColumSize();
                } else {
                    try {
                        // A column count of 0 makes this integer division throw; the catch leaves
                        // the width bound at 0.
                        desiredGridItemWidth = widthSize / columnCount;
                    } catch (ArithmeticException e) {
                        e.printStackTrace();
                    }
                }
                int desiredGridItemHeight = 0;
                if (adapter.getRowSize() != -1) {
                    desiredGridItemHeight = adapter.getRowSize();
                } else if (rowCount == 0) {
                    // A row count of 0 falls back to one row, so the cell height is the whole
                    // available height.
                    desiredGridItemHeight = heightSize / 1;
                } else {
                    desiredGridItemHeight = heightSize / rowCount;
                }
                try {
                    this.measureChildren(MeasureSpec.makeMeasureSpec(desiredGridItemWidth, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(desiredGridItemHeight, MeasureSpec.AT_MOST));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int acknowledgeHeightSize(int heightMode, int heightSize, Display display) {
        if (heightMode == MeasureSpec.EXACTLY) {
        } else if (heightMode == MeasureSpec.AT_MOST) {
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            // EXACTLY and AT_MOST keep the size from the spec; only UNSPECIFIED takes the display
            // height.
            heightSize = display.getHeight();
        }
        return heightSize;
    }

    private int acknowledgeWidthSize(int widthMode, int widthSize, Display display) {
        if (widthMode == MeasureSpec.EXACTLY) {
        } else if (widthMode == MeasureSpec.AT_MOST) {
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            // Same rule as the height: only UNSPECIFIED takes the display width.
            widthSize = display.getWidth();
        }

        return widthSize;
    }

    public void setStrechmode(int strechmode) {
    }

    public void setOrdermode(int ordermode) {
    }

    public void setDragmode(int dragmode) {
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        if (DEBUG) Log.i(TAG, "onDrag");

        int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:

                if (DEBUG_DRAG_START) Log.i(TAG, "onDrag - ACTION_DRAG_STARTED");

                break;
            case DragEvent.ACTION_DRAG_ENTERED:

                if (DEBUG_DRAG_ENTER) Log.i(TAG, "onDrag - ACTION_DRAG_ENTERED");

                break;
            case DragEvent.ACTION_DRAG_LOCATION:

                if (DEBUG) Log.i(TAG, "onDrag - ACTION_DRAG_LOCATION");

                break;
            case DragEvent.ACTION_DRAG_EXITED:

                if (DEBUG_DRAG_EXIT) Log.i(TAG, "onDrag - ACTION_DRAG_EXITED");

                break;
            case DragEvent.ACTION_DROP:

                if (DEBUG_DRAG_DROP) Log.i(TAG, "onDrag - ACTION_DROP");

                break;
            case DragEvent.ACTION_DRAG_ENDED:

                if (DEBUG_DRAG_ENDED) Log.i(TAG, "onDrag - ACTION_DRAG_ENDED");

                break;
            default:
                break;
        }
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps this view receiving
        // events for the rest of the drag.
        return true;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {

        return super.onDragEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Masking removes the pointer-index bits, so multi-touch variants reduce to the base
        // action codes.
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (DEBUG) Log.i(TAG, "MOVE");
                break;
            case MotionEvent.ACTION_UP:
                if (DEBUG) Log.i(TAG, "ACTION_UP");
                break;
            case MotionEvent.ACTION_CANCEL:
                if (DEBUG) Log.i(TAG, "ACTION_CANCEL");
                break;
        }
        // This always returns false, so the touch is not consumed and other handlers still receive
        // it.
        return aViewIsDragged();
    }

    private void touchDown(MotionEvent event) {
        // Raw coordinates are screen-relative, not relative to this view.
        initialX = (int) event.getRawX();
        initialY = (int) event.getRawY();

        lastTouchX = (int) event.getRawX();
        lastTouchY = (int) event.getRawY();
    }

    private boolean aViewIsDragged() {
        return false;
    }
}
