package com.gardabex.matrix.drag;

import android.view.View;

import java.util.List;

/**
 * Adapter contract for a horizontal drag-and-drop grid: item storage, listeners for data changes
 * and swaps, and the column and row counts the grid lays out by.
 */
public interface IHorizontalGridAdapter<Item> extends IDragDrop {

	/**
	 * Returned by columnCount() and rowCount() when the count is computed rather than fixed.
	 */
	public final static int AUTOMATIC = -1;
	/**
	 * Has the same value as AUTOMATIC; the two are told apart only by which method returns them.
	 */
	public final static int NO_LIMIT = -1;

	/**
	 * Adds an item to the adapter's storage
	 * 
	 * @param values
	 */
	public abstract void addItem(Item values);

	public abstract void addAllItems(List<IDataViewContainer> items);

	/**
	 * Returns the view for the given position
	 * 
	 * @param position
	 */
	public abstract View view(int position);

	/**
	 * returns the amount of items that COULD be added
	 */
	public abstract int getLimit();

	public abstract List<IDataViewContainer> getAllData();

	public abstract void addChangeListener(IDataChangeListener mListener);

	public abstract void addSwapListener(IDataSwapListener mSwapListener);

	public abstract void setParent(IHorizonalDragDropGridView mGridView);

	public abstract void printLayout();

	public abstract int getTotalItemCount();

	public abstract void deleteItem(int i);

	public abstract boolean isLimitReached();

	public abstract void removeChangeListener(IDataChangeListener mListener);

	public abstract void removeSwapListener(IDataSwapListener mSwapListener);

	/**
	 * Both arguments are item positions, not grid cells.
	 */
	public abstract void swapItems(int mDraggedPosition, int mScrollToPosition);

	public abstract List<IDataViewContainer> getFilteredData();

	public abstract Item getItem(int col);

	/**
	 * Returns current column size<br>
	 * difference to <code>columnCount</code> is, that<br>
	 * this one returns the size of all currently added content
	 */
	public abstract int getColumSize();

	/**
	 * returns the current row size<br>
	 * this returns the size of all containe rows
	 */
	public abstract int getRowSize();

	/**
	 * The number of columns this adapter calculates<br>
	 * or {@link IHorizontalGridAdapter#AUTOMATIC} when the calculation
	 * happens automatically
	 */
	public abstract int columnCount();

	/**
	 * Same as {@link #columnCount()} but this one returns the number<br>
	 * of row cells or {@link IHorizontalGridAdapter#AUTOMATIC} when the
	 * calculation happens automatically
	 */
	public abstract int rowCount();

	/**
	 * Shows how many items this adapter contains
	 */
	public abstract int itemCount();

}
