package com.gardabex.matrix.drag;

import android.view.View;
import android.view.ViewGroup;

/**
 * Drag & drop optimized data container interface.
 * Used to wrap any container object (mostly a data model object).
 * 
 *
 */
public interface IDataViewContainer<Container> {
	
	/**
	 * Return the data model object.
	 * @return
	 */
	public Container getContainer();
	
	/**
	 * Returns the view for this data object.
	 * @return
	 */
	public View getView();

    /**
     * The adapters pass their parent, which may be null, before adding the item.
     */
    public void setParent(ViewGroup parent);
    /**
     * If data item has been filtered out or not.
     */
    public boolean filter(String filter);

    /**
     * Span in grid cells; StringContainer multiplies each count by 300 px for its size.
     */
    public int getColumCount();

    public int getRowCount();
}
