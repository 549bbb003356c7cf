/*
 * Lays out adapter-supplied tiles on a grid of equal cells and lets the user drag tiles to reorder
 * them or move them between grids of this type. Measuring runs in a fixed order. Children are
 * measured against a cell-sized bound, and the largest per-cell child size is found. The row count
 * that fits is pushed into the adapter, and cell width and height are then derived from the
 * adapter's column and row counts. Layout places each tile at its adapter origin times the cell
 * size. Drag state lives in the index dragged: it is set on long click or when a tile enters from
 * another grid, kept through the drop, and reset to -1 when the drag ends.
 */
package com.gardabex.matrix.grid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.gardabex.matrix.data.DataViewContainer;
import com.gardabex.matrix.data.IMetroViewContainer;
import com.gardabex.matrix.drag.IDataViewContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implements drag, touch and long-click listener interfaces, but init registers only the drag
 * listener.
 */
public class MetroGridView<E extends IMetroViewContainer> extends ViewGroup implements View.OnDragListener,
		View.OnTouchListener, IDragDrop, View.OnLongClickListener {

	private static final String TAG = "MetroGridView";

	/**
	 * Supplies the tiles, their grid origins and the column and row counts; while it is null,
	 * measure falls back to the default and layout returns early.
	 */
	protected MetroGridViewAdapter<E> adapter;

	protected int maxRows;
	/**
	 * Rows that fit the available height at the largest per-cell child height; also handed to the
	 * adapter as its row count override.
	 */
	protected int computedRowCount;

	/**
	 * Size of one grid cell in pixels from the last measure, used both to place tiles and to map
	 * coordinates back to cells; zero right after applyDefaults.
	 */
	protected int columnWidthSize;
	protected int rowHeightSize;

	/**
	 * Largest child size per cell, including padding and margins; only raised during measure and
	 * reset to zero by applyDefaults.
	 */
	protected int biggestChildWidth;
	protected int biggestChildHeight;

	/**
	 * When a flag is true, the matching drag handler shows a Toast with the event; init sets them
	 * all false.
	 */
	protected boolean DEBUG = false;

	protected boolean DEBUG_DRAG_START = false;
	protected boolean DEBUG_DRAG_DROP = false;
	protected boolean DEBUG_DRAG_ENDED = false;
	protected boolean DEBUG_DRAG_ENTER = false;
	protected boolean DEBUG_DRAG_LOCATION = false;
	protected boolean DEBUG_DRAG_EXIT = false;
	/**
	 * When false, long clicks start nothing and onDrag refuses every event.
	 */
	protected boolean dragEnabled = false;

	/**
	 * Raw screen coordinates recorded by touchDown.
	 */
	protected int initialX;
	protected int initialY;

	protected int lastTouchX;
	protected int lastTouchY;
	/**
	 * Index among this grid's children of the tile being dragged, or -1 when there is none.
	 */
	protected int dragged = -1;

	public MetroGridView(Context context) {
		super(context);
		init();
	}

	public MetroGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MetroGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Called from every constructor; registering this grid as its own drag listener lets it
	 * receive events of drags started in other grids too.
	 */
	protected void init() {
		DEBUG = false;
		DEBUG_DRAG_START = false;
		DEBUG_DRAG_DROP = false;
		DEBUG_DRAG_ENDED = false;
		DEBUG_DRAG_ENTER = false;
		DEBUG_DRAG_LOCATION = false;
		DEBUG_DRAG_EXIT = false;

		setOnDragListener(this);
	}

	/**
	 * Links the adapter back to this grid, then rebuilds the child views from its data and
	 * schedules measure, layout and redraw.
	 */
	public void setAdapter(MetroGridViewAdapter adapter) {
		this.adapter = adapter;
		adapter.setParent(this);
		notifyDataSetChanged();
		requestLayout();
		invalidate();
	}

	@Override
	public boolean onLongClick(View v) {
		return performDrag(v);
	}

	/**
	 * Starts a drag only when dragging is enabled and the view is found in the adapter data; in
	 * that case it returns true, so the long click counts as consumed.
	 */
	public boolean performDrag(View v) {
		boolean handled = false;
		if (dragEnabled) {
			Log.d(TAG, v.toString());
			dragged = positionForView(v);
			if (dragged != -1) {
				animateDragged(v, false);
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * Finds the position with indexOf on the adapter data, so a match depends on equals; -1 when
	 * absent.
	 */
	private int positionForView(View v) {
		int indexOf = adapter.getData().indexOf(v);
		return indexOf;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		// Masking with ACTION_MASK drops the pointer index bits, so up and move codes still match
		// during multi-touch.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			touchUp(event);
			break;

		case MotionEvent.ACTION_MOVE:
			touchMove(event);
			break;

		default:
			break;
		}
		// Returning false lets the touch go on to other handlers, such as long-click detection.
		return false;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		// Returning false to ACTION_DRAG_STARTED makes Android send this grid no further events of
		// that drag.
		if (!dragEnabled) {
			return false;
		}
		switch (event.getAction()) {

		case DragEvent.ACTION_DRAG_EXITED:
			Log.d(TAG, "ACTION_DRAG_EXITED");
			break;

		case DragEvent.ACTION_DRAG_STARTED:
			Log.d(TAG, "ACTION_DRAG_STARTED");
			if (DEBUG_DRAG_START) {
				Toast.makeText(getContext(), "ACTION_DRAG_STARTED " + event, Toast.LENGTH_SHORT).show();
			}

			break;

		case DragEvent.ACTION_DRAG_LOCATION:
			if (DEBUG_DRAG_LOCATION) {
				Toast.makeText(getContext(), "ACTION_DRAG_LOCATION " + event, Toast.LENGTH_SHORT).show();
			}
			// Errors while moving the tile are caught and reported with a Toast, so one bad
			// location event does not crash the drag.
			try {
				touchMove(event);
			} catch (Throwable t) {
				Toast.makeText(getContext(), "Unknown Error, please contact developer", Toast.LENGTH_SHORT).show();
				t.printStackTrace();
			}
			break;
		case DragEvent.ACTION_DROP:
			Log.d(TAG, "ACTION_DROP");
			if (DEBUG_DRAG_DROP) {
				Toast.makeText(getContext(), "ACTION_DROP " + event, Toast.LENGTH_SHORT).show();
			}
			// touchUp clears dragged and shows all children; the index is restored afterwards so
			// that ACTION_DRAG_ENDED still finds the dropped tile and rebuilds the grid.
			int droppedIndex = dragged;
			touchUp(event);
			dragged = droppedIndex;
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			Log.d(TAG, "ACTION_DRAG_ENDED");
			if (DEBUG_DRAG_ENDED) {
				Toast.makeText(getContext(), "ACTION_DRAG_ENDED " + event, Toast.LENGTH_SHORT).show();
			}

			// When this grid holds the dragged tile, the tile is shown again, and if it is an
			// IDataViewContainer all children are rebuilt in adapter order before the hook runs;
			// otherwise only the hook runs.
			if (aViewIsDragged()) {
				View draggedView = getChildAt(dragged);

				if (draggedView != null) {
					draggedView.setVisibility(View.VISIBLE);
					if (draggedView instanceof IDataViewContainer) {
						IDataViewContainer viewContainer = (IDataViewContainer) draggedView;
						notifyDragFinished(viewContainer);
					}
					requestLayout();
				}
				// Cleared also when the dragged view left for another grid; a stale index would make this
				// grid ignore every tile dragged into it later.
				dragged = -1;
			} else {
				notifyDragFinished();
			}
			break;

		case DragEvent.ACTION_DRAG_ENTERED:
			Log.d(TAG, "ACTION_DRAG_ENTERED");
			if (DEBUG_DRAG_ENTER) {
				Toast.makeText(getContext(), "MATRIX ACTION_DRAG_ENTERED " + event, Toast.LENGTH_SHORT).show();
			}

			// The local state is the view passed to startDrag. A tile entering a grid with no drag
			// of its own is removed from its current parent and from that parent's adapter, then
			// appended to this adapter and made this grid's dragged tile.
			View view = (View) event.getLocalState();
			if (!aViewIsDragged() && view instanceof IMetroViewContainer) {

				IMetroViewContainer metroView = (IMetroViewContainer) view;
				ViewGroup owner = (ViewGroup) view.getParent();
				if (owner != null) {
					owner.removeView(view);
					if (owner instanceof MetroGridView) {
						MetroGridView ownerGrid = (MetroGridView) owner;
						MetroGridViewAdapter metroAdapter = ownerGrid.getAdapter();
						metroAdapter.removeItem(metroView);

					}

				}

				// With 5 items, targetIndex is 5, which is the new last position after addItem and
				// the child index after the rebuild.
				int targetIndex = adapter.getChildCount();
				metroView.setParent(this);
				metroView.setIndex(targetIndex);

				adapter.addItem(metroView);
				notifyDataSetChanged();

				dragged = targetIndex;
				getChildAt(dragged);
				// Passing true hides the tile without starting a second system drag.
				animateDragged(true);

				Log.d(TAG, "Wuff");
			}

			break;
		}
		// Returning true for every event keeps this grid receiving the rest of the drag, including
		// location and drop events.
		return true;
	}

	/**
	 * Rebuilds the child views in the adapter's current order, so swaps made during the drag show
	 * up in the child order.
	 */
	private void notifyDragFinished(IDataViewContainer draggedView) {
		applyDefaults();
		clearAllChilrden();
		addChildViews();

		notifyDragFinished();

	}

	/**
	 * Empty hook run after each drag ends; subclasses may override it.
	 */
	protected void notifyDragFinished() {
	}

	protected void touchDown(MotionEvent event) {
		// Stores raw screen coordinates, unlike touchMove and touchUp, which pass view-local
		// coordinates.
		initialX = (int) event.getRawX();
		initialY = (int) event.getRawY();
		lastTouchX = (int) event.getRawX();
		lastTouchY = (int) event.getRawY();
	}

	protected void touchUp(DragEvent event) {
		performTouchUp((int) event.getX(), (int) event.getY());
	}

	protected void touchUp(MotionEvent event) {
		performTouchUp((int) event.getX(), (int) event.getY());
	}

	protected void touchMove(DragEvent event) {
		performTouchMove((int) event.getX(), (int) event.getY());
	}

	protected void touchMove(MotionEvent event) {
		performTouchMove((int) event.getX(), (int) event.getY());
	}

	private void performTouchUp(int x, int y) {
		// Shows the dragged tile and every other child again and clears dragged; requestLayout
		// lets onLayout return the tile moved by moveDraggedView to its cell.
		if (aViewIsDragged()) {

			View targetView = getChildAt(dragged);
			if (targetView != null) {
				targetView.setVisibility(View.VISIBLE);
			}

			requestLayout();
			dragged = -1;
			for (int i = 0; i < getChildCount(); i++) {
				View nextChild = getChildAt(i);
				nextChild.setVisibility(View.VISIBLE);
			}

		}

	}

	protected void performTouchMove(int x, int y) {
		// Does nothing unless a tile is being dragged; the tile is moved first so that the swap
		// check uses its new position.
		if (aViewIsDragged()) {
			lastTouchX = x;
			lastTouchY = y;

			moveDraggedView(lastTouchX, lastTouchY);
			manageSwapPosition(lastTouchX, lastTouchY);

		}
	}

	protected void manageSwapPosition(int x, int y) {

		// The target is found under the dragged tile's center, not under the pointer. For example,
		// a tile at x 200 with width 120 has its center at 260, which is column 2 with 120 px
		// cells. Nothing happens over an empty cell or over the tile itself.
		View draggedView = getChildAt(dragged);
		IMetroViewContainer draggedContainer = (IMetroViewContainer) draggedView;

		int draggedX = (int) (draggedView.getX() + draggedView.getWidth() / 2);
		int draggedY = (int) (draggedView.getY() + draggedView.getHeight() / 2);

		IMetroViewContainer<E> containerTarget = getTargetAtCoordinate(draggedX, draggedY);
		if (containerTarget == null || containerTarget == draggedContainer) {
			return;
		}

		Object source = draggedContainer.getContainer();
		Object target = containerTarget.getContainer();

		Log.d(TAG, "Source: " + source.toString() + " index:" + draggedContainer.getIndex());
		Log.d(TAG, "Target: " + target.toString() + " index:" + containerTarget.getIndex());
		Log.d(TAG, "######");

		adapter.insertItemAt(draggedContainer, containerTarget.getIndex());

		requestLayout();

	}

	/**
	 * Collects the distinct tiles covering a block of width by height cells whose top-left cell
	 * lies under (x, y); a tile spanning several of those cells is added once.
	 */
	protected List<IMetroViewContainer<E>> getTargetsAtCoordinate(int x, int y, int width, int height) {
		Point point = getIndexAtCoordinate(x, y);
		int indexY = point.y;
		int indexX = point.x;

		List<IMetroViewContainer<E>> containers = new ArrayList<IMetroViewContainer<E>>();

		for (int ix = indexX; ix < indexX + width; ix++) {
			for (int iy = indexY; iy < indexY + height; iy++) {
				IMetroViewContainer<E> target = getTargetAt(ix, iy);
				if (target != null && !containers.contains(target)) {
					containers.add(target);
				}

			}
		}

		return containers;
	}

	protected IMetroViewContainer<E> getTargetAtCoordinate(int x, int y) {
		Point point = getIndexAtCoordinate(x, y);
		return getTargetAt(point.x, point.y);
	}

	protected IMetroViewContainer<E> getTargetAt(int col, int row) {
		// Delegates to the adapter, which yields null for an empty cell.
		IMetroViewContainer<E> target = adapter.getItemAt(col, row);
		return target;
	}

	protected Point getIndexAtCoordinate(int x, int y) {
		int col = getColumnOfCoordinate(x);
		int row = getRowOfCoordinate(y);

		Point point = new Point(col, row);
		return point;
	}

	protected int getColumnOfCoordinate(int x) {
		// Counts the cells whose right border lies at or left of x. With 120 px cells and 4
		// columns, x 250 passes the borders 120 and 240 but not 360, so it gives column 2; any x
		// at or past 480 gives 4, one past the last column.
		int col = 0;
		for (int i = 1; i <= adapter.getCurrentColumCount(); i++) {
			int colRightBorder = i * columnWidthSize;

			if (x < colRightBorder) {
				break;
			}
			col++;
		}
		return col;
	}

	protected int getRowOfCoordinate(int y) {

		// Works like getColumnOfCoordinate, bounded by the adapter's current row count.
		int row = 0;
		for (int i = 1; i <= adapter.getCurrentRowCount(); i++) {

			if (y < rowHeightSize * i) {
				break;

			}
			row++;
		}

		return row;
	}

	protected void moveDraggedView(int x, int y) {
		// Centers the child on (x, y) at its measured size, so x 300 with width 120 gives left 240
		// and right 360; this placement lasts until the next layout pass.
		View child = getChildAt(dragged);

		int newWidth = child.getMeasuredWidth();
		int newHeight = child.getMeasuredHeight();

		int l = x - 1 * newWidth / 2;
		int t = y - 1 * newHeight / 2;

		child.layout(l, t, l + newWidth, t + newHeight);
	}

	/**
	 * Resets the sizes, then removes every child and re-adds them from the adapter data, so child
	 * indexes match adapter order as dragged requires.
	 */
	public synchronized void notifyDataSetChanged() {
		applyDefaults();
		clearAllChilrden();
		addChildViews();

	}

	protected void addChildViews() {
		// Each view is detached from any earlier parent first, because Android refuses to add a
		// view that still has a parent; this matters for a tile taken from another grid.
		Collection<IMetroViewContainer<E>> data = adapter.getData();

		for (IMetroViewContainer<E> container : data) {
			View view = container.getView();

			ViewGroup owner = (ViewGroup) view.getParent();
			if (owner != null) {
				owner.removeView(view);
			}

			view.setVisibility(View.VISIBLE);

			addView(view);

		}
	}

	protected void clearAllChilrden() {

		removeAllViews();
	}

	private void applyDefaults() {
		// Zeroing the sizes lets searchBiggestChildMeasures find them again on the next measure,
		// since it only ever raises them.
		columnWidthSize = 0;
		rowHeightSize = 0;
		biggestChildWidth = 0;
		biggestChildHeight = 0;
		requestLayout();
	}

	protected void animateDragged(boolean alreadyDragged) {
		// Works on the child at dragged.
		if (aViewIsDragged()) {
			View view = getChildAt(dragged);
			animateDragged(view, alreadyDragged);
		}
	}

	protected void animateDragged(View view, boolean alreadyDragged) {
		// Builds a scale from 1 to 1.4 about the center of the largest cell, held at its end state
		// after 200 ms. The view is hidden so that only the drag shadow shows. A fresh drag
		// carries this grid's identity hash code as plain text, and the view itself as local state
		// for the receiving grid.
		Log.d(TAG, "animateDragged");

		float fromX = 1;
		float fromY = 1;

		float toX = 1.4f;
		float toY = 1.4f;

		int pivotX = biggestChildWidth / 2;
		int pivotY = biggestChildHeight / 2;

		ScaleAnimation scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotX, pivotY);

		scale.setDuration(200);
		scale.setFillAfter(true);
		scale.setFillEnabled(true);

		if (aViewIsDragged()) {
			if (view == null) {
				Log.w(TAG, "Dragged view not found");
			} else {
				view.clearAnimation();

				view.setVisibility(View.INVISIBLE);
				disableScroll();
				if (!alreadyDragged) {
					String label = "hashCode";
					String text = String.valueOf(System.identityHashCode(this));
					ClipData.Item item = new ClipData.Item(text);
					String[] mimeTypes = { ClipDescription.MIMETYPE_TEXT_PLAIN };
					ClipData data = new ClipData(label, mimeTypes, item);
					DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
					startDrag(data, shadowBuilder, view, 0);
					view.setVisibility(View.INVISIBLE);
				}
			}

		}
	}

	public void disableScroll() {
		// Disallow the touch request for parent scroll on touch of child view (for scrollview in parents)
		requestDisallowInterceptTouchEvent(true);
	}

	protected boolean aViewIsDragged() {
		return dragged != -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// In the layout editor, and without an adapter, the default ViewGroup measure is used.
		if (isInEditMode()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		if (adapter == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			Log.w(TAG, "Adapter was not initialized");
			return;
		}

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int widthPadding = getPaddingLeft() + getPaddingRight();
		int heightPadding = getPaddingTop() + getPaddingBottom();

		widthMode = MeasureSpec.getMode(widthMeasureSpec);
		heightMode = MeasureSpec.getMode(heightMeasureSpec);

		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Order matters: children must be measured before their sizes are scanned, and the row
		// count must reach the adapter before the cell sizes read it back.
		adaptChildrenMeasuresToViewSize(widthSize, heightSize);
		searchBiggestChildMeasures();

		computeGridMatrixSize(widthSize, heightSize);

		computeColumnsAndRowsSizes(widthSize, heightSize);

		// Measure itself.
		if (adapter != null) {
			measureAdapter(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(widthSize, heightSize);
		}
	}

	/**
	 * Search if modes specify measures in the specific dimension. If it does so, simply acknowledges them and do not do anything.<br>
	 * 
	 * Otherwise, acknowledge the size of the screen.
	 * 
	 * @param widthMode
	 * @param widthSize
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected int acknowledgeWidthSize(int widthMode, int widthSize, Display display) {
		// Only when the parent sets no bound does this fall back to the display width; below SDK
		// 13 it uses the deprecated getWidth, because Display.getSize starts at API 13.
		int maxWidth = widthSize;
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			if (Integer.valueOf(Build.VERSION.SDK_INT) < 13) {
				// noinspection deprecation
				maxWidth = display.getWidth();
			} else {
				Point size = new Point();
				display.getSize(size);
				maxWidth = size.x;
			}
		}
		return maxWidth;

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected int acknowledgeHeightSize(int heightMode, int heightSize, Display display) {
		// Same as acknowledgeWidthSize, for height.
		int maxHeight = heightSize;
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			if (Integer.valueOf(Build.VERSION.SDK_INT) < 13) {
				// noinspection deprecation
				maxHeight = display.getHeight();
			} else {
				Point size = new Point();
				display.getSize(size);
				maxHeight = size.y;
			}
		}
		return maxHeight;
	}

	protected void computeGridMatrixSize(int widthSize, int heightSize) {
		if (isInEditMode()) {
			return;
		}
		// For example, a height of 900 with 20 padding and a 110 px largest cell gives 8 rows;
		// with no measured children the height stays 0 and the adapter's row count is left alone.
		int computationHeight = heightSize - getVerticalPadding(this);

		if (biggestChildHeight > 0) {
			computedRowCount = computationHeight / biggestChildHeight;
			adapter.setOverwriteRowCount(computedRowCount);

		}

	}

	private void computeColumnsAndRowsSizes(int widthSize, int heightSize) {
		if (isInEditMode()) {
			return;
		}

		// A count of zero becomes 1 to avoid dividing by zero; a width of 480 with 4 columns gives
		// 120 px cells, computed from the full size including padding.
		int currentColums = adapter.getCurrentColumCount();
		int currentRows = adapter.getCurrentRowCount();

		if (currentColums == 0) {
			currentColums = 1;
		}

		if (currentRows == 0) {
			currentRows = 1;
		}

		columnWidthSize = (widthSize) / (currentColums);
		rowHeightSize = (heightSize) / (currentRows);

	}

	/**
	 * Search among all children, the biggest height. The final grid layout will always have the same width and height for all children.
	 */
	protected void searchBiggestChildMeasures() {
		// Each size is divided by the tile's row or column span, so the result is per cell: a
		// two-row tile measured 190 high with 10 padding counts as 100. The fields are raised
		// after each child and never lowered here.
		int biggestChildHeight = 0;
		int biggestChildWidth = 0;
		int heightWithPadding;
		int widthWithPadding;

		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);

			// Search for biggest child height, including child padding.
			heightWithPadding = child.getMeasuredHeight();
			heightWithPadding += getVerticalPadding(child);

			if (child.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
				heightWithPadding += (mlp.topMargin + mlp.bottomMargin);
			}

			if (child instanceof IDataViewContainer) {
				IDataViewContainer container = (IDataViewContainer) child;
				heightWithPadding = heightWithPadding / container.getRowCount();
			}

			if (biggestChildHeight < heightWithPadding) {
				biggestChildHeight = heightWithPadding;
			}

			// Search for biggest child width, including child padding.
			widthWithPadding = child.getMeasuredWidth();
			widthWithPadding += getHorizontalPadding(child);

			if (child.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
				widthWithPadding += (mlp.leftMargin + mlp.rightMargin);
			}

			if (child instanceof IDataViewContainer) {
				IDataViewContainer container = (IDataViewContainer) child;
				widthWithPadding = widthWithPadding / container.getColumCount();
			}

			if (biggestChildWidth < widthWithPadding) {
				biggestChildWidth = widthWithPadding;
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
	 * Measures the adapter.
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	protected void measureAdapter(int widthMeasureSpec, int heightMeasureSpec) {
		// Initialize width and height.
		int totalWidth = 0;
		// The height is the row count times the largest cell height plus vertical padding, for
		// example 3 × 110 + 16 = 346; the width is built the same way from the columns.
		int totalHeight = 0;

		int realRows = adapter.getCurrentRowCount();

		totalHeight = realRows * biggestChildHeight;

		totalWidth += getHorizontalPadding(this);

		totalHeight += getVerticalPadding(this);

		int columns = adapter.getCurrentColumCount();
		totalWidth += (columns) * biggestChildWidth;

		// Finish the measurement.
		setMeasuredDimension(totalWidth, totalHeight);
	}

	protected int getVerticalPadding(View view) {
		return view.getPaddingTop() + view.getPaddingBottom();

	}

	@SuppressLint("NewApi")
	protected int getHorizontalPadding(View view) {
		// On API 17 and later it uses start and end padding, which follow the layout direction.
		int val = 0;
		if (Integer.valueOf(Build.VERSION.SDK_INT) >= 17) {
			val += (view.getPaddingStart() + view.getPaddingEnd());
		} else {
			val += (view.getPaddingLeft() + view.getPaddingRight());
		}

		return val;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (adapter == null) {
			Log.w(TAG, "Adapter not set");
			return;
		}

		// Each tile goes to its adapter origin; tiles without an origin, and those that are not
		// IDataViewContainer, are skipped and keep their previous position.
		Collection<IMetroViewContainer<E>> data = adapter.getData();

		for (IMetroViewContainer<E> container : data) {

			Point origin = adapter.getOrigin(container);
			if (origin == null) {
				Log.d(TAG, "This is bullshit");
				continue;
			}
			int col = origin.x;
			int row = origin.y;

			if (container instanceof IDataViewContainer) {

				layoutChildAt((DataViewContainer) container, col, row);
			}

		}

	}

	@SuppressLint("NewApi")
	private void layoutChildAt(final DataViewContainer container, int col, int row) {
		View child = container;

		// For example, column 2 with 120 px cells, a left margin of 4 and start padding of 8 gives
		// x 252; the child keeps its measured size.
		int x = (col) * columnWidthSize;
		int y = (row) * rowHeightSize;

		if (child.getLayoutParams() instanceof MarginLayoutParams) {
			MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
			x += (mlp.leftMargin);
			y += (mlp.topMargin);
		}

		if (Integer.valueOf(Build.VERSION.SDK_INT) >= 17) {
			x += (getPaddingStart());
		} else {
			x += (getPaddingLeft());
		}
		y += getPaddingTop();

		int newWidth = child.getMeasuredWidth();
		int newHeight = child.getMeasuredHeight();

		child.layout(x, y, x + newWidth, y + newHeight);

	}

	/**
	 * Measures the view given its current size and the displacement it takes.
	 * 
	 * @param width
	 * @param height
	 */
	protected void adaptChildrenMeasuresToViewSize(int width, int height) {
		if (isInEditMode()) {
			return;
		}

		int rowCount = 0;
		int columnCount = 0;

		// A column count of 0 throws an ArithmeticException, which is caught and leaves the width
		// bound at 0; a row count of 0 is treated as 1. AT_MOST lets children be smaller than a
		// cell, for example at most 120 px wide for 480 across 4 columns.
		rowCount = adapter.getCurrentRowCount();

		columnCount = adapter.getCurrentColumCount();

		int desiredGridItemWidth = 0;

		try {

			desiredGridItemWidth = width / columnCount;
		} catch (ArithmeticException t) {
			t.printStackTrace();

		}

		int desiredGridItemHeight = 0;

		if (rowCount == 0) {
			desiredGridItemHeight = height / 1;
		} else {
			desiredGridItemHeight = height / rowCount;
		}

		try {
			int heightMeasure = MeasureSpec.makeMeasureSpec(desiredGridItemHeight, MeasureSpec.AT_MOST);
			int widhMeasure = MeasureSpec.makeMeasureSpec(desiredGridItemWidth, MeasureSpec.AT_MOST);

			measureChildren(widhMeasure, heightMeasure);
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	protected boolean isApplicable(IDataViewContainer<E> dataContainer, int col, int row) {
		// True only when the cell lies on the tile's span grid: a 2 by 2 tile fits at column 2,
		// row 4, but not at column 3.
		boolean predicate = true;

		// Filter for position in row and col
		predicate &= col % dataContainer.getColumCount() == 0;
		predicate &= row % dataContainer.getRowCount() == 0;

		return predicate;
	}

	public void setDragEnabled(boolean dragEnabled) {
		// Applies to later long clicks and to every later drag event.
		this.dragEnabled = dragEnabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public MetroGridViewAdapter<E> getAdapter() {
		return adapter;
	}

}
