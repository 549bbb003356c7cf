package com.gardabex.matrix.grid;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.gardabex.matrix.drag.IDataChangeListener;
import com.gardabex.matrix.drag.IDataViewContainer;
import com.gardabex.matrix.utils.ListUtils;
import com.gardabex.matrix.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

    /**
     * Grid view that is its own drag listener (registered in initView), touch handler and
     * long-click handler. Many methods cast getChildAt results straight to IDataViewContainer, so
     * every child is expected to be a container view itself, as added by addChildViews from
     * adapter.getAllData().
     */
    public class MatrixGridView<E extends IDataViewContainer> extends ViewGroup implements View.OnDragListener, View.OnTouchListener, IDragDrop, View.OnLongClickListener {

        protected final boolean DEBUG = true;

        /**
         * Of these switches, onDrag reads only the enter, ended and exit flags, and each one gates
         * a Toast that shows the matching drag event on screen.
         */
        protected final boolean DEBUG_DRAG_START = false;
        protected final boolean DEBUG_DRAG_DROP = false;
        protected final boolean DEBUG_DRAG_ENDED = true;
        protected final boolean DEBUG_DRAG_ENTER = true;
        protected final boolean DEBUG_DRAG_LOCATION = false;
        protected final boolean DEBUG_DRAG_EXIT = true;

		protected static final String TAG = "MatrixGridView";

		/**
		 * Intent action of the context broadcast that onDrag sends after handling ACTION_DROP; the
		 * field is public, static and not final.
		 */
		public static String DRAG_FINISHED_BROADCAST = "com.gardabex.basic.gui.views.HorizontalDragDropGridView.drag";

		/**
		 * Defines in stretch the sizes of the adapter bitmaps to the size of the
		 * viewport
		 */
        protected int strechmode = 1;

		/**
		 * Defines the order of the items (1 = column order, 2 = row order)
		 */
        protected int ordermode = 1;

		/**
		 * Defines the draging mode
		 */
        protected int dragmode = 1;

		/**
		 * Defines how bitmaps will appear in their places (2 = Middle)
		 */
        protected int itemOrientation = 1;

		/**
		 * Defines the animation style
		 */
        protected int animationMode = 1;

		/**
		 * Reordering rotate animation's duration
		 */
        protected int reorderAnimationDuration = 120;

		/**
		 * Container movement animation's duration
		 */
        protected int animation_duration = 1000;

        /**
         * Largest per-cell width and height found by searchBiggestChildMeasures. That method only
         * raises them, so they shrink only when applyDefaults resets them to 0 during
         * notifyDataSetChanged.
         */
        protected int biggestChildWidth;
        protected int biggestChildHeight;
        /**
         * Pixel size of one grid cell, set by computeColumnsAndRowsSizes; layoutChild multiplies
         * it by cell indices, and getColumnOfCoordinate and getRowOfCoordinate divide positions
         * back into cells with it.
         */
        protected int columnWidthSize;
        protected int rowHeightSize;
        /**
         * Raw screen coordinates of the last ACTION_DOWN; positionForView hit-tests them against
         * each child's on-screen bounds.
         */
        protected int initialX;
        protected int initialY;
        /**
         * Last pointer position. touchDown stores raw screen coordinates here, while
         * performTouchMove stores coordinates relative to this view.
         */
        protected int lastTouchX;
        protected int lastTouchY;
        /**
         * Reset to -1 when a drag ends in ACTION_DRAG_ENDED.
         */
        protected int lastTarget = -1;
        /**
         * Child index of the view being dragged, or -1 when no drag is active; aViewIsDragged
         * tests exactly this value.
         */
        protected int dragged = -1;
        /**
         * True from the start of a drag until it ends, exits or is released; together with dragged
         * it decides whether move events are processed.
         */
        protected boolean movingView;

        /**
         * Number of grid columns as derived by computeGridMatrixSize, which raises a result of 0
         * to 1.
         */
        protected int computedColumnCount;

        /**
         * Number of grid rows as derived by computeGridMatrixSize, also raised to at least 1
         * there.
         */
        protected int computedRowCount;

        protected MatrixGridViewAdapter<E> adapter;
        /**
         * Set when this grid itself starts a platform drag. notifyDragFinished reads it to decide
         * whether a container that left the adapter must be put back, and clears it.
         */
        private boolean initialStarted;

        /**
         * Kept in a field so that setAdapter can unregister this same instance from an adapter
         * that is being replaced; any adapter change rebuilds the children.
         */
        protected final IDataChangeListener changeListener = new IDataChangeListener() {

            @Override
            public void onChangeEvent() {
                notifyDataSetChanged();
            }

        };

        public MatrixGridView(Context context) {
            super(context);
            // Every constructor calls initView, so drag events reach this view however it is
            // created.
            initView();
        }

        public MatrixGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        public MatrixGridView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView();
        }

        protected void initView() {
            // Registers this view as its own drag listener; onDrag then receives events for drags
            // started here and for drags started in other views.
            setOnDragListener(this);
        }

        protected void applyDefaults() {
            // Clears every cached size so that the next measure pass derives them from scratch;
            // searchBiggestChildMeasures only raises the biggest-child fields, so without this
            // reset they could not get smaller. requestLayout schedules that pass.
            columnWidthSize = 0;
            rowHeightSize = 0;
            biggestChildWidth = 0;
            biggestChildHeight = 0;
            initialX = 0;
            initialY = 0;
            requestLayout();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {


            // Without an adapter both inner checks return before any child is placed, so the
            // method only logs a warning.
            if (adapter == null) {
                Log.w(TAG, "Adapter not set");
                int pageWidth = l + r;

                if (isInEditMode()) {
                    return;
                }

                if (null == adapter) {
                    return;
                }

                if (ordermode == 1) {
                    layoutPageOrderColumn(pageWidth);
                } else {
                    layoutPageOrderRow(pageWidth);
                }
            } else {

                // The matrix is indexed [col][row], and matrix[0].length is the row count, so at
                // least one column must exist. Cells are scanned row by row, left to right.
                IDataViewContainer<E>[][] matrix = adapter.getMatrix();
                List<IDataViewContainer<E>> layouted = new ArrayList<IDataViewContainer<E>>();
                for (int row = 0; row < matrix[0].length; row++) {
                    for (int col = 0; col < matrix.length; col++) {
                        IDataViewContainer<E> dataContainer = matrix[col][row];

                        // A container spanning several cells fills several matrix slots. Only its
                        // first slot in this scan lays it out, and for a rectangular span that
                        // slot is its top-left corner. Example: a 2x2 container at column 1, row 0
                        // fills [1][0], [2][0], [1][1] and [2][1], and it is placed once, from
                        // (1,0). The contains check uses equals on a list and is linear per cell.
                        if (dataContainer != null && layouted.contains(dataContainer)) {
                            ;
                        } else {
                            if (dataContainer != null) {
                                layouted.add(dataContainer);
                                layoutAChild(dataContainer, col, row);
                            }
                        }
                    }
                }

            }

        }

        /**
         * * Layout the children sequentially column by column
         *
         * @param pageWidth
         */
        protected void layoutPageOrderColumn(int pageWidth) {
            // Walks the items in index order, filling a row left to right and advancing by each
            // child's column span; non-container children count as one column. Example with 4
            // columns and spans 1, 2, 1: the children start at columns 0, 1 and 3, then col
            // reaches 4 and wraps to row 1. The wrap happens only when col lands exactly on
            // computedColumnCount.
            int row = 0;
            int col = 0;

            for (int childIndex = 0; childIndex < adapter.itemCount(); childIndex++) {

                layoutAChild(pageWidth, col, row, childIndex);

                View child = getChildAt(childIndex);
                if (child instanceof IDataViewContainer) {
                    IDataViewContainer container = (IDataViewContainer) child;
                    col = col + container.getColumCount();
                } else {
                    col = col + 1;
                }

                if (col == computedColumnCount) {
                    col = 0;
                    row++;
                }

            }
        }

        /**
         * Layout the children sequentially row by row
         *
         * @param pageWidth
         */
        protected void layoutPageOrderRow(int pageWidth) {
            // Same walk as the column order, but down a column, advancing by each child's row span
            // and moving to the next column when row lands exactly on computedRowCount.
            int row = 0;
            int col = 0;
            for (int childIndex = 0; childIndex < adapter.itemCount(); childIndex++) {
                layoutAChild(pageWidth, col, row, childIndex);

                View child = getChildAt(childIndex);
                if (child instanceof IDataViewContainer) {
                    IDataViewContainer container = (IDataViewContainer) child;
                    row = row + container.getRowCount();
                } else {
                    row = row + 1;
                }

                if (row == computedRowCount) {
                    row = 0;
                    col++;
                }

            }
        }

        /**
         * Set Adapter for this DragAndDrop GridView
         *
         * @param adapter
         */
        public void setAdapter(MatrixGridViewAdapter adapter) {
            // Detaches the change listener and the parent link from the previous adapter so it no
            // longer rebuilds this view, then attaches both to the new one. notifyDataSetChanged
            // rebuilds the children at once; with a null adapter it only resets the sizes and
            // removes every child.
            if(this.adapter!=null) {
                this.adapter.removeChangeListener(changeListener);
                this.adapter.setParent((MatrixGridView) null);
            }
            this.adapter = adapter;
            if(adapter!=null) {
                this.adapter.setParent(this);
                adapter.addChangeListener(changeListener);
            }
            notifyDataSetChanged();
            requestLayout();
            invalidate();
        }

        /**
         * Notify this View that the current Adapter has changed his item Size
         */
        public synchronized void notifyDataSetChanged() {
            // Synchronized on this view, the same monitor as the block in onDrag, so a rebuild and
            // drag handling do not interleave. The order matters: sizes are reset, the old
            // children removed, then the adapter's views are added again.
            applyDefaults();
            clearAllChilrden();
            addChildViews();
        }

        /**
         * Deletes all children
         */
        protected void clearAllChilrden() {
            removeAllViews();
        }

        /**
         * Layout the children sequentially row by row
         */
        protected void layoutPageOrderRow() {
            // Same walk as layoutPageOrderRow(int), but positions each child through layoutChild.
            int row = 0;
            int col = 0;
            for (int childIndex = 0; childIndex < adapter.itemCount(); childIndex++) {
                layoutAChild(col, row, childIndex);

                View child = getChildAt(childIndex);
                if (child instanceof IDataViewContainer) {
                    IDataViewContainer container = (IDataViewContainer) child;
                    row = row + container.getRowCount();
                } else {
                    row = row + 1;
                }

                if (row == computedRowCount) {
                    row = 0;
                    col++;
                }

            }
        }

        /**
         * * Layout the children sequentially column by column
         */
        protected void layoutPageOrderColumn() {
            // Same walk as layoutPageOrderColumn(int), but positions each child through
            // layoutChild.
            int row = 0;
            int col = 0;

            for (int childIndex = 0; childIndex < adapter.itemCount(); childIndex++) {

                layoutAChild(col, row, childIndex);

                View child = getChildAt(childIndex);
                if (child instanceof IDataViewContainer) {
                    IDataViewContainer container = (IDataViewContainer) child;
                    col = col + container.getColumCount();
                } else {
                    col = col + 1;
                }

                if (col == computedColumnCount) {
                    col = 0;
                    row++;
                }

            }
        }

        private void layoutAChild(int pageWidth, int col, int row, int childIndex) {
            // positionOfItem maps an item index to the same child index. The cell origin is
            // computed as in layoutChild; example with orientation 2, a cell width of 100, a child
            // width of 60 and column 2: startX = 200 + 20 = 220.
            int position = positionOfItem(childIndex);
            View child = getChildAt(position);
            int startX = 0;
            int startY = 0;
            if (itemOrientation == 2) {
                startX = (columnWidthSize * col) + ((columnWidthSize - child.getMeasuredWidth()) / 2);
                startY = (rowHeightSize * row) + ((rowHeightSize - child.getMeasuredHeight()) / 2);
            } else {
                startX = col * columnWidthSize;
                startY = row * rowHeightSize;
            }
            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
                startX = startX + mlp.leftMargin;
                startY = startY + mlp.topMargin;
            }
            startX = startX + getPaddingLeft();
            startY = startY + getPaddingTop();
            int widthsize = child.getMeasuredWidth();
            int heightsize = child.getMeasuredHeight();
            if (this.adapter.getColumSize() != -1) {
                widthsize = this.adapter.getRowSize();
            }
            if (this.adapter.getRowSize() != -1) {
                heightsize = this.adapter.getColumSize();
            }
            child.layout(startX, startY, startX + widthsize, startY + heightsize);
        }

        /**
         * Used by the matrix path of onLayout; places the container's own view at the given origin
         * cell.
         */
        protected void layoutAChild(IDataViewContainer<E> dataViewContainer, int col, int row) {
            if (isInEditMode()) {
                return;
            }

            if (null == adapter) {
                return;
            }
            View child = dataViewContainer.getView();
            layoutChild(col, row, child);
        }

        protected void layoutAChild(int col, int row, int childIndex) {
            // Resolves the child for an item index, which positionOfItem maps to the same index,
            // and places it.
            int position = positionOfItem(childIndex);
            View child = getChildAt(position);
            layoutChild(col, row, child);
        }

        /**
         * The position is the cell's top-left corner, or the cell centre with itemOrientation 2,
         * shifted by the child's left and top margins and by this view's padding. Example: column
         * 1, row 2, cells of 120x80, left and top padding of 10 and no margins gives (130, 170).
         */
        protected void layoutChild(int col, int row, View child) {
            int startX = 0;
            int startY = 0;
            if (itemOrientation == 2) {
                startX = (columnWidthSize * col) + ((columnWidthSize - child.getMeasuredWidth()) / 2);
                startY = (rowHeightSize * row) + ((rowHeightSize - child.getMeasuredHeight()) / 2);
            } else {
                startX = col * columnWidthSize;
                startY = row * rowHeightSize;
            }
            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
                startX = startX + mlp.leftMargin;
                startY = startY + mlp.topMargin;
            }
            startX = startX + getPaddingLeft();
            startY = startY + getPaddingTop();
            int widthsize = child.getMeasuredWidth();
            int heightsize = child.getMeasuredHeight();
            // A size that is not -1 in the adapter replaces the measured size. Continuing the
            // example, fixed sizes of 120x80 give layout(130, 170, 250, 250).
            if (this.adapter.getColumSize() != -1) {
                widthsize = this.adapter.getColumSize();
            }
            if (this.adapter.getRowSize() != -1) {
                heightsize = this.adapter.getRowSize();
            }
            child.layout(startX, startY, startX + widthsize, startY + heightsize);
        }

        /**
         * Returns the child position of the given item index, or -1 if there is no such item
         */
        protected int positionOfItem(int indexAt) {
            int currentGlobalIndex = 0;
            int itemCount = adapter.itemCount();
            for (int currentItemIndex = 0; currentItemIndex < itemCount; currentItemIndex++) {
                if (indexAt == currentItemIndex) {
                    return currentGlobalIndex;
                }
                currentGlobalIndex++;
            }
            return -1;
        }

        /**
         * Create and initialize the list of images
         *
         */
        protected void addChildViews() {
            if (adapter == null) {
                return;
            }
            // A View can have only one parent, and addView throws IllegalStateException for a view
            // that already has one, so each view is first detached from its current owner.
            // Visibility is reset because a drag leaves the dragged view INVISIBLE.
            for (IDataViewContainer container : adapter.getAllData()) {
                View view = container.getView();
                ViewGroup owner = (ViewGroup) view.getParent();
                if (owner != null) {
                    owner.removeView(view);
                }

                view.setVisibility(View.VISIBLE);
                addView(view);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // In the layout editor, or without an adapter, the default ViewGroup measurement is
            // used.
            if (isInEditMode()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            if (adapter == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                Log.w(TAG, "Adapter was not initialized");
            } else {

                int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);

                // The default display supplies the size when a dimension is UNSPECIFIED; see
                // acknowledgeWidthSize and acknowledgeHeightSize.
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                final Display display = wm.getDefaultDisplay();

                widthSize = acknowledgeWidthSize(widthMode, widthSize, display);
                heightSize = acknowledgeHeightSize(heightMode, heightSize, display);

                /**
                 * Measure size of childs
                 */
                adaptChildrenMeasuresToViewSize(widthSize, heightSize);

                /**
                 * Search the childView with the biggestHeight and biggestWidth
                 */
                searchBiggestChildMeasures();

                /**
                 * if columnsize or rowsize are not set
                 */
                computeGridMatrixSize(widthSize, heightSize);

                /**
                 * compute the pixelsize of a coloum
                 */
                computeColumnsAndRowsSizes(widthSize, heightSize);

                // Stretch mode (3) and wrap mode (1 with a fixed column count) recompute the
                // counts and the cell sizes from their own content size. Any other case keeps the
                // resolved sizes as the measured dimension.
                if (strechmode == 3) {
                    measureModeStretch(widthMeasureSpec, heightMeasureSpec);
                } else {
                    if (adapter != null && adapter.columnCount() != -1 && strechmode == 1) {
                        measureModeWrap(widthMeasureSpec, heightMeasureSpec);
                    } else {
                        setMeasuredDimension(widthSize, heightSize);
                    }
                }
            }
        }

        protected int acknowledgeWidthSize(int widthMode, int widthSize, Display display) {
            // UNSPECIFIED is replaced by the display width. A fixed column size replaces the whole
            // width with that one column's size.
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                widthSize = display.getWidth();
            }

            /**
             * If the size of a column is set then
             */
            if (adapter != null) {
                if (adapter.getColumSize() != -1) {
                    widthSize = adapter.getColumSize();
                }
            }
            return widthSize;
        }

        protected int acknowledgeHeightSize(int heightMode, int heightSize, Display display) {
            // UNSPECIFIED is replaced by the display height, and a fixed row size replaces the
            // whole height with that one row's size.
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightSize = display.getHeight();
            }

            /**
             * If the size of a row is set
             */
            if (adapter != null) {
                if (adapter.getRowSize() != -1) {
                    heightSize = adapter.getRowSize();
                }
            }
            return heightSize;
        }

        /**
         * Calculates the needed size for the view port in the stretch mode
         *
         * @param widthMeasureSpec
         * @param heightMeasureSpec
         */
        protected void measureModeStretch(int widthMeasureSpec, int heightMeasureSpec) {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // The width is the number of columns needed, itemCount / computedRowCount rounded up,
            // times the biggest cell width. Example: 7 children, 3 rows and a biggest width of 100
            // give 7/3 = 2 and so 200, and the remainder 1 adds a column, for 300.
            // computedRowCount is at least 1 here because onMeasure ran computeGridMatrixSize
            // first.
            int widthSize = ((getItemViewCount() / computedRowCount) * biggestChildWidth);
            if ((getItemViewCount() % computedRowCount) != 0) {
                widthSize += biggestChildWidth;
            }

            // In row order with a fixed row size, the height becomes rows times the biggest cell
            // height instead of the height from the spec.
            if (ordermode == 2) {
                if (getAdapter().getRowSize() != -1) {
                    heightSize = computedRowCount * biggestChildHeight;
                }

            }

            /**
             * if columnsize or rowsize are not set
             */
            computeGridMatrixSize(widthSize, heightSize);

            /**
             * compute the pixelsize of a coloum
             */
            computeColumnsAndRowsSizes(widthSize, heightSize);

            // Padding is added only after the cell sizes are computed, so the cells divide the
            // content area alone.
            widthSize = widthSize + getPaddingLeft() + getPaddingRight();
            heightSize = heightSize + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(widthSize, heightSize);
        }

        /**
         * Calculates the needed size for the view port in the wrap mode
         *
         * @param widthMeasureSpec
         * @param heightMeasureSpec
         */
        protected void measureModeWrap(int widthMeasureSpec, int heightMeasureSpec) {
            int columns = adapter.columnCount();
            int currentColums = adapter.getCurrentColumCount();
            // The size uses the smaller of the configured and the current column and row counts.
            // Example: 5 configured columns, 3 in use and a biggest width of 90 give a width of
            // 270.
            int realColumns = Math.min(columns, currentColums);
            int widthSize = realColumns * biggestChildWidth;
            int rows = adapter.rowCount();
            int currentRows = adapter.getCurrentRowCount();
            int realRows = Math.min(rows, currentRows);
            int heightSize = realRows * biggestChildHeight;

            /**
             * if columnsize or rowsize are not set
             */
            computeGridMatrixSize(widthSize, heightSize);

            /**
             * compute the pixelsize of a coloum
             */
            computeColumnsAndRowsSizes(widthSize, heightSize);

            widthSize = widthSize + getPaddingLeft() + getPaddingRight();
            heightSize = heightSize + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(widthSize, heightSize);
        }

        protected void manageSwapPosition(int x, int y) {
            // Uses the dragged view's current top-left, which moveDraggedView has just moved, to
            // find every container under the area it spans, not counting itself. The view is cast
            // to a container, so the dragged child must be one.
            View draggedView = getChildAt(dragged);
            IDataViewContainer draggedContainer = (IDataViewContainer) draggedView;
            int draggedX = (int) draggedView.getX();
            int draggedY = (int) draggedView.getY();

            List<IDataViewContainer<E>> containerTargets = getTargetsAtCoordinate(draggedX, draggedY, draggedContainer.getColumCount(), draggedContainer.getRowCount());

            containerTargets.remove(draggedContainer);
            // Nothing underneath: the candidate origin is the cell one column left and one row
            // above the cell under the pointer. The move happens only if the adapter accepts the
            // container there and the target cells are free.
            if (ListUtils.isNullOrEmpty(containerTargets)) {

                Point grid = getIndexAtCoordinate(x, y);
                IDataViewContainer<E> originContainer = (IDataViewContainer) draggedView;

                int targetX = grid.x-1;
                int targetY = grid.y-1;

                if (adapter.isApplicable(originContainer, targetX, targetY) && adapter.isMatrixFree(originContainer,targetX,targetY)) {
                    Log.d(TAG, "Container would fit: x:" + targetX + " y:" + targetY);
                    Point source =  adapter.getOrigin(originContainer);
                    Log.d(TAG, "Source: x:" + source.x + " y:" + source.y );

                    Point target = new Point(targetX, targetY);
                    moveContainer(originContainer, source, target);
                }

            } else if (containerTargets.size() == 1) {

                // only one target ! animate only

                IDataViewContainer containerTarget = containerTargets.get(0);
                // Exactly one container underneath: it is animated once per new target, and
                // lastContainerTarget stops the same container from being animated again on every
                // location event.
                if (containerTarget != null && containerTarget != lastContainerTarget) {
                    animateGap(containerTarget);
                    lastContainerTarget = containerTarget;
                }
            } else {
                // Several containers underneath: a rectangle in cell units is built from the
                // dragged view's anchor cell and span, and the method returns as soon as one
                // target's rectangle is not inside it. Rect.contains accepts an equal rectangle.
                Point currentAnchor = getIndexAtCoordinate(draggedX, draggedY);
                Rect rect = new Rect(currentAnchor.x, currentAnchor.y, currentAnchor.x + draggedContainer.getColumCount(), currentAnchor.y + draggedContainer.getRowCount());

                for (IDataViewContainer<E> dataViewContainer : containerTargets) {
                    Point originTarget = adapter.getOrigin(dataViewContainer);
                    Rect originRect = new Rect(originTarget.x, originTarget.y, originTarget.x + dataViewContainer.getColumCount(), originTarget.y + dataViewContainer.getRowCount());
                    if (!rect.contains(originRect)) {
                        return;
                    }

                }
                // more then 1 container as target and all of them lie inside the dragged area

                Log.d(TAG, "Multiple items would fit");
            }
        }

        /**
         * Protected hook that hands the move to the adapter, so a subclass can change how a move
         * is applied.
         */
        protected void moveContainer(IDataViewContainer<E> originContainer, Point source, Point target) {
            adapter.moveContainer(originContainer, source, target);
        }

        /**
         * Last container animated against during the current drag; it is cleared on release and on
         * exit so a new drag can animate against the same container.
         */
        protected IDataViewContainer<E> lastContainerTarget;

        protected IDataViewContainer<E> getContainerOfView(View view) {
            // Returns null for a view that is not a container.
            IDataViewContainer<E> container = null;
            if (view instanceof IDataViewContainer) {
                container = (IDataViewContainer<E>) view;
            }
            return container;
        }

        /**
         * Creates the gap in front of the selected view
         *
         * @param targetContainer
         */
        protected void animateGap(IDataViewContainer<E> targetContainer) {
            if (targetContainer != null) {
                View targetView = findChildView(targetContainer);
                if (targetView != null) {
                    View draggedView = getChildAt(dragged);
                    // Only containers with exactly the same column and row span are swapped. The
                    // pixel positions are read from the adapter before saveNewPositions swaps the
                    // origins. Example with 100x100 cells, the target at origin (2,0) and the
                    // dragged container at (0,0): oldXY is (200,0), newXY is (0,0), and the target
                    // slides by (-200,0) into the dragged container's cell.
                    if (!targetView.equals(draggedView)) {
                        final IDataViewContainer<E> originContainer = (IDataViewContainer) draggedView;
                        boolean canSwap = true;
                        canSwap &= targetContainer.getColumCount() == originContainer.getColumCount();
                        canSwap &= targetContainer.getRowCount() == originContainer.getRowCount();
                        if (canSwap) {
                            Point oldXY = getCoorForIndex(targetContainer);
                            Point newXY = getCoorForIndex(originContainer);

                            Point oldOffset = computeTranslationStartDeltaRelativeToRealViewPosition(targetContainer, originContainer, oldXY);
                            Point newOffset = computeTranslationEndDeltaRelativeToRealViewPosition(oldXY, newXY);

                            animateMoveToNewPosition(targetView, oldOffset, newOffset);
                            saveNewPositions(originContainer, targetContainer);
                        }
                    }
                }
            }
        }

        protected void animateMoveToNewPosition(View targetView, Point oldOffset, Point newOffset) {
            // With true the set shares its own interpolator with both children. clearAnimation
            // first stops any reorder animation still running on the view.
            AnimationSet set = new AnimationSet(true);

            Animation rotate = createReorderingAnimation();

            Animation translate = createTranslateAnimation(oldOffset, newOffset);

            set.addAnimation(rotate);
            set.addAnimation(translate);

            targetView.clearAnimation();
            targetView.startAnimation(set);
        }

        protected Animation createReorderingAnimation() {
            // Rocks between -2 and +2 degrees around the view centre, reversing without end, so
            // the wiggle lasts until cancelAnimations clears it. Each swing takes
            // reorderAnimationDuration milliseconds.
            Animation rotate = new RotateAnimation(-2, 2, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setRepeatMode(Animation.REVERSE);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(reorderAnimationDuration);
            rotate.setInterpolator(new AccelerateDecelerateInterpolator());
            return rotate;
        }

        protected Animation createTranslateAnimation(Point oldOffset, Point newOffset) {
            // ABSOLUTE values are pixel offsets from the view's laid-out position. Fill-after
            // keeps the view drawn at the end offset until its animation is cleared, while its
            // layout bounds stay where they were.
            TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, oldOffset.x, Animation.ABSOLUTE, newOffset.x, Animation.ABSOLUTE, oldOffset.y, Animation.ABSOLUTE, newOffset.y);
            translate.setDuration(animation_duration);
            translate.setFillEnabled(true);
            translate.setFillAfter(true);
            translate.setInterpolator(new AccelerateDecelerateInterpolator());
            return translate;
        }

        /**
         * The swap is written to the adapter first, and the check then reads the adapter's new
         * state.
         */
        protected void saveNewPositions(IDataViewContainer<E> originContainer, IDataViewContainer<E> targetContainer) {
            adapter.swapItems(originContainer, targetContainer);
            checkAdapterWithNewMatrix();
        }

        private void checkAdapterWithNewMatrix() {
            // Builds a second matrix from each child's adapter origin and span and compares it
            // with the adapter's matrix cell by cell. Mismatches are only logged, and no state
            // changes. Every child is cast to a container, and both matrices are indexed
            // [col][row].
            IDataViewContainer adapterMatrix[][] = adapter.getMatrix();
            int originRows = adapterMatrix[0].length;
            int originColumns = adapterMatrix.length;

            IDataViewContainer matrix[][] = new IDataViewContainer[originColumns][originRows];

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                IDataViewContainer<E> container = (IDataViewContainer<E>) child;
                Point oldXY = adapter.getOrigin(container);
                if (oldXY != null) {
                    int cols = oldXY.x;
                    int rows = oldXY.y;

                    for (int col = cols; col < container.getColumCount() + cols; col++) {
                        for (int row = rows; row < container.getRowCount() + rows; row++) {
                            matrix[col][row] = container;
                        }
                    }
                } else {
                    Log.e(TAG,"Adapter origin is null:"+container);
                }
            }

            for (int col = 0; col < originColumns; col++) {
                for (int row = 0; row < originRows; row++) {
                    IDataViewContainer adapterContainer = adapterMatrix[col][row];
                    IDataViewContainer matrixContainer = matrix[col][row];
                    if (!ObjectUtils.equals(adapterContainer, matrixContainer)) {
                        Log.d(TAG, "Unequal at col:" + col + ",row:" + row);
                    }
                }
            }
        }

        /**
         * viewWasAlreadyMoved is true whenever the two containers differ. Its branch yields
         * getCoorForIndex(target) minus oldXY, which is (0,0) when oldXY is the target's own pixel
         * origin, as animateGap passes it; the other branch is (0,0) as well.
         */
        protected Point computeTranslationStartDeltaRelativeToRealViewPosition(IDataViewContainer<E> targetContainer, IDataViewContainer<E> originContainer, Point oldXY) {
            Point oldOffset;
            if (viewWasAlreadyMoved(targetContainer, originContainer)) {
                Point targetLocationPoint = getCoorForIndex(targetContainer);
                oldOffset = computeTranslationEndDeltaRelativeToRealViewPosition(oldXY, targetLocationPoint);
            } else {
                oldOffset = new Point(0, 0);
            }
            return oldOffset;
        }

        /**
         * The difference between the two pixel points; example (0,0) minus (200,0) gives (-200,0).
         */
        protected Point computeTranslationEndDeltaRelativeToRealViewPosition(Point oldXY, Point newXY) {
            return new Point(newXY.x - oldXY.x, newXY.y - oldXY.y);
        }

        protected boolean viewWasAlreadyMoved(IDataViewContainer<E> targetLocation, IDataViewContainer<E> viewAtPosition) {
            return viewAtPosition != targetLocation;
        }

        /**
         * Each child is compared with the container through equals, so a match is found when the
         * container is the child view itself. Returns null when no child matches.
         */
        private View findChildView(IDataViewContainer<E> targetContainer) {
            View targetView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if (childAt.equals(targetContainer)) {
                    targetView = childAt;
                    break;
                }
            }
            return targetView;
        }

        /**
         * Pixel top-left of the container's origin cell, without the padding, margins or centring
         * that layoutChild adds. Example: origin (3,1) with 100x80 cells gives (300,80). The
         * container must have an origin in the adapter.
         */
        protected Point getCoorForIndex(IDataViewContainer container) {
            Point oldXY = adapter.getOrigin(container);
            int row = oldXY.y;
            int col = oldXY.x;
            int x = columnWidthSize * col;
            int y = rowHeightSize * row;
            return new Point(x, y);
        }

        protected IDataViewContainer<E> getTargetAtCoordinate(int x, int y) {
            Point point = getIndexAtCoordinate(x, y);

            return getTargetAt(point.x, point.y);
        }

        /**
         * Scans a width-by-height block of cells starting at the cell under (x,y) and collects
         * each distinct non-null container in scan order. Example: a 2x1 span anchored at cell
         * (1,0) checks (1,0) and (2,0).
         */
        protected List<IDataViewContainer<E>> getTargetsAtCoordinate(int x, int y, int width, int height) {
            Point point = getIndexAtCoordinate(x, y);
            int indexY = point.y;
            int indexX = point.x;
            List<IDataViewContainer<E>> containers = new ArrayList<IDataViewContainer<E>>();
            for (int ix = indexX; ix < indexX + width; ix++) {
                for (int iy = indexY; iy < indexY + height; iy++) {
                    IDataViewContainer<E> target = getTargetAt(ix, iy);
                    if (target != null) {
                        if (!containers.contains(target)) {
                            containers.add(target);
                        }
                    }
                }
            }
            return containers;
        }

        /**
         * Returns the column as x and the row as y of the returned Point.
         */
        protected Point getIndexAtCoordinate(int x, int y) {
            int col;
            int row = getRowOfCoordinate(y);
            col = getColumnOfCoordinate(x);
            Point point = new Point(col, row);
            return point;
        }

        /**
         * What happens for an index outside the grid depends on the adapter's getItemAt.
         */
        protected IDataViewContainer<E> getTargetAt(int col, int row) {
            IDataViewContainer<E> container = adapter.getItemAt(col, row);
            return container;
        }

        /**
         * getMinimumWidth and getMinimumHeight need API 16, so the clamp is skipped on older
         * versions and the lint warning is suppressed. The measured size is raised to the view's
         * minimum.
         */
        @SuppressLint("NewApi")
        protected void setMeasure(int measuredWidth, int measuredHeight) {
            int widthSize = measuredWidth;
            int heightSize = measuredHeight;
            /**
             * Check against our minimum width
             */
            if (Build.VERSION.SDK_INT >= 16) {
                if (widthSize < getMinimumWidth())
                    widthSize = getMinimumWidth();

                if (heightSize < getMinimumHeight())
                    heightSize = getMinimumHeight();
            }
            setMeasuredDimension(widthSize, heightSize);

        }

        /**
         * Searches the Child with the biggest height and the biggest width in
         * his class attribute so that the other methods can take these
         * information.
         */
        protected void searchBiggestChildMeasures() {
            // Works on locals per pass and copies them into the fields only when larger. A fixed
            // adapter size wins. Otherwise the child's measured size plus its padding and margins
            // is divided by its span to get the size of one cell. Example: a measured height of
            // 200 with margins of 10 and 10 and a row span of 2 gives 220 / 2 = 110. The integer
            // division truncates.
            int biggestChildWidth = 0;
            int biggestChildHeight = 0;
            for (int index = 0; index < getItemViewCount(); index++) {
                View child = getChildAt(index);
                if (adapter.getRowSize() != -1) {
                    biggestChildHeight = adapter.getRowSize();
                } else {
                    int childHeight = child.getMeasuredHeight() + child.getPaddingBottom() + child.getPaddingTop();
                    if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
                        childHeight = childHeight + mlp.topMargin + mlp.bottomMargin;
                    }
                    if (child instanceof IDataViewContainer) {
                        IDataViewContainer container = (IDataViewContainer) child;
                        childHeight = childHeight / container.getRowCount();
                    }

                    if (biggestChildHeight < childHeight) {
                        biggestChildHeight = childHeight;
                    }
                }
                if (adapter.getColumSize() != -1) {
                    biggestChildWidth = adapter.getColumSize();
                } else {
                    int childWidth = child.getMeasuredWidth() + child.getPaddingLeft() + child.getPaddingRight();
                    if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
                        childWidth = childWidth + mlp.leftMargin + mlp.rightMargin;
                    }
                    if (child instanceof IDataViewContainer) {
                        IDataViewContainer container = (IDataViewContainer) child;
                        childWidth = childWidth / container.getColumCount();
                    }
                    if (biggestChildWidth < childWidth) {
                        biggestChildWidth = childWidth;
                    }
                }
                if (biggestChildHeight > this.biggestChildHeight) {
                    this.biggestChildHeight = biggestChildHeight;
                }
                if (biggestChildWidth > this.biggestChildWidth) {
                    this.biggestChildWidth = biggestChildWidth;
                }
            }
        }

        /**
         * Calculates the width of the single columns and the height of the
         * rows for the grid view
         *
         * @param widthSize
         * @param heightSize
         */
        protected void computeColumnsAndRowsSizes(int widthSize, int heightSize) {
            if (isInEditMode()) {
                return;
            }

            // Fixed adapter sizes are used only when both are set. In stretch mode 1 the size is
            // divided by the adapter's current column and row counts, where 0 counts as 1;
            // example: a width of 600 with 4 current columns gives cells 150 wide. Otherwise the
            // computed counts, which are at least 1, are used.
            if (adapter != null && adapter.getRowSize() != -1 && adapter.getColumSize() != -1) {
                columnWidthSize = adapter.getColumSize();
                rowHeightSize = adapter.getRowSize();
            } else if (strechmode == 1) {

                int currentColums = adapter.getCurrentColumCount();
                int currentRows = adapter.getCurrentRowCount();
                int columns = currentColums == 0 ? 1 : currentColums;
                int rows = currentRows == 0 ? 1 : currentRows;
                columnWidthSize = widthSize / columns;
                rowHeightSize = heightSize / rows;

            } else {
                columnWidthSize = widthSize / computedColumnCount;
                rowHeightSize = heightSize / computedRowCount;
            }
        }

        /**
         * Calculates the number of columns and rows of the grid view
         * (computedColumnCountt and computedRowCount)
         *
         * @param widthSize
         * @param heightSize
         */
        protected void computeGridMatrixSize(int widthSize, int heightSize) {
            if (isInEditMode()) {
                return;
            }

            /**
             * If the grid size is set
             */
            if (adapter != null && adapter.columnCount() != -1 && adapter.rowCount() != -1) {
                computedColumnCount = adapter.columnCount();
                computedRowCount = adapter.rowCount();
            } else if (adapter != null && adapter.columnCount() == -1 && ordermode == 2) {
                // calculate the max num of columns
                if (biggestChildWidth > 0 && biggestChildHeight > 0) {
                    computedRowCount = heightSize / biggestChildHeight;

                    if (adapter.itemCount() == 0 || computedRowCount == 0) {
                        computedColumnCount = 1;
                    } else {
                        computedColumnCount = adapter.itemCount() / computedRowCount;
                        if (adapter.itemCount() % computedRowCount != 0) {
                            computedColumnCount++;
                        }
                    }
                }
            } else if (adapter != null && adapter.columnCount() != -1 && ordermode == 1) {
                // calculate the max num of rows
                if (biggestChildWidth > 0 && biggestChildHeight > 0) {
                    computedColumnCount = adapter.columnCount();
                    computedRowCount = adapter.itemCount() / computedColumnCount;
                    if (adapter.itemCount() % computedColumnCount != 0) {
                        computedRowCount++;
                    }
                }
            } else if (biggestChildWidth > 0 && biggestChildHeight > 0) {
                // Otherwise as many cells as fit the view in each direction, by the biggest cell
                // size.
                computedColumnCount = widthSize / biggestChildWidth;
                computedRowCount = heightSize / biggestChildHeight;
            }
            // Raising a count of 0 to 1 keeps later divisions by these counts from failing.
            if (computedColumnCount == 0) {
                computedColumnCount = 1;
            }
            if (computedRowCount == 0) {
                computedRowCount = 1;
            }
        }

        /**
         * This methods takes care that the childs are adapted to be fixed with
         * widthSize/columncount.
         *
         * @param widthSize
         * @param heightSize
         */
        protected void adaptChildrenMeasuresToViewSize(int widthSize, int heightSize) {

            if (isInEditMode()) {
                return;
            }

            int rowCount = adapter.rowCount();
            int columnCount = adapter.columnCount();

            // With fixed counts, each child is measured AT_MOST one cell, or the fixed adapter
            // size. Example: a width of 600 and 3 columns give AT_MOST 200. The adapter must be
            // non-null here because rowCount is called before the check; onMeasure ensures it.
            if (adapter != null && columnCount != -1 && rowCount != -1) {
                int desiredGridItemWidth = 0;
                if (adapter.getColumSize() != -1) {
                    desiredGridItemWidth = adapter.getColumSize();
                } else {
                    try {
                        // A column count of 0 throws ArithmeticException; the exception is printed
                        // and the width limit stays 0.
                        desiredGridItemWidth = widthSize / columnCount;
                    }catch (ArithmeticException t) {
                        t.printStackTrace();
                    }

                }
                int desiredGridItemHeight;
                if (adapter.getRowSize() != -1) {
                    desiredGridItemHeight = adapter.getRowSize();
                } else {
                    if (rowCount == 0) {
                        // A row count of 0 is treated as one row spanning the full height.
                        desiredGridItemHeight = heightSize / 1;
                    } else {
                        desiredGridItemHeight = heightSize / rowCount;
                    }
                }
                try{
                    measureChildren(MeasureSpec.makeMeasureSpec(desiredGridItemWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(desiredGridItemHeight, MeasureSpec.AT_MOST));
                }catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                // A spec of 0 is UNSPECIFIED with size 0, so each child measures at the size it
                // asks for.
                measureChildren(0, 0);
            }
        }

        protected int getItemViewCount() {
            // Every child counts as an item view, and the loops over items use this count.
            return getChildCount();
        }

        protected void touchDown(MotionEvent event) {
            // Raw screen coordinates are stored because positionForView compares them with
            // getLocationOnScreen results.
            initialX = (int) event.getRawX();
            initialY = (int) event.getRawY();
            lastTouchX = (int) event.getRawX();
            lastTouchY = (int) event.getRawY();
        }

        /**
         * Hides the dragged view and starts the drag
         */
        protected void animateDragged() {
            animateDragged(false);
        }

        protected void animateDragged(boolean alreadyDragged) {
            float fromX = 1.0f;
            float fromY = 1.0f;
            float toX = 1.4f;
            float toY = 1.4f;
            int pivotX = biggestChildWidth / 2;
            int pivotY = biggestChildHeight / 2;
            ScaleAnimation scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotX, pivotY);
            scale.setDuration(200);
            scale.setFillAfter(true);
            scale.setFillEnabled(true);

            // Hides the dragged child and asks the ancestors not to intercept touches while it
            // moves. With alreadyDragged set, a drag entering from another view is already
            // running, so no second startDrag is issued.
            if (aViewIsDragged()) {
                View view = getChildAt(dragged);
                if (view == null) {
                    Log.w(TAG, "Draged view not found");
                } else {
                    view.clearAnimation();
                    view.setVisibility(View.INVISIBLE);

                    disableScroll();

                    if (!alreadyDragged) {
                        final String label = "hashCode";
                        // The clip carries this grid's identity hash as plain text. The dragged
                        // view is passed as local state, which is how ACTION_DRAG_ENTERED in
                        // another grid obtains it. initialStarted marks this grid as the drag's
                        // source.
                        final String text = "" + System.identityHashCode(this);
                        final ClipData.Item item = new ClipData.Item(text);
                        final String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                        final ClipData data = new ClipData(label, mimeTypes, item);
                        DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

                        startDrag(data, shadowBuilder, view, 0);
                        view.setVisibility(View.INVISIBLE);

                        initialStarted = true;
                    }

                }
            }

        }

        protected boolean aViewIsDragged() {
            return dragged != -1;
        }

        /**
         * The argument is not used: the child is found by hit-testing the last ACTION_DOWN point,
         * and the first child whose screen bounds contain it is returned. Example: a child at
         * screen (100,200) that is 50x50 contains (120,230).
         */
        protected int positionForView(View v) {
            for (int index = 0; index < getItemViewCount(); index++) {
                View child = getChildAt(index);
                if (isPointInsideView(initialX, initialY, child)) {
                    return index;
                }
            }
            return -1;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Routing through onTouch makes this view intercept touches only while a drag is in
            // progress, so children get ordinary touches otherwise.
            return onTouch(null, ev);
        }

        protected boolean isPointInsideView(float x, float y, View view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int viewX = location[0];
            int viewY = location[1];
            // point is inside view bounds
            return pointIsInsideViewBounds(x, y, view, viewX, viewY);
        }

        protected boolean pointIsInsideViewBounds(float x, float y, View view, int viewX, int viewY) {
            // The comparisons are strict, so a point exactly on an edge counts as outside.
            return (x > viewX && x < (viewX + view.getWidth())) && (y > viewY && y < (viewY + view.getHeight()));
        }

        @Override
        /**
         * Performs the Touch.
         * Handles the Touch in Drag & Drop or Swap mode.
         * @param event - MotionEvent of the touch event.
         */
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            // Masking the action lets pointer-index bits be ignored; actions other than down, up
            // and move are not handled. Returning true while a view is dragged consumes the event.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(event);
                    break;
            }

            return aViewIsDragged();
        }

        protected void touchMove(DragEvent event) {
            // Drag-location coordinates are relative to this view, which receives the event.
            performTouchMove((int)event.getX(),(int)event.getY());
        }

        protected void touchMove(MotionEvent event) {
            performTouchMove((int)event.getX(),(int)event.getY());
        }

        protected void performTouchMove(int x, int y) {
            // The dragged view is moved before the swap check because manageSwapPosition reads its
            // new getX and getY.
            if (movingView && aViewIsDragged()) {
                lastTouchX = x;
                lastTouchY = y;

                moveDraggedView(lastTouchX, lastTouchY);

                manageSwapPosition(lastTouchX, lastTouchY);
            }
        }

        protected void touchUp(DragEvent event) {
            performTouchUp((int)event.getX(),(int)event.getY());
        }

        protected void touchUp(MotionEvent event) {
            performTouchUp((int)event.getX(),(int)event.getY());
        }

        protected void performTouchUp(int x, int y) {
            // Restores visibility and clears the drag state. dragged is reset before
            // cancelAnimations, so the loop there also clears the former dragged child, and
            // requestLayout puts every child back in its cell.
            if (aViewIsDragged()) {
                View targetView = getChildAt(dragged);
                if (targetView != null) {
                    targetView.setVisibility(View.VISIBLE);
                }
                requestLayout();
                movingView = false;

                dragged = -1;
                lastContainerTarget = null;
                cancelAnimations();

                for (int i = 0; i < getChildCount(); i++) {
                    View nextChild = getChildAt(i);
                    nextChild.setVisibility(View.VISIBLE);
                }

            }
        }

        protected void moveDraggedView(int x, int y) {
            // Centres the child on the point by laying it out directly; the next layout pass puts
            // it back. Example: a 100x60 child at (300,200) is laid out at (250,170,350,230).
            View childAt = getChildAt(dragged);
            int width = childAt.getMeasuredWidth();
            int height = childAt.getMeasuredHeight();
            int l = (x - (1 * width / 2));
            int t = (y - (1 * height / 2));
            childAt.layout(l, t, l + width, t + height);
        }

        protected int getTargetAtCoor(int x, int y) {
            // Turns the cell into a row-major linear index before mapping it to a child. Example:
            // 4 columns, column 1, row 2 gives 1 + 8 = 9.
            int col = getColumnOfCoordinate(x);
            int row = getRowOfCoordinate(y);

            int positionInPage = col + (computedColumnCount * row);
            return positionOfItem(positionInPage);
        }

        protected void cancelAnimations() {
            // Every child except the dragged one loses its animation, which stops the endless
            // reorder wiggles and the fill-after offsets.
            for (int i = 0; i < getItemViewCount(); i++) {
                if (i != dragged) {
                    View child = getChildAt(i);
                    child.clearAnimation();
                }
            }
        }

        /**
         * Will clean the View of all Items and save the Item's views to re-add them then in the correcting order
         * @return A list of views, ordered by their sequence.
         */
        protected List<View> cleanUnorderedChildren(){
            /**
             * Save unordered children and remove them from this.
             */
            List<View> children = saveChildren();
            // The list is built before removal, so it keeps the children's index order.
            removeItemChildren(children);
            return children;
        }

        /**
         * Will remove all children from this View that are items of the Array of views.
         * @param children
         */
        protected void removeItemChildren(List<View> children) {
            for (View view : children) {
                removeView(view);
            }
        }

        protected void tellAdapterDraggedIsDeleted(Integer newDraggedPosition) {
        }

        protected void tellAdapterDraggedIsAdded(View view) {
        }

        protected void addReorderedChildrenToParent(List<View> children) {
            // Null entries are skipped, and the views are appended in list order, so child indices
            // follow that order.
            for (View view : children) {
                if (view != null) {
                    addView(view);
                }
            }
        }

        protected List<View> saveChildren() {
            List<View> children = new ArrayList<View>();
            for (int i = 0; i < getItemViewCount(); i++) {
                View child = getChildAt(i);
                // Each child's animation is cleared before it is collected, so a removed and
                // re-added view carries no stale offset.
                child.clearAnimation();
                children.add(child);
            }
            return children;
        }

        /**
         * Calculates the column of the given initialX or x coordinate
         *
         * @param x
         *            - x coordinate
         * @return - column index
         */
        protected int getColumnOfCoordinate(int x) {
            // Counts how many column borders x has passed, from 0 up to computedColumnCount, so a
            // point past the last column gives computedColumnCount and a negative x gives 0.
            // Example with 100px cells: x = 250 passes the borders at 100 and 200 and stops at
            // 300, giving column 2. Padding is not subtracted.
            int col = 0;
            for (int i = 1; i <= computedColumnCount; i++) {
                int colRightBorder = i * columnWidthSize;
                if (x < colRightBorder) {
                    break;
                }
                col++;
            }
            return col;
        }

        /**
         * Calculates the row of the given initialY or y coordinate
         *
         * @param y
         *            - y coordinate
         * @return - row index
         */
        protected int getRowOfCoordinate(int y) {
            // Same counting for rows: with 80px rows, y = 170 passes 80 and 160 and gives row 2.
            int row = 0;
            for (int i = 1; i <= computedRowCount; i++) {
                if (y < rowHeightSize * i) {
                    break;
                }
                row++;
            }
            return row;
        }

        public void setStrechmode(int strechmode) {
            // These setters only store the value and request no new pass; the change takes effect
            // at the next measure or layout. Values read by the code: strechmode 3 for stretch and
            // 1 for wrap, ordermode 2 for row order, dragmode 2 to refuse dragging,
            // itemOrientation 2 to centre items.
            this.strechmode = strechmode;
        }

        public void setOrdermode(int ordermode) {
            this.ordermode = ordermode;
        }

        public void setAnimationMode(int animationMode) {
            this.animationMode = animationMode;
        }

        public int getAnimationMode() {
            return animationMode;
        }

        public void setDragmode(int dragmode) {
            this.dragmode = dragmode;
        }

        public void setItemOrientation(int itemOrientation) {
            this.itemOrientation = itemOrientation;
        }

        public void disableScroll() {
            // Stops the parents, such as a scrolling container, from taking the touch stream while
            // an item is dragged.
            requestDisallowInterceptTouchEvent(true);
        }

        public MatrixGridViewAdapter<E> getAdapter() {
            return this.adapter;
        }

        /**
         * Handles the drag events.
         */
        @Override
        public boolean onDrag(View v, DragEvent event) {

            boolean handled = false;
            // Synchronized with notifyDataSetChanged. With dragmode 2 false is returned, and a
            // view that returns false for ACTION_DRAG_STARTED gets no further events for that
            // drag.
            synchronized (this) {

                if (dragmode != 2) {

                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Set for every drag that starts, including drags started by other
                            // views.
                            movingView = true;

                            break;
                        case DragEvent.ACTION_DRAG_ENTERED:
                            if(DEBUG_DRAG_ENTER) {
                                Toast.makeText(getContext(), "MATRIX ACTION_DRAG_ENTERED " + event, Toast.LENGTH_SHORT).show();
                            }

                            View view = (View) event.getLocalState();

                            // A container from elsewhere is adopted only when this grid has no
                            // drag of its own and the adapter has room: it is detached from its
                            // old parent and added to the adapter, and the adapter's last item
                            // index is taken as the dragged child. animateDragged(true) hides it
                            // without starting a second drag.
                            if(!aViewIsDragged()) {
                            if (view instanceof IDataViewContainer) {
                                if(!adapter.isLimitReached()) {

                                    ViewGroup owner = (ViewGroup) view.getParent();
                                    if (owner != null) {
                                        owner.removeView(view);
                                    }

                                    IDataViewContainer<E> container = (IDataViewContainer<E>) view;
                                    adapter.addItem(container);
                                    adapter.setParent(this);
                                    movingView = true;
                                    dragged = adapter.itemCount() - 1;

                                    animateMoveAllItems();

                                    animateDragged(true);

                                }

                            }
                            }
                            break;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            // A failure during move handling is caught and reported with a Toast,
                            // so it does not escape the drag callback.
                            try {
                                touchMove(event);
                            } catch (Throwable t) {
                                Toast.makeText(getContext(), "Unknown Error, please contact developer", Toast.LENGTH_SHORT).show();
                                t.printStackTrace();
                            }

                            break;
                        // Every listener that accepted the start receives this event. When this
                        // grid still owns the drag, the dragged container is reported and the drag
                        // state reset; otherwise the container from the local state is reported,
                        // and notifyDragFinished then decides whether to put it back.
                        case DragEvent.ACTION_DRAG_ENDED:
                            if(DEBUG_DRAG_ENDED) {
                                Toast.makeText(getContext(), "ACTION_DRAG_ENDED " + event, Toast.LENGTH_SHORT).show();
                            }
                            // A drop accepted elsewhere keeps the container where it was dropped.
                            if (event.getResult()) {
                                initialStarted = false;
                            }
                            if (movingView && aViewIsDragged()) {
                                View draggedView = getChildAt(dragged);
                                if (draggedView instanceof IDataViewContainer) {
                                    IDataViewContainer container = (IDataViewContainer) draggedView;
                                    notifyDragFinished(container);
                                }

                                movingView = false;
                                dragged = -1;
                                lastTarget = -1;
                                cancelAnimations();
                            } else {
                                View localState = (View) event.getLocalState();
                                if (localState instanceof IDataViewContainer) {
                                    IDataViewContainer container = (IDataViewContainer) localState;
                                    notifyDragFinished(container);
                                }
                            }


                            notifyDragFinished();
                            break;
                        case DragEvent.ACTION_DRAG_EXITED:
                            if(DEBUG_DRAG_EXIT) {
                                Toast.makeText(getContext(), "ACTION_DRAG_EXITED " + event, Toast.LENGTH_SHORT).show();
                            }
                            // The container leaves this grid: it is deleted from the adapter and
                            // the children are rebuilt. initialStarted stays set, so an end with
                            // no accepted drop can put it back into the source grid.
                            if (movingView && aViewIsDragged()) {
                                View draggedView = getChildAt(dragged);
                                if (draggedView instanceof IDataViewContainer) {
                                    IDataViewContainer container = (IDataViewContainer)draggedView;
                                    adapter.deleteItem(container);
                                    reorderChildrenWhenDraggedIsDeleted();
                                    invalidate();
                                }
                                movingView = false;
                                dragged = -1;
                                lastContainerTarget = null;
                                cancelAnimations();
                            }
                            break;
                        case DragEvent.ACTION_DROP:
                            // The drop ends the drag here with the drop coordinates, and the
                            // broadcast announces it. handled is set to true, which marks the drop
                            // as accepted, so ACTION_DRAG_ENDED reports a true result.
                            touchUp(event);

                            Intent dragFinishedIntent = new Intent();
                            dragFinishedIntent.setAction(DRAG_FINISHED_BROADCAST);
                            getContext().sendBroadcast(dragFinishedIntent);
                            break;
                    }
                    handled = true;
                }
            }

            return handled;

        }

        private void animateMoveAllItems() {

        }

        protected void reorderChildrenWhenDraggedIsDeleted() {
            // Removes all the item children and adds them back in their previous index order, then
            // requests a layout; any exception is printed.
            try {
                /**
                 * Save unordered children and remove them from this.
                 */
                List<View> children = cleanUnorderedChildren();
                /**
                 * Put the children back to sequential places
                 */
                addReorderedChildrenToParent(children);
            }catch (Throwable t) {
                t.printStackTrace();
            }

            requestLayout();
        }

        private void deleteEmptyRows() {
            // The adapter removes its empty rows and columns and returns how many were removed;
            // only positive counts are logged.
            int rows = adapter.deleteEmptyRows();
            int colums = adapter.deleteEmptyColumns();
            if(rows>0) {
                Log.d(TAG, rows + " rows deleted");
            }
            if(colums>0) {
                Log.d(TAG, colums + " columns deleted");
            }

        }

        private void notifyDragFinished(IDataViewContainer container) {
            Log.d(TAG, "notifiyDragFinished - Container");
            // Acts only when the drag was started from this grid (initialStarted) and the adapter
            // no longer contains the container (it was dragged out and dropped nowhere): it is put
            // back. The flag is cleared either way, so only the first finish after a started drag
            // has any effect.
            if (initialStarted && !adapter.contains(container)) {
                adapter.addItem(container);
                adapter.setParent(this);
                // Rebuilding the children makes the re-added container's view appear in the grid
                // again.
                notifyDataSetChanged();
                requestLayout();
                invalidate();

            }
            initialStarted = false;
        }

        private void notifyDragFinished() {
            Log.d(TAG, "notifiyDragFinished");

        }


        @Override
        public boolean onLongClick(View v) {
            // Returns performDrag's result, and true consumes the long click.
            return performDrag(v);
        }

        public boolean performDrag(View v) {
            boolean result = true;
            // The child comes from the last ACTION_DOWN point, not from v. The drag is refused
            // when no child is under that point or dragmode is 2.
            if (positionForView(v) != -1 && dragmode != 2) {
                movingView = true;
                dragged = positionForView(v);

                animateMoveAllItems();

                animateDragged();
            } else {
                result = false;
            }
            return result;
        }

    }
