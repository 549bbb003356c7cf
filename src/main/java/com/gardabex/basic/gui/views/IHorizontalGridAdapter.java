package com.gardabex.basic.gui.views;

import android.view.View;

import java.util.List;

/**
 * Interface for wrapping data to a horizontal layout
 * 
 */
public interface IHorizontalGridAdapter<Item> extends IDragDrop {

	/**
	 * Adds one item to the layout
	 * 
	 * @param element
	 */
	public void addItem(Item element);

	/**
	 * Adds a bunch of items oto the layout
	 * 
	 * @param elements
	 */
	public void addAllItems(List<IDataViewContainer> elements);

	/**
	 * Deletes an object
	 * 
	 * @param itemIndex
	 */
	public void deleteItem(int itemIndex);

	/**
	 * Getter for item
	 * 
	 * @param index
	 * @return
	 */
	public Item getItem(int index);

	/**
	 * Generates the view for an item
	 * 
	 * @param index
	 * @return
	 */
	public View view(int index);

	/**
	 * Returns the amount of items in the layout
	 * 
	 * @return
	 */
	public int itemCount();

	/**
	 * Returns the amount of all items in the layout
	 * 
	 * @return
	 */
	public int getTotalItemCount();

	/**
	 * Print layout information
	 */
	public void printLayout();

	/**
	 * Amount of rows in the grid
	 * 
	 * @return
	 */
	public int rowCount();

	/**
	 * Amount of columns in the grid
	 * 
	 * @return
	 */
	public int columnCount();

	/**
	 * AUTOMATIC and NO_LIMIT share -1, so an implementation cannot tell them apart.
	 * HorizontalGridAdapter treats -1 as unbounded: if either rowCount or columnCount returns it,
	 * getLimit returns -1 and isLimitReached stays false.
	 */
	public static final int AUTOMATIC = -1, NO_LIMIT = -1;

	/**
	 * Added for changing the item count
	 * 
	 * @param changeListener
	 */
	public void addChangeListener(IDataChangeListener changeListener);

	/**
	 * Added for changing the item count
	 * 
	 * @param changeListener
	 */
	public void removeChangeListener(IDataChangeListener changeListener);

	/**
	 * Listener for item drop event
	 * 
	 * @param changeListener
	 */
	public void addSwapListener(IDataSwapListener changeListener);

	/**
	 * Listener for item drop event
	 * 
	 * @param changeListener
	 */
	public void removeSwapListener(IDataSwapListener changeListener);

	/**
	 * Swaps the item a and be
	 * 
	 * @param itemA
	 * @param itemB
	 */
	public void swapItems(int itemA, int itemB);

	/**
	 * Limit of items in the whole grid
	 * 
	 * @return
	 */
	public int getLimit();

	/**
	 * Limit of columns
	 * 
	 * @return
	 */
	public int getColumSize();

	/**
	 * Limit of rows
	 * 
	 * @return
	 */
	public int getRowSize();

	/**
	 * Returns if the limit of elements is reached already
	 * 
	 * @return
	 */
	public boolean isLimitReached();

	/**
	 * Setter for the parent view
	 * 
	 * @param grid
	 */
	public void setParent(IHorizonalDragDropGridView grid);

	/**
	 * Getter for filtered data
	 * 
	 * @return
	 */
	public List<IDataViewContainer> getFilteredData();

	/**
	 * Getter for complete data
	 * 
	 * @return
	 */
	public List<IDataViewContainer> getAllData();

}
