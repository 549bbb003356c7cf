package com.gardabex.basic.gui.views;

import android.view.View;

/**
 * Interface for classes wrapper which wrap a class and provide a View
 */
public interface IDataViewContainer<Container> {

	public abstract Container getContainer();

	public abstract View getView();

	/**
	 * Return true to keep the item. HorizontalGridAdapter only calls this with non-empty filter
	 * text.
	 */
	public abstract boolean filter(String filter);

	public int getColumCount();

	public int getRowCount();

	public void setParent(IHorizonalDragDropGridView parent);

}
