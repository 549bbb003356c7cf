package com.gardabex.matrix.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gardabex.matrix.drag.IDataViewContainer;

/**
 * Base view of a grid tile: a FrameLayout that is its own view, knows its grid parent and its span.
 * The constructors do not call {@link #initView()}; subclasses call it once their fields are set.
 *
 * @param <E> model
 */
public abstract class DataViewContainer<E> extends FrameLayout implements IDataViewContainer<E> {

	protected ViewGroup parentView;
	protected int columnCount = 1;
	protected int rowCount = 1;

	public DataViewContainer(Context context) {
		super(context);
	}

	public DataViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DataViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract View initView();

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setParent(ViewGroup parent) {
		this.parentView = parent;
	}

	@Override
	public boolean filter(String filter) {
		return true;
	}

	@Override
	public int getColumCount() {
		return columnCount;
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
}
