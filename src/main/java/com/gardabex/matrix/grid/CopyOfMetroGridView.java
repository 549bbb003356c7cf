/*
 * Lays out container views supplied by an adapter on a grid of equal cells and lets the user drag
 * them to other cells, including in from another grid of this class. onMeasure derives cell width
 * and height from the measure spec and the adapter's current column and row counts, and onLayout
 * places each container at the cell origin the adapter reports for it. A long click through
 * performDrag records the dragged index and starts a platform drag. onDrag then moves that view
 * under the pointer, has the adapter insert it where another container sits under its center, and
 * rebuilds all children when the drag ends. The dragged field is the shared drag state: -1 means
 * idle.
 */
package com.gardabex.matrix.grid;

import android.annotation.TargetApi;
import android.content.ClipData;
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
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.gardabex.matrix.data.DataViewContainer;
import com.gardabex.matrix.data.IMetroViewContainer;
import com.gardabex.matrix.drag.IDataViewContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * In init the grid registers itself only as its own drag listener; onLongClick and onTouch take
 * effect only where this object is installed as that listener.
 */
public class CopyOfMetroGridView<E extends IMetroViewContainer> extends ViewGroup implements View.OnDragListener, View.OnTouchListener, IDragDrop, View.OnLongClickListener {
	
	private static final String TAG = "MetroGridView";

	// DEBUG
	protected boolean DEBUG = false;
	/**
	 * Each flag makes onDrag show a Toast for the matching DragEvent action; init sets all of them
	 * to false.
	 */
	protected boolean DEBUG_DRAG_START=false;
	protected boolean DEBUG_DRAG_DROP=false;
	protected boolean DEBUG_DRAG_ENDED=false;
	protected boolean DEBUG_DRAG_ENTER=false;
	protected boolean DEBUG_DRAG_LOCATION=false;
	protected boolean DEBUG_DRAG_EXIT=false;

	// Size of the columns and rows for the runtime grid
	protected int columnWidthSize, rowHeightSize, computedRowCount;
	// When preparing the view, these attribute will store the biggest child
	// measures
	protected int biggestChildWidth, biggestChildHeight;

	// Which item from the adapter is currently dragged
	protected int dragged=-1;
	protected MetroGridViewAdapter<E> adapter;
	/**
	 * Checked by performDrag and onDrag: while false, long clicks start nothing and every drag
	 * event returns false, so the platform sends this view no further events for that drag.
	 */
	protected boolean dragEnabled=false;

	protected int maxRows;

	/**
	 * Set by performTouchMove in this view's coordinates, while initialX and initialY come only
	 * from touchDown, in raw screen coordinates.
	 */
	protected int lastTouchX;
	protected int lastTouchY;
	protected int initialX;
	protected int initialY;

	/**
	 * Every constructor ends in init, so the drag listener is attached however the view is
	 * created.
	 */
	public CopyOfMetroGridView(Context context) {
		super(context);
		init();
	}

	public CopyOfMetroGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CopyOfMetroGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		this.DEBUG=false;
		this.DEBUG_DRAG_START=false;
		this.DEBUG_DRAG_DROP=false;
		this.DEBUG_DRAG_ENDED=false;
		this.DEBUG_DRAG_ENTER=false;
		this.DEBUG_DRAG_LOCATION=false;
		this.DEBUG_DRAG_EXIT=false;
		
		this.setOnDragListener(this);
	}

	/**
	 * notifyDataSetChanged reads the adapter's data at once, so a non-null adapter must be passed.
	 */
	public void setAdapter(MetroGridViewAdapter adapter) {
		this.adapter = adapter;
		notifyDataSetChanged();
		requestLayout();
		invalidate();
	}
	
	@Override
	public boolean onLongClick(View v) {
		return performDrag(v);
	}

	/**
	 * A view not found in the adapter's data gives -1, so nothing starts and the click is not
	 * consumed; otherwise animateDragged with false hides the view and starts a platform drag.
	 */
	public boolean performDrag(View v) {
		boolean consumed=false;
		if (dragEnabled) {
			Log.d(TAG, v.toString());
			dragged = positionForView(v);
			if (dragged != -1) {
				animateDragged(v, false);
				consumed = true;
			}
		}
		return consumed;
	}

	/**
	 * Uses indexOf on the adapter's data, so the result is the container's place in that list, not
	 * its grid cell, and -1 when absent.
	 */
	private int positionForView(View v) {
		int indexOf = adapter.getData().indexOf(v);
		return indexOf;
	}

	/**
	 * Only move and up are forwarded, and returning false leaves the event to other handlers;
	 * ACTION_DOWN is not handled here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_MOVE:
			touchMove(event);
			break;
		case MotionEvent.ACTION_UP:
			touchUp(event);
			break;
		}

		return false;
	}

	/**
	 * Returns true for every action once drag is enabled, which keeps this grid receiving the rest
	 * of the drag's events.
	 */
	@Override
	public boolean onDrag(View v, DragEvent event) {
		
		boolean consumed=false;
		
		if (!dragEnabled){
			return consumed;
		}
		
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			if (DEBUG_DRAG_START){
				Toast.makeText(getContext(), "ACTION_DRAG_STARTED "+event, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case DragEvent.ACTION_DRAG_ENTERED:
			if (DEBUG_DRAG_ENTER){
				Toast.makeText(getContext(), "MATRIX ACTION_DRAG_ENTERED "+event, Toast.LENGTH_SHORT).show();
			}
			
			// The local state is the view that animateDragged passed to startDrag, so it may
			// belong to another grid.
			final View targetContainer = (View) event.getLocalState();
			
			// Adoption happens only when this grid has no drag of its own; a drag started here
			// already has dragged set.
			boolean viewIsDragged = aViewIsDragged();
			if (!viewIsDragged){

				if (targetContainer instanceof IMetroViewContainer){
					IMetroViewContainer container0 = (IMetroViewContainer) targetContainer;
					ViewParent parent = targetContainer.getParent();
					
					// The container is detached from its old parent and, if that parent is a grid
					// of this class, from that grid's adapter, so it is not left in two adapters.
					if (parent != null){
						ViewGroup pParent = (ViewGroup)parent;
						pParent.removeView(targetContainer);
						
						if (pParent instanceof CopyOfMetroGridView){
							CopyOfMetroGridView grid = (CopyOfMetroGridView) pParent;
							MetroGridViewAdapter adapter2 = grid.getAdapter();
							adapter2.removeItem(container0);
						}
					}
					
					// The count is read before addItem, so with 4 reported the adopted container
					// gets index 4 and is appended last.
					int targetIndex = 0;
					targetIndex = adapter.getChildCount();
					
					container0.setParent(this);
					container0.setIndex(targetIndex);
					adapter.addItem(container0);
					// The rebuild re-adds views in data order, which lets getChildAt(dragged) find
					// the adopted view; animateDragged with true hides it without starting a
					// second platform drag.
					notifyDataSetChanged();
					
					dragged=targetIndex;
					View view = getChildAt(dragged);
					animateDragged(view, true);

				}
				
			}
			
			
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			if (DEBUG_DRAG_EXIT){
				Toast.makeText(getContext(), "ACTION_DRAG_EXITED "+event, Toast.LENGTH_SHORT).show();
			}
			// Clearing the index makes later location events skip moving and swapping here.
			dragged=-1;
			break;
		case DragEvent.ACTION_DROP:
			if (DEBUG_DRAG_DROP){
				Toast.makeText(getContext(), "ACTION_DROP "+event, Toast.LENGTH_SHORT).show();
			}
			// A drop here shows the dragged child and resets dragged, so the later
			// ACTION_DRAG_ENDED finds no drag and skips the rebuild.
			touchUp(event);
			break;
			
		case DragEvent.ACTION_DRAG_ENDED:
			if (DEBUG_DRAG_ENDED){
				Toast.makeText(getContext(), "ACTION_DRAG_ENDED "+event, Toast.LENGTH_SHORT).show();
			}
			// Reached when the drag ends without a drop here; the hidden child is shown and all
			// children are rebuilt from the adapter.
			if (aViewIsDragged()) {
		        View vw = getChildAt(dragged);
				vw.setVisibility(View.VISIBLE);
				if (vw instanceof IDataViewContainer){
					IDataViewContainer container = (IDataViewContainer) vw;
					notifyDragFinished(container);
				}
				dragged = -1;
				requestLayout();
			}
			break;
		case DragEvent.ACTION_DRAG_LOCATION:
			if (DEBUG_DRAG_LOCATION){
				Toast.makeText(getContext(), "ACTION_DRAG_LOCATION "+event, Toast.LENGTH_SHORT).show();
			}
			// Any throwable from moving or reordering is caught, so a failure shows a Toast
			// instead of escaping the drag callback.
			try{
				touchMove(event);
			}catch(Throwable t){
				Toast.makeText(getContext(), "Unknown Error, please contact developer", Toast.LENGTH_SHORT).show();
				t.printStackTrace();
			}
			break;
		default:
			
		}
		consumed=true;
		return consumed;
	}

	/**
	 * Ignores its argument and repeats notifyDataSetChanged: zero the measures, drop all children,
	 * re-add them from the adapter.
	 */
	private void notifyDragFinished(IDataViewContainer draggedView) {
		applyDefaults();
		clearAllChilrden();
		addChildViews();
	}

	/**
	 * Raw screen coordinates, unlike the view-local ones the move and up handlers pass on.
	 */
	protected void touchDown(MotionEvent event) {
		initialX = (int) event.getRawX();
		initialY = (int) event.getRawY();

		lastTouchX = (int) event.getRawX();
		lastTouchY = (int) event.getRawY();
	}

	/**
	 * Both overloads pass view-local coordinates to the same performTouchUp.
	 */
	protected void touchUp(final DragEvent event) {
		performTouchUp((int) event.getX(), (int) event.getY());
	}
	
	protected void touchUp(final MotionEvent event) {
		performTouchUp((int) event.getX(), (int) event.getY());
	}


	protected void touchMove(DragEvent event) {
		performTouchMove((int) event.getX(), (int) event.getY());
	}
	
	protected void touchMove(MotionEvent event) {
		performTouchMove((int) event.getX(), (int) event.getY());
	}
	
	/**
	 * The coordinates are unused; ending a drag shows every child again, not only the dragged one,
	 * because animateDragged left views INVISIBLE.
	 */
	private void performTouchUp(int x, int y) {
		if (aViewIsDragged()) {
			View view = getChildAt(dragged);
			
			if (view!=null)
			view.setVisibility(View.VISIBLE);

			this.requestLayout();

			dragged = -1;

			// Make all view visible again
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Order matters: the view follows the pointer first, then manageSwapPosition reads the
	 * position moveDraggedView just set.
	 */
	protected void performTouchMove(int x, int y) {
		if (aViewIsDragged()) {
			lastTouchX = x;
			lastTouchY = y;

			moveDraggedView(lastTouchX, lastTouchY);

			manageSwapPosition(lastTouchX, lastTouchY);
		}
	}

	/**
	 * Takes the center of the dragged view, maps it to a cell and, if another container occupies
	 * it, has the adapter insert the dragged one at that container's index; e.g. left 310, width
	 * 200 gives center x 410, which is column 2 with 200-wide cells. Insertion shifts list
	 * positions, so dragged is recomputed from the view afterwards. The cast requires adapter
	 * views to be containers themselves.
	 */
	protected void manageSwapPosition(int x, int y) {
		View draggedView = adapter.getContainerAt(dragged).getView();
		IMetroViewContainer<E> draggedContainer = (IMetroViewContainer<E>) draggedView;

		int draggedX = (int) (draggedView.getX() + draggedView.getWidth() / 2);
		int draggedY = (int) (draggedView.getY() + draggedView.getHeight() / 2);

		IMetroViewContainer<E> containerTarget = getTargetAtCoordinate(draggedX, draggedY);

		if (containerTarget != null && containerTarget != draggedContainer) {
			Object source = draggedContainer.getContainer();
			Object target = containerTarget.getContainer();
			Log.d(TAG, "Source: " + source.toString() + " index:" + draggedContainer.getIndex());
			Log.d(TAG, "Target: " + target.toString() + " index:" + containerTarget.getIndex());
			Log.d(TAG, "######");
			
			adapter.insertItemAt(draggedContainer, containerTarget.getIndex());
			dragged = positionForView(draggedView);
			requestLayout();
		}

	}


	/**
	 * Collects distinct containers over a width-by-height block of cells from the cell under (x,
	 * y); width 2, height 1 at cell (3,0) checks (3,0) and (4,0), and a container spanning both is
	 * added once.
	 */
	protected List<IMetroViewContainer<E>> getTargetsAtCoordinate(int x, int y, int width, int height) {

		Point point = getIndexAtCoordinate(x, y);
		int indexY = point.y;
		int indexX = point.x;

		List<IMetroViewContainer<E>> containers = new ArrayList<IMetroViewContainer<E>>();

		for (int ix = indexX; ix < indexX + width; ix++) {
			for (int iy = indexY; iy < indexY + height; iy++) {

				IMetroViewContainer<E> target = getTargetAt(ix, iy);
				if (target != null) {
					if (!containers.contains(target)) {
						containers.add(target);
					}
				}

			}
		}

		return containers;

	}

	protected IMetroViewContainer<E> getTargetAtCoordinate(int x, int y) {

		Point point = getIndexAtCoordinate(x, y);

		return getTargetAt(point.x, point.y);
	}

	/**
	 * null from the adapter means the cell is empty.
	 */
	protected IMetroViewContainer<E> getTargetAt(int col, int row) {
		IMetroViewContainer<E> container = adapter.getItemAt(col, row);
		return container;
	}

	protected Point getIndexAtCoordinate(int x, int y) {

		int col = getColumnOfCoordinate(x);
		int row = getRowOfCoordinate(y);

		return new Point(col, row);
	}

	/**
	 * Counts column right borders at or left of x, capped at the current column count; with
	 * 200-wide cells and 3 columns, x 450 passes 200 and 400 and stops at 600, giving column 2, x
	 * 900 gives 3, one past the last column, and negative x gives 0.
	 */
	protected int getColumnOfCoordinate(int x) {
		int col = 0;
		for (int i = 1; i <= adapter.getCurrentColumCount(); i++) {
			int colRightBorder = i * columnWidthSize;
			if (x < colRightBorder) {
				break;
			} else {
				col++;

			}
		}
		return col;
	}

	/**
	 * Same rule on rows; y exactly on a border falls into the lower row, e.g. y 300 with 150-high
	 * rows gives row 2 when there are at least 3 rows.
	 */
	protected int getRowOfCoordinate(int y) {
		int row = 0;
		for (int i = 1; i <= adapter.getCurrentRowCount(); i++) {
			if (y < rowHeightSize * i) {
				break;
			} else {
				row++;
			}
		}
		return row;
	}


	/**
	 * Lays the view out directly so its center sits at (x, y), bypassing onLayout until the next
	 * layout pass; width 200 at x 500 gives left 400 and right 600. It uses measured sizes, so the
	 * view must already be measured.
	 */
	protected void moveDraggedView(int x, int y) {

		View childAt = adapter.getContainerAt(dragged).getView();
		Log.d(TAG, childAt.toString());
		if (childAt != null) {
			
			int width = childAt.getMeasuredWidth();
			int height = childAt.getMeasuredHeight();

			int l = x - (1 * width / 2);
			int t = y - (1 * height / 2);
			childAt.layout(l, t, l + width, t + height);
		}
	}

	/**
	 * synchronized only serialises callers on this object; zeroing measures first makes the next
	 * onMeasure recompute the biggest child from scratch before children are replaced.
	 */
	public synchronized void notifyDataSetChanged() {
		applyDefaults();
		clearAllChilrden();
		addChildViews();
	}

	/**
	 * Each view is detached from any previous parent because addView rejects a view that has one;
	 * child order follows the adapter's data order, which getChildAt(dragged) relies on.
	 */
	protected void addChildViews() {
		Collection<IMetroViewContainer<E>> data = adapter.getData();
		for (IMetroViewContainer<E> container : data) {
			View view = container.getView();
			ViewParent parent = view.getParent();
			if (parent!=null){
				ViewGroup pParent = (ViewGroup) parent;
				pParent.removeView(view);
			}
			
			view.setVisibility(VISIBLE);
			addView(view);
		}
	}

	protected void clearAllChilrden() {
		removeAllViews();
	}

	/**
	 * searchBiggestChildMeasures only raises the biggest-child fields, so they must be zeroed here
	 * for smaller children to take effect.
	 */
	private void applyDefaults() {
		columnWidthSize = 0;
		rowHeightSize = 0;
		biggestChildWidth = 0;
		biggestChildHeight = 0;
		requestLayout();
	}

	protected void animateDragged(boolean alreadyDragged) {
		animateDragged(null, alreadyDragged);
	}
	
	/**
	 * Does nothing unless dragged is set; it uses the given view, else the child at dragged,
	 * clears that view's animation and hides it.
	 */
	protected void animateDragged(View draggedView, boolean alreadyDragged) {
		
		float fromX = 1f;
		float toX = 1.4f;
		float fromY = 1.0f;
		float toY = 1.4f;

		int pivotX = biggestChildWidth / 2;
		int pivotY = biggestChildHeight / 2;

		ScaleAnimation scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotX, pivotY);
		scale.setDuration(200);
		scale.setFillAfter(true);
		scale.setFillEnabled(true);

		if (aViewIsDragged()){

			View vw;
			if (draggedView != null){
				vw=draggedView;
			}else{
				vw = getChildAt(dragged);
			}
			
			if (vw==null){
				Log.w(TAG, "Draged view not found");
			}else{
				
				Log.d(TAG, vw.toString());
				vw.clearAnimation();
				vw.setVisibility(View.INVISIBLE);

				disableScroll();

				// Only a fresh drag starts the platform drag: the clip holds this grid's identity
				// hash as text, and the view is the local state that a receiving grid's onDrag
				// reads back.
				if (!alreadyDragged){
					String label = "hashCode";
					String text = System.identityHashCode(this) + "";
					ClipData.Item item0 = new ClipData.Item(text);
					String[] mime = { ClipData.MIMETYPE_TEXT_PLAIN };
					ClipData data = new ClipData(label, mime, item0);
					DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(vw);
					startDrag(data, shadowBuilder, vw, 0);

					vw.setVisibility(View.INVISIBLE);
				}
				
			}
			
		}

	}

	/**
	 * Stops ancestors from intercepting touch events, so a scrolling parent does not take over the
	 * gesture while dragging.
	 */
	public void disableScroll() {
		requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * The single drag-state test used by every handler.
	 */
	protected boolean aViewIsDragged() {
		return dragged != -1;
	}

	/**
	 * Order matters: children are measured to at most one cell, the biggest child sets the row
	 * count passed to the adapter, cell sizes come from the adapter's resulting counts, and
	 * measureAdapter sets the final size. Edit mode and a missing adapter fall back to the default
	 * measure.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (isInEditMode()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		if (adapter == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			Log.w(TAG, "Adapter was not initialized");
			return;
		}

		// Get onMeasure params
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// 0. Condition: GridView ( Dynamic | Width_match_parent | Height_match_parent | Height_x_dp )
		widthSize = acknowledgeWidthSize(widthMode, widthSize, display);
		heightSize = acknowledgeHeightSize(heightMode, heightSize, display);

		// 1. Adapt children width and height to the MetroView steps (cols and
		// rows)
		adaptChildrenMeasuresToViewSize(widthSize, heightSize);

		// 2. Search biggest child dimensions
		searchBiggestChildMeasures();

		// 2. Compute how many rows we need to display the data
		computeGridMatrixSize(widthSize, heightSize);

		// 2. Compute column and row sizes
		computeColumnsAndRowsSizes(widthSize, heightSize);

		// last step is calling the measure to the adapter! And then apply the
		// result
		if (adapter != null) {
			measureAdapter(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(widthSize, heightSize);
		}

	}

	/**
	 * For UNSPECIFIED the spec size carries no limit, so the screen width is used; EXACTLY and
	 * AT_MOST keep the given size, and below API 13 the older getWidth call supplies it.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected int acknowledgeWidthSize(int widthMode, int widthSize, Display display) {
		
		int width = widthSize;
		
		switch (widthMode) {
			case MeasureSpec.UNSPECIFIED:
				//Widget only need 'as much as you're going to get'
				
				if (Integer.valueOf(Build.VERSION.SDK_INT) < 13){
					width =  display.getWidth(); // deprecated 
				}else{
					Point size = new Point();
					display.getSize(size);
					width = size.x;
				}
				break;
		}
		
		return width;
	}
	
	/**
	 * Same rule as the width, using the screen height.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected int acknowledgeHeightSize(int heightMode, int heightSize, Display display ) {
		
		int height = heightSize;
		
		switch (heightMode) {
			case MeasureSpec.UNSPECIFIED:
				//Widget only need 'as much as you're going to get'
				
				if (Integer.valueOf(Build.VERSION.SDK_INT) < 13){
					height = display.getHeight(); // deprecated 
				}else{
					Point size = new Point();
					display.getSize(size);
					height = size.y;
				}
				break;
		}
		return height;
	}
	

	/**
	 * Fits as many rows of the tallest per-cell child as the inner height allows and hands that
	 * count to the adapter; height 1000 with padding 20 and 20 and a 240 child gives 960 / 240 = 4
	 * rows. With no measured child the adapter's count is left alone.
	 */
	protected void computeGridMatrixSize(int widthSize, int heightSize) {
		if (isInEditMode()){
			return;
		}
		
		int computationHeight = heightSize - getPaddingTop() - getPaddingBottom();
		if (biggestChildHeight > 0) {
			computedRowCount = computationHeight / biggestChildHeight;
			adapter.setOverwriteRowCount(computedRowCount);
		}
	}

	/**
	 * Zero counts become one so the divisions cannot fail; padding is not subtracted, so width 600
	 * over 3 columns gives 200.
	 */
	private void computeColumnsAndRowsSizes(int widthSize, int heightSize) {
		
		if (isInEditMode()){
			return;
		}
		
		int columCount = adapter.getCurrentColumCount();
		int rowCount = adapter.getCurrentRowCount();
		
		if (columCount==0){
		    columCount = 1;
		}
		
		if (rowCount==0){
		    rowCount = 1;
		}
		
		columnWidthSize = widthSize / columCount; 
		rowHeightSize = heightSize / rowCount;

	}

	/**
	 * Per-cell size of each child is measured size plus padding and margins, divided by the cells
	 * it spans, so a child 420 wide spanning 2 columns counts 210; the fields are only raised,
	 * never lowered.
	 */
	protected void searchBiggestChildMeasures() {
		/**
		 * Because these childs might have different dimensions, I need to find
		 * the biggest ones.
		 */
		int biggestChildHeight = 0;
		int biggestChildWidth = 0;

		for (int index = 0; index < getChildCount(); index++) {

			View child = getChildAt(index);
			int childHeight = child.getMeasuredHeight() + child.getPaddingBottom() + child.getPaddingTop();

			if (child.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
				childHeight += mlp.topMargin + mlp.bottomMargin;
			}

			if (child instanceof IDataViewContainer) {
				IDataViewContainer container = (IDataViewContainer) child;
				childHeight = childHeight / container.getRowCount();
			}

			if (biggestChildHeight < childHeight) {
				biggestChildHeight = childHeight;
			}

			int childWidth = child.getMeasuredWidth() + child.getPaddingLeft() + child.getPaddingRight();

			if (child.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
				childWidth += mlp.leftMargin + mlp.rightMargin;
			}

			if (child instanceof IDataViewContainer) {
				IDataViewContainer container = (IDataViewContainer) child;
				childWidth = childWidth / container.getColumCount();
			}

			if (biggestChildWidth < childWidth) {
				biggestChildWidth = childWidth;
			}

			if (biggestChildHeight > this.biggestChildHeight) {
				this.biggestChildHeight = biggestChildHeight;
			}

			if (biggestChildWidth > this.biggestChildWidth) {
				this.biggestChildWidth = biggestChildWidth;
			}

		}
	}

	protected void measureAdapter(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size comes from cells × the larger of cell size and biggest child, not from
		// the spec: 3 columns × 200 + padding 10 + 10 gives 620.
		int width = adapter.getCurrentColumCount() * Math.max(columnWidthSize, biggestChildWidth);
		int height = Math.min(adapter.getCurrentRowCount(), adapter.getCurrentRowCount()) * Math.max(rowHeightSize, biggestChildHeight);

		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(width, height);
	}

	/**
	 * Positions come from the adapter's origin for each container, not from child order;
	 * containers without an origin are skipped, and only IDataViewContainer ones are laid out,
	 * cast to DataViewContainer.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (adapter == null) {
			Log.w(TAG, "Adapter not set");
			return;
		}

		Collection<IMetroViewContainer<E>> data = adapter.getData();

		for (IMetroViewContainer<E> container : data) {
			Point origin = adapter.getOrigin(container);
			if (origin==null){
				Log.d(TAG, "This is bullshit");
				continue;
			}
			int col = origin.x;
			int row = origin.y;

			if (container instanceof IDataViewContainer) {
				layoutChildAt((DataViewContainer) container, col, row);

			}
		}

	}// onLayout

	/**
	 * Cell origin plus left and top margin plus padding; column 2, row 1 with 200 by 150 cells,
	 * margin 4 and padding 10 gives left 414 and top 164. The child keeps its measured size, so a
	 * multi-cell child's extent comes from its measurement.
	 */
	private void layoutChildAt(DataViewContainer container, int col, int row) {
			
			View child = container;
			int childLeft = col * columnWidthSize;
			int childTop = row * rowHeightSize;

			if (child.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
				childLeft += mlp.leftMargin;
				childTop += mlp.topMargin;
			}
			
			childLeft += getPaddingLeft();
			childTop += getPaddingTop();
			
			int measuredWidth = child.getMeasuredWidth();
			int measuredHeight = child.getMeasuredHeight();
			
			// layout position of a child on the virtual grid.
			child.layout(childLeft, childTop, childLeft + measuredWidth, childTop + measuredHeight);
	}

	/**
	 * Measures every child with one cell as an AT_MOST bound; a zero column count throws
	 * ArithmeticException, caught so the width bound stays 0, while a zero row count uses the full
	 * height.
	 */
	protected void adaptChildrenMeasuresToViewSize(int widthSize, int heightSize) {

		if (isInEditMode()) {
			return;
		}

		int rowCount = adapter.getCurrentRowCount();
		int colCount = adapter.getCurrentColumCount();

		int desiredGridItemWidth = 0;

		try {
			desiredGridItemWidth = widthSize / colCount;
		} catch (ArithmeticException t) {
			t.printStackTrace();
		}

		int desiredGridItemHeight;
		if (rowCount == 0) {
			desiredGridItemHeight = (heightSize / 1);
		} else {
			desiredGridItemHeight = (heightSize / rowCount);
		}

		try {
			measureChildren(MeasureSpec.makeMeasureSpec(desiredGridItemWidth, MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec(desiredGridItemHeight, MeasureSpec.AT_MOST));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * A container fits only where both indices are multiples of its span: a 2 by 2 container fits
	 * at (2,4) but not at (1,0).
	 */
	protected boolean isApplicable(IDataViewContainer<E> dataContainer, int col, int row) {

		boolean applicable = true;

		applicable &= (col % dataContainer.getColumCount()) == 0;
		applicable &= (row % dataContainer.getRowCount()) == 0;

		return applicable;
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled=dragEnabled;
		
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public MetroGridViewAdapter<E> getAdapter() {
		return adapter;
	}

}
