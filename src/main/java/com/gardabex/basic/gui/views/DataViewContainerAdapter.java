/*
 * No-op base implementation of IDataViewContainer: it has no container or view, matches every
 * filter string, spans one row and one column, and ignores its parent.
 */
package com.gardabex.basic.gui.views;

import android.view.View;

public class DataViewContainerAdapter<Container> implements IDataViewContainer<Container> {

	@Override
	public Container getContainer() {
		return null;
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public boolean filter(String filter) {
		return true;
	}

	@Override
	public int getColumCount() {
		return 1;
	}

	@Override
	public void setParent(IHorizonalDragDropGridView parent) {

	}

	@Override
	public int getRowCount() {
		return 1;
	}

}
