/*
 * Adds an orderable position index, plus a separate small index, to the drag-and-drop data
 * container.
 */
package com.gardabex.matrix.data;

import com.gardabex.matrix.drag.IDataViewContainer;

public interface IMetroViewContainer<E> extends IDataViewContainer<E> {
	
	int getSmallIndex();
	
	int getIndex();
	
	void setIndex(int index);
	
}
