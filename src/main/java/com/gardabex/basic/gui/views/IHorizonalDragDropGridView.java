package com.gardabex.basic.gui.views;

import android.view.View;

/**
 * Interface for drag and drop grid layouts
 * 
 */
public interface IHorizonalDragDropGridView extends View.OnLongClickListener, IDragDrop {

	/**
	 * Setter for element orientation in the element. Either centered or left
	 * alignmed
	 * 
	 * @param orientation
	 */
	public void setItemOrientation(int orientation);

	/**
	 * Setter for order mode, either horizontal or vertical
	 * 
	 * @param orderMode
	 */
	public void setOrdermode(int orderMode);

	/**
	 * Setter for drag mode
	 * 
	 * @param dragMode
	 */
	public void setDragmode(int dragMode);

	/**
	 * Setter for row and column size
	 * 
	 * @param strechMode
	 */
	public void setStrechmode(int strechMode);

	/**
	 * Sets data for the layout
	 * 
	 * @param adapter
	 */
	public void setAdapter(IHorizontalGridAdapter adapter);

	/**
	 * Disables scrolling
	 */
	void disableScroll();

	/**
	 * Enables scrolling
	 */
	void enableScroll();

}
