/*
 * Shows adapter-supplied containers on a column-and-row matrix where one container may cover
 * several cells, and lets the user drag a container to swap or move it. Setting an adapter
 * registers a change listener, and each change removes every child and re-adds one view per
 * container from the adapter. Measuring finds the largest per-cell child size, derives the column
 * and row counts and then the cell sizes, and onLayout places each container at its top-left cell
 * in the adapter matrix. While dragging, manageSwapPosition turns touch coordinates into a cell
 * and either swaps the dragged container with an equally sized one or asks the adapter to move it
 * into free cells. The measuring, layout and drag code share the computed counts, cell sizes, the
 * dragged child index and lastContainerTarget.
 */
package com.gardabex.matrix.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.gardabex.matrix.drag.HorizontalDragDropGridView;
import com.gardabex.matrix.drag.IDataChangeListener;
import com.gardabex.matrix.drag.IDataViewContainer;
import com.gardabex.matrix.utils.ObjectUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Grid view whose adapter works on containers of type E; most methods cast child views back to
 * IDataViewContainer, so each child is expected to be a container itself.
 */
public class Copy_2_of_MatrixGridView<E extends IDataViewContainer> extends
		HorizontalDragDropGridView<MatrixGridViewAdapter<E>> {

	protected static final String TAG = "MatrixGridView";

	/**
	 * Container last handed to animateGap during a drag; manageSwapPosition compares against it so
	 * hovering over the same container does not repeat the swap animation.
	 */
	protected IDataViewContainer<E> lastContainerTarget;

	public Copy_2_of_MatrixGridView(Context context) {
		super(context);
		initView();
	}

	public Copy_2_of_MatrixGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public Copy_2_of_MatrixGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		animateAll = false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Without an adapter there is no matrix to walk, so layout falls back to the superclass.
		if (adapter == null) {
			Log.w(TAG, "Adapter not set");
			super.onLayout(changed, left, top, right, bottom);
		} else {

			// The matrix is indexed [col][row]: matrix.length is the column count and
			// matrix[0].length the row count, so at least one column must exist.
			IDataViewContainer<E>[][] matrix = (IDataViewContainer<E>[][]) adapter
					.getMatrix();

			// containers spanning several cells are laid out once, at their
			// top-left cell
			List<IDataViewContainer<E>> layouted = new ArrayList<IDataViewContainer<E>>();
			// Scanning rows outside and columns inside reaches a spanning container first at its
			// top-left cell; for example, a container over cols 1-2 and rows 0-1 is first met at
			// (1,0), and the layouted list skips its other three cells.
			for (int row = 0; row < matrix[0].length; row++) {
				for (int col = 0; col < matrix.length; col++) {

					IDataViewContainer<E> dataContainer = matrix[col][row];
					if (dataContainer != null
							&& !layouted.contains(dataContainer)) {
						layouted.add(dataContainer);
						layoutAChild(dataContainer, col, row);
					}
				}
			}
		}
	}

	@Override
	public void setAdapter(MatrixGridViewAdapter adapter) {

		// Detaches the old adapter so that its later changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.removeChangeListener(changeListener);
			this.adapter.setParent((MatrixGridView) null);

		}

		this.adapter = adapter;
		if (this.adapter != null) {
			adapter.setParent(this);

			adapter.addChangeListener(changeListener);
		}
		// Rebuilds children even when the new adapter is null; addChildViews then adds nothing,
		// leaving the grid empty.
		this.notifyDataSetChanged();

		this.requestLayout();
		this.invalidate();

	}

	/**
	 * Kept in a final field so the identical listener object can be removed again when the adapter
	 * is replaced.
	 */
	protected final IDataChangeListener changeListener = new IDataChangeListener() {

		@Override
		public void onChangeEvent() {
			notifyDataSetChanged();
		}
	};

	/**
	 * Defaults are applied first, then all children are dropped and re-added in adapter.getAllData
	 * order, so a child's index equals its container's position in that list.
	 */
	@Override
	public synchronized void notifyDataSetChanged() {

		applyDefaults();

		clearAllChilrden();

		addChildViews();

	}

	@Override
	protected void clearAllChilrden() {
		removeAllViews();
	}

	/**
	 * Fills one column from top to bottom, advancing the row by each container's row span, and
	 * moves to the next column when the row reaches computedRowCount exactly; with 3 rows and
	 * spans 1 and 2, rows go 0, 1, then 3, which wraps to row 0 of column 1.
	 */
	protected void layoutPageOrderRow() {
		int col = 0;
		int row = 0;
		for (int childIndex = 0; childIndex < adapter.itemCount(); childIndex++) {
			layoutAChild(col, row, childIndex);
			View child = getChildAt(childIndex);
			if (child instanceof IDataViewContainer) {
				IDataViewContainer<E> container = (IDataViewContainer<E>) child;
				row += container.getRowCount();
			} else {
				row += 1;
			}

			if (row == computedRowCount) {
				row = 0;
				col++;
			}
		}
	}

	/**
	 * Same walk as layoutPageOrderRow with the axes swapped: columns advance by each container's
	 * column span and wrap into the next row at computedColumnCount.
	 */
	protected void layoutPageOrderColumn() {
		int col = 0;
		int row = 0;
		for (int childIndex = 0; childIndex < adapter.itemCount(); childIndex++) {
			layoutAChild(col, row, childIndex);
			View child = getChildAt(childIndex);
			if (child instanceof IDataViewContainer) {
				IDataViewContainer<E> container = (IDataViewContainer<E>) child;
				col += container.getColumCount();
			} else {
				col += 1;
			}

			if (col == computedColumnCount) {
				col = 0;
				row++;
			}
		}
	}

	protected void layoutAChild(IDataViewContainer<E> dataViewContainer,
			int col, int row) {
		// Skipped in edit mode and when no adapter is set, since the adapter's fixed sizes are
		// read in layoutChild.
		if (!isInEditMode() && adapter != null) {
			View child = dataViewContainer.getView();

			layoutChild(col, row, child);
		}
	}

	protected void layoutAChild(int col, int row, int childIndex) {

		// The child index is mapped through positionOfItem before the view is fetched, so the
		// child laid out may differ from childIndex.
		int position = positionOfItem(childIndex);
		View child = getChildAt(position);

		layoutChild(col, row, child);
	}

	/**
	 * Places a child at the pixel origin of cell (col,row), then adds margins and padding; it is
	 * sized to the adapter's fixed column or row size when that size is not -1, otherwise to its
	 * measured size.
	 */
	protected void layoutChild(int col, int row, View child) {
		int left;
		int top;

		int cellWidth = columnWidthSize;

		// Orientation 2 centres the child in one cell: with columnWidthSize 100, child width 60
		// and col 2, left is 200 + 20 = 220.
		if (itemOrientation == 2) {

			left = columnWidthSize * col + (cellWidth - child.getMeasuredWidth())
					/ 2;
			top = (rowHeightSize * row)
					+ ((rowHeightSize - child.getMeasuredHeight())) / 2;
		} else {
			left = col * columnWidthSize;
			top = row * rowHeightSize;
		}
		if (child.getLayoutParams() instanceof MarginLayoutParams) {
			MarginLayoutParams mlp = (MarginLayoutParams) child
					.getLayoutParams();
			left += mlp.leftMargin;
			top += mlp.topMargin;

		}
		left += getPaddingLeft();
		top += getPaddingTop();

		int measuredWidth = child.getMeasuredWidth();
		int measuredHeight = child.getMeasuredHeight();
		if (adapter.getColumSize() != -1)
			measuredWidth = adapter.getColumSize();
		if (adapter.getRowSize() != -1)
			measuredHeight = adapter.getRowSize();
		child.layout(left, top, left + measuredWidth, top + measuredHeight);
	}

	@Override
	protected void addChildViews() {
		if (adapter == null) {
			return;
		}
		// Adds one view per container; findChildView and the drag code compare and cast these
		// views as containers, so getView is expected to return the container object.
		for (IDataViewContainer<E> container : adapter.getAllData()) {
			addView(container.getView());
		}
	}

	/*---------------------------------------------------
	 * MEASUREMENTS METHODS
	 ---------------------------------------------------*/

	@Override
	protected void measureModeWrap(int widthMeasureSpec, int heightMeasureSpec) {
		// Wrap size uses the smaller of the configured and current counts times the largest
		// per-cell size; with 4 columns configured, 3 in use and a cell width of 80 the content
		// width is 240 before padding.
		int columns = adapter.columnCount();
		int currentColums = adapter.getCurrentColumCount();
		int realColumns = Math.min(columns, currentColums);
		int widthSize = realColumns * biggestChildWidth;

		int rows = adapter.rowCount();
		int currentRows = adapter.getCurrentRowCount();
		int realRows = Math.min(rows, currentRows);

		int heightSize = realRows * biggestChildHeight;

		// Counts and cell sizes are derived from the content size, before padding is added below.
		computeGridMatrixSize(widthSize, heightSize);
		computeColumnsAndRowsSizes(widthSize, heightSize);

		widthSize += getPaddingLeft() + getPaddingRight();
		heightSize += getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void manageSwapPosition(int x, int y) {

		IDataViewContainer<E> containerTarget = getTargetAtCoordinate(x, y);

		// A container other than the last one under the pointer is tried as a swap partner; on an
		// empty cell, or on the same container again, a move is tried instead.
		if (containerTarget != null && containerTarget != lastContainerTarget) {
			animateGap(containerTarget);
			lastContainerTarget = containerTarget;
		} else {
			Point grid = getIndexAtCoordinate(x, y);

			// dragged is a child index, and the child is treated as the dragged container itself.
			View draggedView = getChildAt(dragged);

			IDataViewContainer<E> originContainer = (IDataViewContainer<E>) draggedView;

			// The target origin is one column left of and one row above the cell under the
			// pointer; a pointer in cell (3,2) tries origin (2,1).
			int targetX = grid.x - 1;
			int targetY = grid.y - 1;
			// The move happens only when the adapter accepts that origin for the container and
			// reports the needed cells as free.
			if ((adapter.isApplicable(originContainer, targetX, targetY))) {

				if (adapter.isMatrixFree(originContainer, targetX, targetY)) {
					Log.d(TAG, "Container would fit: x:" + targetX + " y:"
							+ targetY);

					Point source = adapter.getOrigin(originContainer);
					Log.d(TAG, "Source: x:" + source.x + " y:" + source.y);
					Point target = new Point(targetX, targetY);
					moveContainer(originContainer, source, target);
				}
			}
		}
	}

	/**
	 * Hook that leaves the actual move of the container to the adapter.
	 */
	protected void moveContainer(IDataViewContainer<E> originContainer,
			Point source, Point target) {
		adapter.moveContainer(originContainer, source, target);
	}

	protected void swapContainer(IDataViewContainer<E> dragged,
			IDataViewContainer<E> target) {

	}

	/**
	 * Returns null for any view that is not itself a container.
	 */
	protected IDataViewContainer<?> getContainerOfView(View view) {
		IDataViewContainer<?> container = null;
		if (view instanceof IDataViewContainer<?>) {
			container = (IDataViewContainer<?>) view;
		}
		return container;
	}

	/**
	 * Swaps only containers of equal span in both directions; for example, a 2x1 container swaps
	 * with another 2x1 one but not with a 1x1 one.
	 */
	protected void animateGap(IDataViewContainer<E> targetContainer) {

		if (targetContainer != null) {

			View targetView = findChildView(targetContainer);

			if (targetView != null) {
				View draggedView = getChildAt(dragged);
				// Hovering over the dragged view itself does nothing.
				if (!targetView.equals(draggedView)) {
					IDataViewContainer<E> originContainer = (IDataViewContainer<E>) draggedView;

					boolean canSwap = true;
					canSwap &= targetContainer.getColumCount() == originContainer
							.getColumCount();

					canSwap &= targetContainer.getRowCount() == originContainer
							.getRowCount();

					if (canSwap) {
						// Pixel origins of both containers come from their adapter origins, so
						// they must be read before saveNewPositions changes them.
						Point oldXY = getCoorForIndex(targetContainer);
						Point newXY = getCoorForIndex(originContainer);

						Point oldOffset = computeTranslationStartDeltaRelativeToRealViewPosition(
								targetContainer, originContainer, oldXY);
						Point newOffset = computeTranslationEndDeltaRelativeToRealViewPosition(
								oldXY, newXY);

						animateMoveToNewPosition(targetView, oldOffset,
								newOffset);

						// The animation starts before the adapter swap is saved; the swap then
						// updates the adapter's origins.
						saveNewPositions(originContainer, targetContainer);
					}

				}
			}
		}
	}

	protected void saveNewPositions(IDataViewContainer<E> originContainer,
			IDataViewContainer<E> targetContainer) {

		// After the adapter swaps the two containers, the matrix rebuilt from their origins is
		// compared with the adapter's own matrix.
		adapter.swapItems(originContainer, targetContainer);
		checkAdapterWithNewMatrix();
	}

	// Rebuilds a matrix from the children's origins and logs every cell that
	// differs from the adapter's matrix.
	private void checkAdapterWithNewMatrix() {

		IDataViewContainer<E>[][] adapterMatrix = (IDataViewContainer<E>[][]) adapter
				.getMatrix();

		int originRows = adapterMatrix[0].length;
		int originColumns = adapterMatrix.length;
		// Array.newInstance builds the [columns][rows] array at runtime, as a generic array cannot
		// be created with new.
		IDataViewContainer<E>[][] matrix = (IDataViewContainer<E>[][]) Array
				.newInstance(IDataViewContainer.class,
						new int[] { originColumns, originRows });

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			IDataViewContainer<E> container = (IDataViewContainer<E>) child;
			Point oldXY = adapter.getOrigin(container);
			int cols = oldXY.x;
			int rows = oldXY.y;

			// Every cell covered by a container's span gets that container, mirroring how the
			// adapter matrix stores spanning containers.
			for (int col = cols; col < cols + container.getColumCount(); col++) {
				for (int row = rows; row < rows + container.getRowCount(); row++) {
					matrix[col][row] = container;
				}
			}
		}

		for (int col = 0; col < originColumns; col++) {
			for (int row = 0; row < originRows; row++) {
				IDataViewContainer<E> adapterContainer = adapterMatrix[col][row];
				IDataViewContainer<E> matrixContainer = matrix[col][row];
				// Differences are only logged; neither matrix is changed.
				if (!ObjectUtils.equals(adapterContainer, matrixContainer)) {
					Log.d(TAG, "Unequal at col:" + col + ",row:" + row);
				}
			}
		}

	}

	protected Point computeTranslationStartDeltaRelativeToRealViewPosition(
			IDataViewContainer<E> targetContainer,
			IDataViewContainer<E> originContainer, Point oldXY) {

		Point oldOffset;
		// Gives (0,0) when both arguments are the same container; otherwise the delta runs from
		// oldXY to the target's current pixel origin.
		if (viewWasAlreadyMoved(targetContainer, originContainer)) {
			Point targetLocationPoint = getCoorForIndex(targetContainer);
			oldOffset = computeTranslationEndDeltaRelativeToRealViewPosition(
					oldXY, targetLocationPoint);
		} else {
			oldOffset = new Point(0, 0);
		}
		return oldOffset;
	}

	protected boolean viewWasAlreadyMoved(IDataViewContainer<E> targetLocation,
			IDataViewContainer<E> viewAtPosition) {
		// Reference comparison, so only the identical object counts as not moved.
		boolean status = targetLocation != viewAtPosition;
		return status;
	}

	/**
	 * Linear search comparing each child with the container via equals; returns null when no child
	 * matches.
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
	 * Pixel origin of a container's top-left cell without padding or margins; origin (2,1) with
	 * cells of 100 by 80 gives (200,80).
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
		// Touch coordinates become a cell index and then the adapter's item at that cell.
		Point point = getIndexAtCoordinate(x, y);
		return getTargetAt(point.x, point.y);
	}

	protected Point getIndexAtCoordinate(int x, int y) {
		int col = getColumnOfCoordinate(x);
		int row = getRowOfCoordinate(y);
		return new Point(col, row);
	}

	protected IDataViewContainer<E> getTargetAt(int col, int row) {

		IDataViewContainer<E> container = adapter.getItemAt(col, row);
		return container;
	}

	@Override
	@SuppressLint("NewApi")
	protected void setMeasure(int measuredWidth, int measuredHeight) {
		int widthSize = measuredWidth;
		int heightSize = measuredHeight;

		// View.getMinimumWidth and getMinimumHeight exist only from Jelly Bean on, so older
		// versions use the measured size unchanged.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			if (widthSize < getMinimumWidth()) {
				widthSize = getMinimumWidth();
			}
			if (heightSize < getMinimumHeight()) {
				heightSize = getMinimumHeight();
			}

		}
		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * Finds the largest size of one cell: a child's size with padding and margins, divided by its
	 * span; a child 200 high with 10 padding spanning 2 rows counts as 105. The fields are only
	 * raised here, never lowered.
	 */
	@Override
	protected void searchBiggestChildMeasures() {
		int biggestChildHeight = 0;
		int biggestChildWidth = 0;
		for (int index = 0; index < getItemViewCount(); index++) {
			View child = getChildAt(index);

			// A fixed adapter row or column size replaces the measured value for every child.
			if (adapter.getRowSize() != -1) {
				biggestChildHeight = adapter.getRowSize();
			} else {
				int childHeight = child.getMeasuredHeight()
						+ child.getPaddingBottom() + child.getPaddingTop();
				if (child.getLayoutParams() instanceof MarginLayoutParams) {
					MarginLayoutParams mlp = (MarginLayoutParams) child
							.getLayoutParams();
					childHeight += mlp.topMargin + mlp.bottomMargin;
				}
				if (child instanceof IDataViewContainer) {
					IDataViewContainer<E> container = (IDataViewContainer<E>) child;
					childHeight /= container.getRowCount();
				}
				if (biggestChildHeight < childHeight) {
					biggestChildHeight = childHeight;
				}
			}
			if (adapter.getColumSize() != -1) {
				biggestChildWidth = adapter.getColumSize();
			} else {
				int childWidth = child.getMeasuredWidth()
						+ child.getPaddingLeft() + child.getPaddingRight();
				if (child.getLayoutParams() instanceof MarginLayoutParams) {
					MarginLayoutParams mlp = (MarginLayoutParams) child
							.getLayoutParams();
					childWidth += mlp.leftMargin + mlp.rightMargin;
				}
				if (child instanceof IDataViewContainer) {
					IDataViewContainer<E> container = (IDataViewContainer<E>) child;
					childWidth /= container.getColumCount();
				}
				if (biggestChildWidth < childWidth) {
					biggestChildWidth = childWidth;
				}
			}

			if (biggestChildHeight > this.biggestChildHeight)
				this.biggestChildHeight = biggestChildHeight;

			if (biggestChildWidth > this.biggestChildWidth)
				this.biggestChildWidth = biggestChildWidth;

		}
	}

	@Override
	protected void computeColumnsAndRowsSizes(int widthSize, int heightSize) {
		// Fixed adapter sizes win; otherwise strechmode 1 splits the size over the columns and
		// rows in use, with 0 treated as 1 (300 wide over 3 columns gives 100), and other modes
		// split it over the computed counts.
		if (!isInEditMode()) {
			if (adapter != null && adapter.getRowSize() != -1
					&& adapter.getColumSize() != -1) {
				columnWidthSize = adapter.getColumSize();
				rowHeightSize = adapter.getRowSize();
			} else {
				if (strechmode == 1) {
					int currentColums = adapter.getCurrentColumCount();
					int currentRows = adapter.getCurrentRowCount();
					int columns = currentColums;
					if (columns == 0)
						columns = 1;
					int rows = currentRows;
					if (rows == 0)
						rows = 1;
					columnWidthSize = widthSize / columns;
					rowHeightSize = heightSize / rows;
				} else {
					columnWidthSize = widthSize / computedColumnCount;
					rowHeightSize = heightSize / computedRowCount;
				}
			}
		}
	}

	@Override
	protected void computeGridMatrixSize(int widthSize, int heightSize) {

		if (!isInEditMode()) {
			// Grid is created with given row and column count
			if (adapter != null && adapter.columnCount() != -1
					&& adapter.rowCount() != -1) {
				computedColumnCount = adapter.columnCount();
				computedRowCount = adapter.rowCount();
			}
			/* Rows fill the height, columns follow from the item count --- */
			else if (adapter != null && adapter.columnCount() == -1
					&& ordermode == 2) {
				if (biggestChildWidth > 0 && biggestChildHeight > 0) {
					// Rows are as many as fit the height, and columns are the item count divided
					// by rows, rounded up; a height of 400 with 100-high cells gives 4 rows, and
					// 10 items then give 3 columns.
					computedRowCount = heightSize / biggestChildHeight;
					if (adapter.itemCount() != 0 && computedRowCount != 0) {
						computedColumnCount = adapter.itemCount()
								/ computedRowCount;
						if (adapter.itemCount() % computedRowCount != 0) {
							computedColumnCount++;
						}
					} else {
						// This is reached when there are no items or no row fits. The column count
						// is set to 1 so it cannot stay 0.
						computedColumnCount = 1;
					}
				}

			}
			/* Grid is created with given column count, rows follow from the item count --- */
			else if (adapter != null && adapter.columnCount() != -1
					&& ordermode == 1) {
				if (biggestChildWidth > 0 && biggestChildHeight > 0) {
					computedColumnCount = adapter.columnCount();
					// Rows are the item count divided by the fixed column count, rounded up; 7
					// items over 3 columns give 3 rows.
					computedRowCount = adapter.itemCount() / computedColumnCount;
					if (adapter.itemCount() % computedColumnCount != 0) {
						computedRowCount++;
					}
				}
			} else {
				if (biggestChildWidth > 0 && biggestChildHeight > 0) {
					// Otherwise both counts are as many cells as fit the size.
					computedColumnCount = widthSize / biggestChildWidth;
					computedRowCount = heightSize / biggestChildHeight;
				}
			}
			// Both counts are kept at least 1 because computeColumnsAndRowsSizes divides by them.
			if (computedColumnCount == 0)
				computedColumnCount = 1;
			if (computedRowCount == 0)
				computedRowCount = 1;
		}
	}

	@Override
	protected void adaptChildrenMeasuresToViewSize(int widthSize, int heightSize) {
		if (!isInEditMode()) {

			int rowCount = adapter != null ? adapter.rowCount() : -1;
			int columnCount = adapter != null ? adapter.columnCount() : -1;
			// Only when both counts are fixed is each child measured AT_MOST one cell; a zero
			// column count is caught as an ArithmeticException, while a zero row count is guarded
			// by dividing by 1.
			if (adapter != null && columnCount != -1 && rowCount != -1) {
				int desiredGridItemWidth = 0;
				if (adapter.getColumSize() != -1) {
					desiredGridItemWidth = adapter.getColumSize();
				} else
					try {
						desiredGridItemWidth = widthSize / columnCount;
					} catch (ArithmeticException t) {
						t.printStackTrace();
					}

				int desiredGridItemHeight = 0;
				if (adapter.getRowSize() != -1) {
					desiredGridItemHeight = adapter.getRowSize();
				} else if (rowCount == 0)
					desiredGridItemHeight = heightSize / 1;
				else
					desiredGridItemHeight = heightSize / rowCount;

				try {
					measureChildren(
							MeasureSpec.makeMeasureSpec(desiredGridItemWidth,
									MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec(desiredGridItemHeight,
									MeasureSpec.AT_MOST));
				} catch (Throwable t) {
					t.printStackTrace();
				}
			} else {
				// A spec value of 0 is UNSPECIFIED with size 0, so children measure to their own
				// preferred size.
				measureChildren(0, 0);
			}
		}
	}

	@Override
	protected int getItemViewCount() {
		// Every child counts as an item view.
		return getChildCount();
	}

	/*---------------------------------------------------
	 * TOUCH EVENTS
	 ---------------------------------------------------*/
	public boolean onLongClick2(View v) {

		boolean result = false;
		// positionForView ignores v and uses the touch-down point, so touchDown must run first;
		// dragmode 2 disables dragging.
		if (positionForView(v) != -1 && dragmode != 2) {
			movingView = true;

			if (v instanceof IDataViewContainer<?>) {
				IDataViewContainer<E> container = (IDataViewContainer<E>) v;

			}
			dragged = positionForView(v);

			animateMoveAllItems();
			animateDragged();
			result = true;
		}
		return result;
	}

	@Override
	protected void touchDown(MotionEvent event) {
		// Raw screen coordinates are stored because isPointInsideView compares them with
		// getLocationOnScreen.
		initialX = (int) event.getRawX();
		initialY = (int) event.getRawY();
		lastTouchX = (int) event.getRawX();
		lastTouchY = (int) event.getRawY();
	}

	@Override
	protected void animateDragged() {
		animateDragged(false);
	}

	@Override
	protected int positionForView(View v) {

		// Returns the first child whose on-screen bounds contain the touch-down point, or -1.
		for (int index = 0; index < getItemViewCount(); index++) {
			View child = getChildAt(index);
			if (isPointInsideView(initialX, initialY, child)) {
				return index;
			}
		}
		return -1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Once a view is dragged this returns true, so later events come to this view instead of
		// its children.
		return onTouch(null, event);
	}

	@Override
	protected boolean isPointInsideView(float x, float y, View view) {
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int viewX = location[0];
		int viewY = location[1];
		return pointIsInsideViewBounds(x, y, view, viewX, viewY);
	}

	@Override
	protected boolean pointIsInsideViewBounds(float x, float y, View view,
			int viewX, int viewY) {
		// The comparisons are strict, so a point on a view's edge counts as outside.
		return (x > viewX && x < (viewX + view.getWidth())
				&& y > viewY && y < (viewY + view.getHeight()));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Other actions, such as cancel, change no state and only report whether a drag is in
		// progress.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchDown(event);
			break;

		case MotionEvent.ACTION_MOVE: {
			touchMove(event);

			break;
		}
		case MotionEvent.ACTION_UP:
			touchUp(event);

			break;

		}

		return aViewIsDragged();
	}

	@Override
	protected void touchUp(DragEvent event) {
		// Without a drag the release is a click on the child at the event's view-local position;
		// with one, visibility is restored, children are reordered and the drag state is reset to
		// -1.
		if (!aViewIsDragged()) {
			if (onClickListener != null) {
				int targetAtCoor = getTargetAtCoor((int) event.getX(),
						(int) event.getY());
				View clickedView = getChildAt(targetAtCoor);
				if (clickedView != null)
					onClickListener.onClick(clickedView);
			}
		} else {
			View targetView = getChildAt(dragged);
			if (targetView != null) {

				targetView.setVisibility(View.VISIBLE);
			}
			manageChildrenReordering();
			movingView = false;
			dragged = -1;
			lastTarget = -1;
			cancelAnimations();
		}
	}

	@Override
	protected void touchUp(MotionEvent event) {
		// Same handling as the DragEvent overload, for plain touch events.
		if (!aViewIsDragged()) {
			if (onClickListener != null) {
				int targetAtCoor = getTargetAtCoor((int) event.getX(),
						(int) event.getY());
				View clickedView = getChildAt(targetAtCoor);
				if (clickedView != null)
					onClickListener.onClick(clickedView);
			}
		} else {
			View targetView = getChildAt(dragged);
			if (targetView != null) {

				targetView.setVisibility(View.VISIBLE);
			}
			manageChildrenReordering();
			movingView = false;
			dragged = -1;
			lastTarget = -1;
			cancelAnimations();
		}
	}

	@Override
	protected void manageChildrenReordering() {
		reorderChildren();
	}

	@Override
	protected void tellAdapterDraggedIsDeleted(Integer newDraggedPosition) {
		// The dragged position is mapped to the adapter's item index before deletion.
		ItemPosition position = itemInformationAtPosition(newDraggedPosition);

		adapter.deleteItem(position.itemIndex);
	}

	@Override
	protected void tellAdapterDraggedIsAdded(View view) {

	}

	@Override
	protected void addReorderedChildrenToParent(List<View> children) {
		List<View> reorderedViews = reeorderView(children);
		// newPositions is cleared once used so the next reorder starts empty; null slots in the
		// list are skipped.
		newPositions.clear();

		for (View view2 : reorderedViews) {
			if (view2 != null)
				addView(view2);
		}
	}

	@Override
	protected List<View> reeorderView(List<View> children) {
		View[] views = new View[children.size()];
		for (int i = 0; i < children.size(); i++) {
			// newPositions maps old index to new index with -1 as default; with {0→1, 1→0}, the
			// first two children trade places and the rest stay put.
			int position = newPositions.get(i, -1);
			if (childHasMoved(position)) {
				views[position] = children.get(i);
			} else {
				views[i] = children.get(i);
			}
		}
		return new ArrayList<View>(Arrays.asList(views));
	}

	@Override
	protected List<View> saveChildren() {
		List<View> children = new ArrayList<View>();
		for (int i = 0; i < getItemViewCount(); i++) {
			View child = getChildAt(i);
			// Pending animations are cleared from each child before it is collected for re-adding.
			child.clearAnimation();
			children.add(child);
		}
		return children;
	}

	@Override
	protected int getColumnOfCoordinate(int x) {
		// Counts whole column widths left of x, capped at computedColumnCount, with padding not
		// subtracted; with columns 100 wide, x = 250 gives column 2.
		int col = 0;
		for (int i = 1; i <= computedColumnCount; i++) {
			int colRightBorder = (i) * columnWidthSize;
			if (x < colRightBorder) {
				break;
			}
			col++;
		}

		return col;
	}

	@Override
	protected int getRowOfCoordinate(int y) {
		// Same count for rows: with rows 80 high, y = 170 gives row 2.
		int row = 0;
		for (int i = 1; i <= computedRowCount; i++) {
			if (y < rowHeightSize * i) {
				break;
			}
			row++;
		}

		return row;
	}

	@Override
	public MatrixGridViewAdapter getAdapter() {
		// Returns the adapter through a raw-type cast.
		return (MatrixGridViewAdapter) adapter;
	}

}
