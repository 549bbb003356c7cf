/*
 * Supplies no-op defaults: no container or view, every filter string passes, a 1 by 1 span, and
 * setParent ignores its argument.
 */
package com.gardabex.matrix.drag;

import android.view.View;
import android.view.ViewGroup;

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
	public int getRowCount() {
		return 1;
	}

	@Override
	public void setParent(ViewGroup parent) {
		
	}

}
