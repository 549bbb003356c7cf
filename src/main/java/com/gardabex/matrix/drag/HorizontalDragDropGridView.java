/*
 * Lays out views supplied by an adapter as a grid and lets the user reorder them by dragging, or
 * drag items in and out through the platform drag-and-drop framework. setAdapter and the adapter's
 * change listener rebuild every child through notifyDataSetChanged. onMeasure then derives the
 * grid's column and row counts and the cell size, and onLayout places each child in a cell in
 * column-first or row-first order. A long click picks the child under the last touch-down point,
 * hides it and starts a system drag; drag events move it, swap it with the child under the pointer
 * and mirror each swap in the adapter through the shared newPositions map. A drop rebuilds the
 * child order from that map, while leaving the grid or ending the drag with an item still held
 * deletes it, and both drop and drag end send a broadcast.
 */
package com.gardabex.matrix.drag;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HorizontalDragDropGridView<Adapter extends IHorizontalGridAdapter> extends ViewGroup implements
		View.OnDragListener, View.OnTouchListener, View.OnLongClickListener, IHorizonalDragDropGridView<Adapter> {
	/**
	 * Wraps an adapter item index as returned by itemInformationAtPosition, which gives null
	 * instead when the position lies outside the item count.
	 */
	public class ItemPosition {
		public int itemIndex;

		public ItemPosition(final int itemIndex) {
			this.itemIndex = itemIndex;
		}
	}

	private static String TAG = "HorizontalDragDropGridView";
	/**
	 * Intent action sent by the ACTION_DROP branch and again by notifyDragFinished on
	 * ACTION_DRAG_ENDED.
	 */
	public static String DRAG_FINISHED_BROADCAST = "com.gardabex.basic.gui.views.HorizontalDragDropGridView.drag";

	/**
	 * Each true flag shows a Toast for the matching event in onDrag; because DEBUG_DRAG_LOCATION
	 * is false, DEBUG makes onDragEvent toast every event it receives.
	 */
	protected final boolean DEBUG = true;
	protected final boolean DEBUG_DRAG_START = true;
	protected final boolean DEBUG_DRAG_DROP = true;
	protected final boolean DEBUG_DRAG_ENDED = true;
	protected final boolean DEBUG_DRAG_ENTER = true;
	protected final boolean DEBUG_DRAG_LOCATION = false;
	protected final boolean DEBUG_DRAG_EXIT = true;
	protected boolean animateAll = true;

	protected Adapter adapter;
	/**
	 * Cell size used for layout and hit testing; set by computeColumnsAndRowsSizes and reset to 0
	 * by applyDefaults.
	 */
	protected int columnWidthSize;
	protected int rowHeightSize;
	/**
	 * Largest one-cell child size seen since the last applyDefaults; searchBiggestChildMeasures
	 * only raises these, so they fall only when the data set is rebuilt.
	 */
	protected int biggestChildWidth;
	protected int biggestChildHeight;

	/**
	 * Modes are plain numbers: strechmode 3 stretches and 1 wraps to a fixed column count in
	 * onMeasure, ordermode 1 fills columns first and 2 rows first, dragmode 2 disables dragging,
	 * itemOrientation 2 centers children in their cells.
	 */
	protected int strechmode = 1;
	protected int ordermode = 1;
	protected int dragmode = 1;
	protected int itemOrientation = 1;
	protected int animationMode = 1;

	/**
	 * True while this grid follows a drag; touchMove acts only when this is set and a dragged
	 * index exists.
	 */
	protected boolean movingView;
	/**
	 * Raw screen coordinates of the last touch down, compared with getLocationOnScreen in
	 * positionForView to find the pressed child.
	 */
	protected int initialX;
	protected int initialY;
	protected int lastTouchX;
	protected int lastTouchY;
	/**
	 * Length in milliseconds of one sweep of the wobble; animation_duration is the length of the
	 * slide that moves a displaced child.
	 */
	protected int reorderAnimationDuration = 120;
	protected int animation_duration = 1000;
	/**
	 * Last slot handed to animateGap, or -1, so repeated location events over one slot do not
	 * repeat the swap.
	 */
	protected int lastTarget = -1;
	/**
	 * Grid size in cells; computeGridMatrixSize keeps both at least 1 outside edit mode, which the
	 * divisions in the measure code depend on.
	 */
	protected int computedRowCount;
	protected int computedColumnCount;
	/**
	 * Child index of the dragged view, -1 when no drag is active; aViewIsDragged tests exactly
	 * this.
	 */
	protected int dragged = -1;
	/**
	 * Maps a child's index in the current child list to the grid slot it now occupies during a
	 * drag; a child without an entry still sits at its own index. Cleared when
	 * addReorderedChildrenToParent rebuilds the child order.
	 */
	protected final SparseIntArray newPositions = new SparseIntArray();
	protected final OnClickListener onClickListener = null;

	/*
	 * Default Constructors
	 */

	public HorizontalDragDropGridView(final Context context) {
		super(context);
		initView();
	}

	public HorizontalDragDropGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HorizontalDragDropGridView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/*
	 * Properties
	 */

	public Adapter getAdapter() {
		return adapter;
	}

	public void setAnimationDuration(final int animation_duration) {
		this.animation_duration = animation_duration;
	}

	public void setReorderAnimationDuration(final int reorderAnimationDuration) {
		this.reorderAnimationDuration = reorderAnimationDuration;
	}

	/*
	 * Updating Layout
	 */

	protected void applyDefaults() {
		// Zeroing the cached sizes lets the next measure pass recompute the biggest child from
		// scratch; requestLayout schedules that pass.
		columnWidthSize = 0;
		rowHeightSize = 0;
		biggestChildWidth = 0;
		biggestChildHeight = 0;
		initialX = 0;
		initialY = 0;
		requestLayout();
	}

	@Override
	public void setStrechmode(final int strechmode) {
		this.strechmode = strechmode;
	}

	@Override
	public void setOrdermode(final int ordermode) {
		this.ordermode = ordermode;
	}

	public void setAnimationMode(final int animationMode) {
		this.animationMode = animationMode;
	}

	public int getAnimationMode() {
		return animationMode;
	}

	@Override
	public void setDragmode(final int dragmode) {
		this.dragmode = dragmode;
	}

	@Override
	public void setItemOrientation(final int itemOrientation) {
		this.itemOrientation = itemOrientation;
	}

	protected void initView() {
		// Only the drag listener is registered here; touch-down points reach onTouch through
		// onInterceptTouchEvent.
		setOnDragListener(this);
	};

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int b) {
		final int pageWidth = left + right;
		if (!isInEditMode()) {
			if (adapter != null) {
				// ordermode 1 fills left to right and any other value top to bottom; without an
				// adapter nothing is positioned.
				if (ordermode == 1) {
					layoutPageOrderColumn(pageWidth);
				} else {
					layoutPageOrderRow(pageWidth);
				}
			}
		}
	};

	@Override
	public void setAdapter(final Adapter adapter) {
		// The old adapter is detached first so its change events no longer rebuild this grid.
		if (this.adapter != null) {
			this.adapter.removeChangeListener(changeListener);
			this.adapter.setParent(null);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			adapter.setParent(this);
			adapter.addChangeListener(changeListener);
		}
		// Rebuilds the children from the new adapter, or just clears them when it is null, then
		// asks for a new measure and draw.
		notifyDataSetChanged();
		requestLayout();
		invalidate();
	}

	/**
	 * Any adapter change discards and recreates every child view rather than updating them in
	 * place.
	 */
	protected final IDataChangeListener changeListener = new IDataChangeListener() {
		@Override
		public void onChangeEvent() {
			notifyDataSetChanged();
		}
	};

	public synchronized void notifyDataSetChanged() {
		// Sizes are reset before the children are replaced so the next measure works only from the
		// new views; synchronized on this like onDrag.
		applyDefaults();
		clearAllChilrden();
		addChildViews();
	}

	protected void clearAllChilrden() {
		// Removes from the end so lower indices stay valid while views are taken out.
		for (int i = getChildCount(); i >= 0; i--) {
			removeView(getChildAt(i));
		}
	}

	/**
	 * Fills top to bottom. A container advances by its row count, and the column wraps once row
	 * reaches computedRowCount.
	 */
	protected void layoutPageOrderRow(final int pageWidth) {
		int col = 0;
		int row = 0;

		for (int childIndex = 0; childIndex < adapter.itemCount(); childIndex++) {
			layoutAChild(pageWidth, col, row, childIndex);

			// compute current row/col from childrens container
			final View child = getChildAt(childIndex);
			if (child instanceof IDataViewContainer) {
				final IDataViewContainer container = (IDataViewContainer) child;
				row += container.getRowCount();
			} else {
				row++;
			}

			// Example with computedRowCount 3: plain children land at rows 0, 1 and 2 of column 0
			// and the fourth wraps to row 0 of column 1; a container with getRowCount 2 placed at
			// row 2 pushes row to 4, which also wraps.
			if (row >= computedRowCount) {
				row = 0;
				col++;
			}
		}
	}

	/**
	 * Fills left to right. A container advances by its column count, and the row wraps once col
	 * reaches computedColumnCount.
	 */
	protected void layoutPageOrderColumn(final int pageWidth) {
		int col = 0;
		int row = 0;
		for (int childIndex = 0; childIndex < adapter.itemCount(); childIndex++) {
			layoutAChild(pageWidth, col, row, childIndex);
			// compute current row/col from childrens container
			final View child = getChildAt(childIndex);
			if (child instanceof IDataViewContainer) {
				final IDataViewContainer container = (IDataViewContainer) child;
				col += container.getColumCount();
			} else {
				col++;
			}

			// Example with computedColumnCount 3: plain children fill columns 0 to 2 and the
			// fourth starts row 1; a container with getColumCount 2 placed at column 2 moves col
			// to 4, which wraps to column 0 of the next row.
			if (col >= computedColumnCount) {
				col = 0;
				row++;
			}
		}
	}

	private void layoutAChild(final int pageWidth, final int col, final int row, final int childIndex) {
		// positionOfItem returns childIndex unchanged for indices below the item count, so the
		// child placed is the one at childIndex.
		final int position = positionOfItem(childIndex);
		final View child = getChildAt(position);
		int left, top;

		// With itemOrientation 2 the child is centered in its cell: columnWidthSize 200, child
		// width 150, column 1 gives left 200 + 25 = 225; otherwise left is 200. Margins and
		// padding are added afterwards.
		if (itemOrientation == 2) {
			left = columnWidthSize * col + (columnWidthSize - child.getMeasuredWidth()) / 2;
			top = rowHeightSize * row + (rowHeightSize - child.getMeasuredHeight()) / 2;
		} else {
			left = col * columnWidthSize;
			top = row * rowHeightSize;
		}

		if (child.getLayoutParams() instanceof MarginLayoutParams) {
			final MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
			left += mlp.leftMargin;
			top += mlp.topMargin;
		}

		left += getPaddingLeft();
		top += getPaddingTop();

		int measuredWidth = child.getMeasuredWidth();
		int measuredHeight = child.getMeasuredHeight();
		// A fixed adapter cell size (-1 means none) replaces the measured size in the child's
		// bounds, so the child fills the fixed cell.
		if (adapter.getColumSize() != -1) {
			measuredWidth = adapter.getColumSize();
		}
		if (adapter.getRowSize() != -1) {
			measuredHeight = adapter.getRowSize();
		}
		child.layout(left, top, left + measuredWidth, top + measuredHeight);
	}

	protected void addChildViews() {
		// Adds one view per adapter item in adapter order, so child i matches item i until a drag
		// reorders them.
		for (int item = 0; adapter != null && item < adapter.itemCount(); item++) {
			addView(adapter.view(item));
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// @formatter:off
			// ###################################### if (EditMode) use the default measuring
			if (isInEditMode()) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
			// ###################################### if (no adapter) log warning
			else if (adapter == null) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				Log.w(TAG, "Adapter was not initialized");
				return;
			}
			// ###################################### else do really measure
			else {
				final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
				final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
				int widthSize = MeasureSpec.getSize(widthMeasureSpec);
				int heightSize = MeasureSpec.getSize(heightMeasureSpec);

				final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				final Display display = wm.getDefaultDisplay();

				// Sizes are settled before children are measured, children before the
				// biggest-child search, and grid counts before cell sizes, because each step reads
				// fields the previous one set.
				widthSize = acknowledgeWidthSize(widthMode, widthSize, display);
				heightSize = acknowledgeHeightSize(heightMode, heightSize, display);

				adaptChildrenMeasuresToViewSize(widthSize, heightSize);
				searchBiggestChildMeasures();

				computeGridMatrixSize(widthSize, heightSize);
				computeColumnsAndRowsSizes(widthSize, heightSize);

				// ################################## fill mode
				if (strechmode == 3) {
					measureModeStretch(widthMeasureSpec, heightMeasureSpec);
				}
				// ################################## wrap mode with a fixed column count
				else if (adapter != null && adapter.columnCount() != -1 && strechmode == 1) {
					measureModeWrap(widthMeasureSpec, heightMeasureSpec);
				}
				// ################################## use available space provided by the parent
				else {
					// Neither stretch nor fixed-column wrap applies, so the settled size is used
					// as is, without adding padding.
					setMeasuredDimension(widthSize, heightSize);
				}
			}
			// @formatter:on
	}

	/**
	 * Sizes the view to fit the items exactly. Example with columnCount 4, 6 children, biggest
	 * child 100 by 80 and computedColumnCount 4: width 4 * 100 = 400, height 6 / 4 * 80 = 80 plus
	 * 80 for the remainder = 160, then padding is added; with only 3 children the width would be
	 * 300. Grid counts and cell sizes are recomputed for these sizes.
	 */
	protected void measureModeWrap(final int widthMeasureSpec, final int heightMeasureSpec) {
		int widthSize;
		int heightSize;
		/* WRAP MODE */
		// compute lines that do fit on the width screen
		int columns = adapter.columnCount();
		if (getItemViewCount() < adapter.columnCount()) {
			columns = getItemViewCount();
		}
		widthSize = columns * biggestChildWidth;
		// compute rows that do fit on the column count
		heightSize = getItemViewCount() / computedColumnCount * biggestChildHeight;
		if (getItemViewCount() % computedColumnCount != 0) {
			heightSize += biggestChildHeight;
		}
		computeGridMatrixSize(widthSize, heightSize);
		computeColumnsAndRowsSizes(widthSize, heightSize);
		widthSize += getPaddingLeft() + getPaddingRight();
		heightSize += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(widthSize, heightSize);
	}

	protected void measureModeStretch(final int widthMeasureSpec, final int heightMeasureSpec) {
		/* Fill width mode */
		int widthSize;
		int heightSize;
		// Height comes from the spec and width grows with the columns needed to hold every child
		// in computedRowCount rows: 3 rows, 7 children, biggest child 100 wide gives 7 / 3 = 2
		// columns plus 1 for the remainder, so width 300. In row-first order with a fixed adapter
		// row size, height becomes computedRowCount times the biggest child height.
		heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// compute lines that do fit on the width screen count
		widthSize = getItemViewCount() / computedRowCount * biggestChildWidth;
		if (getItemViewCount() % computedRowCount != 0) {
			widthSize += biggestChildWidth;
		}
		if (ordermode == 2) {
			if (getAdapter().getRowSize() != -1) {
				heightSize = computedRowCount * biggestChildHeight;
			}
		}
		computeGridMatrixSize(widthSize, heightSize);
		computeColumnsAndRowsSizes(widthSize, heightSize);
		widthSize += getPaddingLeft() + getPaddingRight();
		heightSize += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(widthSize, heightSize);
	}

	@SuppressLint("NewApi")
	protected void setMeasure(final int measuredWidth, final int measuredHeight) {
		// Clamps to the view's minimum size; View gained getMinimumWidth and getMinimumHeight only
		// in API 16, hence the version check and the lint suppression.
		int widthSize = measuredWidth;
		int heightSize = measuredHeight;
		if (Build.VERSION.SDK_INT >= 16) {
			if (widthSize < getMinimumWidth()) {
				widthSize = getMinimumWidth();
			}
			if (heightSize < getMinimumHeight()) {
				heightSize = getMinimumHeight();
			}
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	protected int positionOfItem(final int childIndex) {
		// Returns childIndex itself when 0 <= childIndex < itemCount and -1 otherwise; with 5
		// items, 3 gives 3 while 7 or -2 gives -1. getTargetAtCoor relies on the -1 to reject
		// slots past the last item.
		int currentItemIndex;
		int currentGlobalIndex = 0;
		final int itemCount = adapter.itemCount();
		for (currentItemIndex = 0; currentItemIndex < itemCount; currentItemIndex++) {
			if (childIndex == currentItemIndex) {
				return currentGlobalIndex;
			}
			currentGlobalIndex++;
		}
		currentGlobalIndex = -1;
		return currentGlobalIndex;
	}

	protected int acknowledgeHeightSize(final int heightMode, int heightSize, final Display display) {
		// An UNSPECIFIED spec falls back to the display height; a fixed adapter row size then
		// overrides either value.
		if (heightMode == View.MeasureSpec.UNSPECIFIED) {
			heightSize = display.getHeight();
		}
		if (adapter != null && adapter.getRowSize() != -1) {
			heightSize = adapter.getRowSize();
		}
		return heightSize;
	}

	protected int acknowledgeWidthSize(final int widthMode, int widthSize, final Display display) {
		// Same rule for width: UNSPECIFIED takes the display width, and a fixed adapter column
		// size wins over both.
		if (widthMode == View.MeasureSpec.UNSPECIFIED) {
			widthSize = display.getWidth();
		}
		if (adapter != null && adapter.getColumSize() != -1) {
			widthSize = adapter.getColumSize();
		}
		return widthSize;
	}

	protected void searchBiggestChildMeasures() {
		// Finds the size of one grid cell: a fixed adapter size wins, otherwise each child's
		// measured size plus margins, divided by a container's row or column count so a multi-cell
		// container counts as one cell. Example: a container measured 300 wide with margins 10 and
		// 10 and getColumCount 2 gives (300 + 20) / 2 = 160. The margin and division apply only to
		// children with MarginLayoutParams.
		int index;
		View child;
		int biggestChildWidth = 0;
		int biggestChildHeight = 0;
		for (index = 0; index < getItemViewCount(); index++) {
			child = getChildAt(index);
			if (adapter.getRowSize() != -1) {
				biggestChildHeight = adapter.getRowSize();
			} else {
				int childHeight = child.getMeasuredHeight();
				if (child.getLayoutParams() instanceof MarginLayoutParams) {
					final MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
					childHeight += mlp.topMargin + mlp.bottomMargin;
					if (child instanceof IDataViewContainer) {
						final IDataViewContainer container = (IDataViewContainer) child;
						childHeight = childHeight / container.getRowCount();
					}
				}
				if (biggestChildHeight < childHeight) {
					biggestChildHeight = childHeight;
				}
			}
			if (adapter.getColumSize() != -1) {
				biggestChildWidth = adapter.getColumSize();
			} else {
				int childWidth = child.getMeasuredWidth();
				if (child.getLayoutParams() instanceof MarginLayoutParams) {
					final MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
					childWidth += mlp.leftMargin + mlp.rightMargin;
					if (child instanceof IDataViewContainer) {
						final IDataViewContainer container = (IDataViewContainer) child;
						childWidth = childWidth / container.getColumCount();
					}
				}
				if (biggestChildWidth < childWidth) {
					biggestChildWidth = childWidth;
				}
			}
			// The locals hold this pass's maximum; the fields are raised only when it exceeds
			// them, so they never shrink here.
			if (biggestChildHeight > this.biggestChildHeight) {
				this.biggestChildHeight = biggestChildHeight;
			}
			if (biggestChildWidth > this.biggestChildWidth) {
				this.biggestChildWidth = biggestChildWidth;
			}
		}
	}

	protected void computeColumnsAndRowsSizes(final int widthSize, final int heightSize) {
		if (!isInEditMode()) {

			// Fixed adapter sizes win outright when both are set.
			if (adapter != null && adapter.getRowSize() != -1 && adapter.getColumSize() != -1) {
				columnWidthSize = adapter.getColumSize();
				rowHeightSize = adapter.getRowSize();
			} else {
				// In strechmode 1 the space is divided among the cells actually used. Example:
				// computedColumnCount 4, computedRowCount 3, 6 items, 800 by 600: columns stay 4,
				// estimated rows 6 / 4 = 1 plus 1 for the remainder = 2, giving cells 200 by 300.
				// Other modes divide by the computed counts directly.
				if (strechmode == 1) {
					/**
					 * columns = computedColumnCount
					 * 
					 * OR
					 * 
					 * columns = itemCount() in case is smaller than
					 * computedColumnCount
					 */
					int columns = computedColumnCount;
					if (adapter != null && adapter.itemCount() < columns) {
						columns = adapter.itemCount();
					}

					// Zero items would leave zero columns or rows; clamping to 1 keeps the
					// divisions below defined.
					if (columns == 0) {
						columns = 1;
					}

					/**
					 * rows = computedRowCount
					 * 
					 * OR
					 * 
					 * rows = itemCount() / computedColumnCount, rounded up,
					 * in case it is not bigger than computedRowCount
					 */

					int rows = computedRowCount;
					final int estimatedRows = adapter.itemCount() / computedColumnCount;
					// The estimate replaces computedRowCount only when it is not larger, so when
					// more rows are needed than fit, the cell height still divides by
					// computedRowCount.
					if (estimatedRows <= rows) {
						rows = estimatedRows;
						if (adapter.itemCount() % computedColumnCount != 0) {
							rows++;
						}
					}

					if (rows == 0) {
						rows = 1;
					}

					columnWidthSize = widthSize / columns;
					rowHeightSize = heightSize / rows;
				} else {
					columnWidthSize = widthSize / computedColumnCount;
					rowHeightSize = heightSize / computedRowCount;
				}
			}
		}
	}

	protected void computeGridMatrixSize(final int widthSize, final int heightSize) {
		if (!isInEditMode()) {

			/** ---> use grid size provided by the adapter **/
			if (adapter != null && adapter.columnCount() != -1 && adapter.rowCount() != -1) {
				computedColumnCount = adapter.columnCount();
				computedRowCount = adapter.rowCount();

				/** ---> Dynamic Grid Sized */
			} else {
				/**
				 * Compute the amount of rows first in order to compute the
				 * columns size
				 */
				if (adapter != null && adapter.columnCount() == -1 && ordermode == 2) {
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

					/**
					 * Compute the amount of columns first in order to compute
					 * the rows size
					 */
				} else if (adapter != null && adapter.columnCount() != -1 && ordermode == 1) {
					if (biggestChildWidth > 0 && biggestChildHeight > 0) {

						computedColumnCount = adapter.columnCount();
						computedRowCount = adapter.itemCount() / computedColumnCount;

						if (adapter.itemCount() % computedColumnCount != 0) {
							computedRowCount++;
						}
					}
				} else {
					if (biggestChildWidth > 0 && biggestChildHeight > 0) {
						computedColumnCount = widthSize / biggestChildWidth;
						computedRowCount = heightSize / biggestChildHeight;
					}
				}
			}
			// Outside edit mode neither count stays 0, which the divisions by computedColumnCount
			// and computedRowCount elsewhere require.
			if (computedColumnCount == 0) {
				computedColumnCount = 1;
			}

			if (computedRowCount == 0) {
				computedRowCount = 1;
			}
		}
	}

	protected void adaptChildrenMeasuresToViewSize(final int widthSize, final int heightSize) {
		if (!isInEditMode()) {
			final int desiredGridItemHeight;
			int desiredGridItemWidth;

			final int rowCount = adapter.rowCount();
			final int columnCount = adapter.columnCount();

			// With both adapter counts known, children are measured AT_MOST one cell, e.g. width
			// 800 over 4 columns allows 200, with a fixed adapter size replacing the division.
			// Otherwise the zero specs are UNSPECIFIED with size 0, so each child takes its own
			// desired size.
			if (adapter != null && columnCount != -1 && rowCount != -1) {
				desiredGridItemWidth = 0;
				if (adapter.getColumSize() != -1) {
					desiredGridItemWidth = adapter.getColumSize();
				} else {
					try {
						desiredGridItemWidth = widthSize / columnCount;
					} catch (final ArithmeticException t) {
						t.printStackTrace();
					}
				}
				if (adapter.getRowSize() != -1) {
					desiredGridItemHeight = adapter.getRowSize();
				} else {
					if (rowCount == 0) {
						desiredGridItemHeight = heightSize / 1;
					} else {
						desiredGridItemHeight = heightSize / rowCount;
					}
				}

				try {
					measureChildren(MeasureSpec.makeMeasureSpec(desiredGridItemWidth, MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec(desiredGridItemHeight, MeasureSpec.AT_MOST));
				} catch (final Throwable t) {
					t.printStackTrace();
				}
			} else {
				measureChildren(0, 0);
			}
		}
	}

	protected int getItemViewCount() {
		return getChildCount();
	}

	/*
	 * Drag & Drop
	 */

	@Override
	public boolean performDrag(final View v) {
		boolean dragHasStarted = false;
		// positionForView ignores v and finds the child under the last touch-down point, so
		// touchDown must have recorded that point before the long click arrives. All children
		// start wobbling before the dragged one is hidden and the system drag begins; dragmode 2
		// refuses the drag.
		if (positionForView(v) != -1 && dragmode != 2) {
			movingView = true;
			dragged = positionForView(v);
			animateMoveAllItems();
			animateDragged();
			dragHasStarted = true;
		}
		return dragHasStarted;
	}

	@Override
	public boolean onLongClick(final View v) {
		return performDrag(v);
	}

	protected void touchDown(final MotionEvent event) {
		// Raw coordinates because positionForView compares them with on-screen locations;
		// lastTouch starts in the same raw space, but touchMove overwrites it with local
		// coordinates.
		initialX = (int) event.getRawX();
		initialY = (int) event.getRawY();

		lastTouchX = (int) event.getRawX();
		lastTouchY = (int) event.getRawY();
	}

	protected void animateDragged() {
		animateDragged(false);
	}

	protected void animateDragged(final boolean alreadyDragged) {
		final float fromX = 1.0f;
		final float fromY = 1.0f;
		final float toX = 1.4f;
		final float toY = 1.4f;

		final int pivotX = biggestChildWidth / 2;
		final int pivotY = biggestChildHeight / 2;
		final ScaleAnimation scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotX, pivotY);

		scale.setDuration(200);
		scale.setFillAfter(true);
		scale.setFillEnabled(true);

		// The dragged child is hidden in place and a system drag with its shadow begins, carrying
		// the view as local state that ACTION_DRAG_ENTERED reads back. With alreadyDragged true
		// the view came from a drag already running, so no second drag is started. disableScroll
		// keeps ancestors from taking the touch stream.
		if (aViewIsDragged()) {
			final View view = getChildAt(dragged);

			// An index outside the child list yields null; then nothing is hidden and no drag
			// starts.
			if (view == null) {
				Log.w(TAG, "Draged view not found");
				return;
			}
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
			disableScroll();

			if (!alreadyDragged) {
				// The clip data is empty; receivers identify the item through the local state view
				// passed to startDrag.
				final ClipData data = ClipData.newPlainText("", "");
				final DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
				startDrag(data, shadowBuilder, view, 0);
			}
		}
	}

	protected boolean aViewIsDragged() {
		return dragged != -1;
	}

	protected void animateMoveAllItems() {
		if (animateAll) {
			// One animation instance is started on every child.
			final Animation rotateAnimation = createReorderingAnimation();
			for (int i = 0; i < getItemViewCount(); i++) {
				final View child = getChildAt(i);
				child.startAnimation(rotateAnimation);
			}
		}
	}

	protected Animation createReorderingAnimation() {
		// Rotates between -2 and +2 degrees about the view's center, reversing forever; each sweep
		// lasts reorderAnimationDuration, 120 ms by default. It stops only when cleared, as
		// cancelAnimations and saveChildren do.
		final Animation rotateAnimation = new RotateAnimation(-2.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatMode(Animation.REVERSE);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(reorderAnimationDuration);
		rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		return rotateAnimation;
	}

	protected int positionForView(final View v) {
		int index;
		// The hit test uses initialX and initialY, not v, and returns the first child whose
		// on-screen box holds the touch-down point, or -1.
		for (index = 0; index < getItemViewCount(); index++) {
			final View child = getChildAt(index);
			if (isPointInsideView(initialX, initialY, child)) {
				return index;
			}
		}
		return -1;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		// Feeding every intercepted event to onTouch records touch-down points without listeners
		// on the children; returning aViewIsDragged() takes the touch stream from the children
		// only while a drag is active.
		return onTouch(null, event);
	}

	protected boolean isPointInsideView(final float x, final float y, final View view) {
		final int location[] = new int[2];
		view.getLocationOnScreen(location);
		final int viewX = location[0];
		final int viewY = location[1];
		return pointIsInsideViewBounds(x, y, view, viewX, viewY);
	}

	protected boolean pointIsInsideViewBounds(final float x, final float y, final View view, final int viewX,
			final int viewY) {
		// Strict comparisons: a point exactly on an edge counts as outside.
		return x > viewX && x < viewX + view.getWidth() && y > viewY && y < viewY + view.getHeight();
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Masking strips the pointer index bits so the switch sees the plain action code.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			touchMove(event);
			break;
		case MotionEvent.ACTION_UP:
			touchUp(event);
			break;
		case MotionEvent.ACTION_DOWN:
			touchDown(event);
			break;
		}
		return aViewIsDragged();
	}

	protected void touchMove(final DragEvent event) {
		// DragEvent coordinates are local to this view; the dragged child is centered on the
		// pointer and the slot under it is checked for a swap.
		if (movingView && aViewIsDragged()) {
			lastTouchX = (int) event.getX();
			lastTouchY = (int) event.getY();
			moveDraggedView(lastTouchX, lastTouchY);
			manageSwapPosition(lastTouchX, lastTouchY);
		}
	}

	protected void touchMove(final MotionEvent event) {
		if (movingView && aViewIsDragged()) {
			lastTouchX = (int) event.getX();
			lastTouchY = (int) event.getY();
			moveDraggedView(lastTouchX, lastTouchY);
			manageSwapPosition(lastTouchX, lastTouchY);
		}
	}

	@Override
	public void enableScroll() {
		requestDisallowInterceptTouchEvent(false);
	}

	@Override
	public void disableScroll() {
		// Asks ancestors not to intercept touch events, so a scrolling parent does not take the
		// gesture while an item is dragged; enableScroll releases the request.
		requestDisallowInterceptTouchEvent(true);
	}

	protected void moveDraggedView(final int x, final int y) {
		// Lays the dragged child out directly with its center at (x, y): a 100 by 80 child at
		// (300, 200) gets bounds 250, 160 to 350, 240. This lasts until the next layout pass.
		final View childAt = getChildAt(dragged);
		final int width = childAt.getMeasuredWidth();
		final int height = childAt.getMeasuredHeight();
		final int l = x - 1 * width / 2;
		final int t = y - 1 * height / 2;
		childAt.layout(l, t, l + width, t + height);
	}

	protected void touchUp(final DragEvent event) {
		performTouchUp((int) event.getX(), (int) event.getY());
	}

	protected void touchUp(final MotionEvent event) {
		performTouchUp((int) event.getX(), (int) event.getY());
	}

	protected void performTouchUp(final int x, final int y) {
		if (!aViewIsDragged()) {
			if (onClickListener != null) {
				final int target = getTargetAtCoor(x, y);
				final View clickedView = getChildAt(target);
				if (clickedView != null) {
					onClickListener.onClick(clickedView);
				}
			}
		} else {
			// make the dragged view visible again
			final View targetView = getChildAt(dragged);
			targetView.setVisibility(View.VISIBLE);

			// The child list is rebuilt from newPositions, then drag state is reset; because
			// dragged is already -1 when cancelAnimations runs, every child's animation is
			// cleared.
			manageChildrenReordering();
			movingView = false;
			dragged = -1;
			lastTarget = -1;
			cancelAnimations();
		}
	}

	protected void manageChildrenReordering() {
		reorderChildren();
	}

	protected void reorderChildrenWhenDraggedIsDeleted() {
		// The final slot is read before addReorderedChildrenToParent clears newPositions; after
		// the reorder that slot holds the dragged view, so the adapter deletes the item there and
		// removeViewAt drops the same view.
		final Integer draggedButDeletedAt = newPositions.get(dragged, dragged);
		final List<View> unorderedChildren = cleanUnorderedChildren();
		addReorderedChildrenToParent(unorderedChildren);
		tellAdapterDraggedIsDeleted(draggedButDeletedAt);
		removeViewAt(draggedButDeletedAt);
		requestLayout();
	}

	protected void tellAdapterDraggedIsDeleted(final Integer newDraggedPosition) {
		// The slot serves as the adapter index, since itemInformationAtPosition maps an in-range
		// position to the same number.
		final ItemPosition position = itemInformationAtPosition(newDraggedPosition);
		adapter.deleteItem(position.itemIndex);
	}

	protected void tellAdapterDraggedIsAdded(final View view) {
		// Adds the container's content to the adapter and appends the view the adapter then
		// reports for its last item.
		if (view instanceof IDataViewContainer) {
			adapter.addItem(((IDataViewContainer) view).getContainer());
			addView(adapter.view(adapter.itemCount() - 1));
		}
	}

	protected void reorderChildren() {
		// Detaches all children, re-adds them in the order given by newPositions and lays out
		// again.
		final List<View> unorderedChildren = cleanUnorderedChildren();
		addReorderedChildrenToParent(unorderedChildren);
		requestLayout();
	}

	protected List<View> cleanUnorderedChildren() {
		final List<View> children = saveChildren();
		removeItemChildren(children);
		return children;
	}

	protected void removeItemChildren(final List<View> children) {
		for (final View child : children) {
			removeView(child);
		}
	}

	protected void addReorderedChildrenToParent(final List<View> children) {
		// The order is computed before newPositions is cleared; null entries for unclaimed slots
		// are skipped.
		final List<View> reorderedViews = reeorderView(children);
		newPositions.clear();
		for (final View view : reorderedViews) {
			if (view != null) {
				addView(view);
			}
		}
	}

	protected List<View> reeorderView(final List<View> children) {
		final View[] views = new View[children.size()];
		for (int i = 0; i < children.size(); i++) {
			// Example: with newPositions {1→5, 5→3, 3→1}, child 1 lands in slot 5, child 5 in slot
			// 3, child 3 in slot 1, and all others keep their index.
			final int position = newPositions.get(i, -1);
			if (childHasMoved(position)) {
				views[position] = children.get(i);
			} else {
				views[i] = children.get(i);
			}
		}
		return new ArrayList<View>(Arrays.asList(views));
	}

	protected boolean childHasMoved(final int position) {
		return position != -1;
	}

	protected List<View> saveChildren() {
		final List<View> children = new ArrayList<View>();
		for (int i = 0; i < getItemViewCount(); i++) {
			final View child = getChildAt(i);
			// Clearing animations here means re-added views start without wobble or slide offsets.
			child.clearAnimation();
			children.add(child);
		}
		return children;
	}

	protected int getColumnOfCoordinate(final int x) {
		// Counts column borders left of x: columnWidthSize 200 and 4 columns, x 450 passes borders
		// 200 and 400 and stops at 600, giving column 2; x of 800 or more gives 4, one past the
		// last column.
		int col = 0;
		for (int i = 1; i <= computedColumnCount; i++) {
			final int colRightBorder = i * columnWidthSize;
			if (x < colRightBorder) {
				break;
			}
			col++;
		}
		return col;
	}

	protected int getRowOfCoordinate(final int y) {
		// Same count for rows against multiples of rowHeightSize; y below the last row yields
		// computedRowCount.
		int row = 0;
		for (int i = 1; i <= computedRowCount; i++) {
			if (y < rowHeightSize * i) {
				break;
			}
			row++;
		}
		return row;
	}

	protected int getTargetAtCoor(final int x, final int y) {
		// Converts a point to a row-major slot: 4 columns and 200 by 300 cells put (450, 350) in
		// column 2, row 1, slot 6; positionOfItem turns slots at or past the item count into -1.
		final int col = getColumnOfCoordinate(x);
		final int row = getRowOfCoordinate(y);
		final int positionInPage = col + computedColumnCount * row;
		return positionOfItem(positionInPage);
	}

	@Override
	public boolean onDragEvent(final DragEvent event) {
		// Reached only when the drag listener does not consume the event, which here means
		// dragmode 2, since the platform calls onDragEvent only after the listener returns false.
		if (DEBUG_DRAG_LOCATION && event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
			Toast.makeText(getContext(), "ACTION_DRAG_LOCATION " + event, Toast.LENGTH_SHORT).show();
		} else if (DEBUG) {
			Toast.makeText(getContext(), "onDragEvent " + event, Toast.LENGTH_SHORT).show();
		}
		return super.onDragEvent(event);
	}

	protected void manageSwapPosition(final int x, final int y) {
		final int target = getTargetAtCoor(x, y);
		// A swap happens only when the pointer enters a different valid slot; lastTarget
		// suppresses repeats within one slot.
		if (target != -1 && target != lastTarget) {
			animateGap(target);
			lastTarget = target;
		}
	}

	protected void animateGap(final int targetLocationInGrid) {
		// Slides the child occupying the target slot into the dragged item's slot and records the
		// swap. oldXY is the cell of that child's laid-out index, newXY the dragged item's current
		// slot; offsets are relative to the laid-out position, so a child moved before starts from
		// where it was last sent. Nothing happens when the slot is the dragged item's own.
		final int targetViewAtPosition = currentViewAtPosition(targetLocationInGrid);

		if (targetViewAtPosition != dragged) {
			final View targetView = getChildAt(targetViewAtPosition);

			final Point oldXY = getCoorForIndex(targetViewAtPosition);
			final Point newXY = getCoorForIndex(newPositions.get(dragged, dragged));

			final Point oldOffset = computeTranslationStartDeltaRelativeToRealViewPosition(targetLocationInGrid,
					targetViewAtPosition, oldXY);
			final Point newOffset = computeTranslationEndDeltaRelativeToRealViewPosition(oldXY, newXY);

			animateMoveToNewPosition(targetView, oldOffset, newOffset);
			saveNewPositions(targetLocationInGrid, targetViewAtPosition);
		}
	}

	protected int currentViewAtPosition(final int targetLocation) {
		// Reverse lookup in newPositions: returns the child whose entry equals the slot, or the
		// slot itself when nobody moved there. After child 1 swapped with slot 3, entries {3→1,
		// 1→3} make slot 1 resolve to child 3.
		int viewAtPosition = targetLocation;
		int value = -1;
		for (int i = 0; i < newPositions.size(); i++) {
			value = newPositions.valueAt(i);
			if (value == targetLocation) {
				viewAtPosition = newPositions.keyAt(i);
				break;
			}
		}
		return viewAtPosition;
	}

	protected TranslateAnimation createTranslateAnimation(final Point oldOffset, final Point newOffset) {
		// Offsets are absolute pixels from the laid-out position; fill-after holds the view at the
		// end offset until the animation is cleared, since the view is not relaid out.
		final TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, oldOffset.x,
				Animation.ABSOLUTE, newOffset.x, Animation.ABSOLUTE, oldOffset.y, Animation.ABSOLUTE, newOffset.y);
		translateAnimation.setDuration(animation_duration);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		return translateAnimation;
	}

	protected void animateMoveToNewPosition(final View targetView, final Point oldOffset, final Point newOffset) {
		final AnimationSet moveAnimation = new AnimationSet(true);
		final Animation reorderAnimation = createReorderingAnimation();
		final Animation translateAnimation = createTranslateAnimation(oldOffset, newOffset);
		moveAnimation.addAnimation(reorderAnimation);
		moveAnimation.addAnimation(translateAnimation);
		// Clearing first drops an earlier slide so the new one starts from oldOffset.
		targetView.clearAnimation();
		targetView.startAnimation(moveAnimation);
	}

	protected void saveNewPositions(final int targetLocation, final int viewAtPosition) {
		// The displaced child takes the dragged item's former slot, the dragged item takes the
		// target slot, and the adapter swaps the items at those two slots. Example: dragged 1 over
		// slot 3 stores 3→1 and 1→3 and swaps items 3 and 1; moving on to slot 5 stores 5→3 and
		// 1→5 and swaps 5 and 3, so adapter order follows the grid.
		newPositions.put(viewAtPosition, newPositions.get(dragged, dragged));
		newPositions.put(dragged, targetLocation);
		tellAdapterToSwapDraggedWithTarget(newPositions.get(dragged, dragged),
				newPositions.get(viewAtPosition, viewAtPosition));
	}

	protected void tellAdapterToSwapDraggedWithTarget(final int dragged, final int target) {
		// Both indices go through itemInformationAtPosition, so the swap is skipped when either
		// lies outside the item count.
		final ItemPosition draggedItemPositionInPage = itemInformationAtPosition(dragged);
		final ItemPosition targetItemPositionInPage = itemInformationAtPosition(target);
		if (draggedItemPositionInPage != null && targetItemPositionInPage != null) {
			adapter.swapItems(draggedItemPositionInPage.itemIndex, targetItemPositionInPage.itemIndex);
		}
	}

	protected Point getCoorForIndex(final int index) {
		// Row-major cell origin: 4 columns and 200 by 300 cells put index 6 at row 1, column 2,
		// point (400, 300). Expects an index below the item count; callers only use differences of
		// two such points.
		final ItemPosition page = itemInformationAtPosition(index);
		final int row = page.itemIndex / computedColumnCount;
		final int col = page.itemIndex - computedColumnCount * row;
		final int x = columnWidthSize * col;
		final int y = rowHeightSize * row;
		return new Point(x, y);
	}

	protected Point computeTranslationEndDeltaRelativeToRealViewPosition(final Point oldXY, final Point newXY) {
		return new Point(newXY.x - oldXY.x, newXY.y - oldXY.y);
	}

	protected Point computeTranslationStartDeltaRelativeToRealViewPosition(final int targetLocation,
			final int viewAtPosition, final Point oldXY) {
		Point oldOffset;
		// A child found in a slot other than its laid-out index was moved by an earlier swap, so
		// its slide starts at that slot's offset: child 3 shown in slot 1 starts at
		// getCoorForIndex(1) minus getCoorForIndex(3).
		if (viewWasAlreadyMoved(targetLocation, viewAtPosition)) {
			final Point targetLocationPoint = getCoorForIndex(targetLocation);
			oldOffset = computeTranslationEndDeltaRelativeToRealViewPosition(oldXY, targetLocationPoint);
		} else {
			oldOffset = new Point(0, 0);
		}
		return oldOffset;
	}

	protected boolean viewWasAlreadyMoved(final int targetLocation, final int viewAtPosition) {
		return viewAtPosition != targetLocation;
	}

	@Override
	public boolean onDrag(final View v, final DragEvent event) {
		// Returning true whenever dragmode is not 2 keeps this view receiving the rest of the
		// drag's events; with dragmode 2 every event is declined.
		synchronized (this) {
			if (dragmode != 2) {
				switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					if (DEBUG_DRAG_START) {
						Toast.makeText(getContext(), "ACTION_DRAG_STARTED " + event, Toast.LENGTH_SHORT).show();
					}
					// dragged stays as performDrag set it, so a drag begun elsewhere has no
					// dragged item here until ACTION_DRAG_ENTERED adopts one.
					movingView = true;
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					if (DEBUG_DRAG_ENTER) {
						Toast.makeText(getContext(), "ACTION_DRAG_ENTERED " + event, Toast.LENGTH_SHORT).show();
					}
					final View view = (View) event.getLocalState();
					// A view from another drag is adopted only when no item is dragged here, it is
					// a container without a parent and the adapter is below its limit; it becomes
					// the last item and is marked dragged without a second system drag.
					if (!aViewIsDragged() && view instanceof IDataViewContainer && !adapter.isLimitReached()
							&& view.getParent() == null) {
						adapter.addItem(view);
						movingView = true;
						dragged = adapter.itemCount() - 1;
						animateMoveAllItems();
						animateDragged(true);
					}
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					try {
						// Any failure while following the pointer is reported by a Toast instead
						// of leaving the drag callback.
						touchMove(event);
					} catch (final Throwable t) {
						Toast.makeText(getContext(), "Unknown Error, please contact developer", Toast.LENGTH_SHORT)
								.show();
						break;
					}
					break;

				case DragEvent.ACTION_DRAG_EXITED:

					if (DEBUG_DRAG_EXIT) {
						Toast.makeText(getContext(), "ACTION_DRAG_EXITED " + event, Toast.LENGTH_SHORT).show();
					}

					// Leaving the grid with an item still dragged removes it: children are
					// reordered, the adapter deletes the item and drag state is reset.
					if (movingView && aViewIsDragged()) {
						reorderChildrenWhenDraggedIsDeleted();
						movingView = false;
						dragged = -1;
						lastTarget = -1;
						cancelAnimations();
					}

					break;
				case DragEvent.ACTION_DRAG_ENDED:

					if (DEBUG_DRAG_ENDED) {
						Toast.makeText(getContext(), "ACTION_DRAG_ENDED " + event, Toast.LENGTH_SHORT).show();
					}

					// The same removal runs when the drag ends while an item is still held; a drop
					// inside the grid has already reset dragged through touchUp, so that item is
					// kept.
					if (movingView && aViewIsDragged()) {
						reorderChildrenWhenDraggedIsDeleted();
						movingView = false;
						dragged = -1;
						lastTarget = -1;
						cancelAnimations();
					}

					notifyDragFinished();

					break;
				case DragEvent.ACTION_DROP:
					if (DEBUG_DRAG_DROP) {
						Toast.makeText(getContext(), "ACTION_DROP " + event, Toast.LENGTH_SHORT).show();
					}

					// Reorders the children at the drop point and resets drag state before
					// ACTION_DRAG_ENDED arrives.
					touchUp(event);

					final Intent dragFinishedIntent = new Intent();
					dragFinishedIntent.setAction(DRAG_FINISHED_BROADCAST);
					getContext().sendBroadcast(dragFinishedIntent);
					break;
				}
				return true;
			}
			return false;
		}
	}

	protected void notifyDragFinished() {
		// Sends the same action as the drop branch, so a drop in this grid broadcasts once for
		// ACTION_DROP and again for ACTION_DRAG_ENDED.
		final Intent dragFinishedIntent = new Intent();
		dragFinishedIntent.setAction(DRAG_FINISHED_BROADCAST);
		getContext().sendBroadcast(dragFinishedIntent);
	}

	protected void cancelAnimations() {
		// Each caller resets dragged to -1 first, so every child is cleared.
		for (int i = 0; i < getItemViewCount(); i++) {
			if (i != dragged) {
				final View child = getChildAt(i);
				child.clearAnimation();
			}
		}
	}

	protected ItemPosition itemInformationAtPosition(final int position) {
		// Returns an ItemPosition holding the position itself when 0 <= position < itemCount, else
		// null; with 5 items, 4 maps to item 4 and 5 to null.
		int currentGlobalIndex = 0;
		final int itemCount = adapter.itemCount();
		for (int currentItemIndex = 0; currentItemIndex < itemCount; currentItemIndex++) {
			if (currentGlobalIndex == position) {
				return new ItemPosition(currentItemIndex);
			}
			currentGlobalIndex++;
		}
		return null;
	}
}
