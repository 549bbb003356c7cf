/*
 * Grid adapter that keeps every container in allData and exposes a filtered view of it in
 * filteredData. Every add, remove or replace goes to allData first. performFiltering then rebuilds
 * filteredData. The add and remove-all methods then call notifyListeners, which fires the change
 * listeners only while notification is enabled. Index-based reads (getItem, view, itemCount) and
 * swapItems work on filteredData, and swapItems reports to the swap listeners. The parent grid is
 * stored here and handed to each container, both when setParent is called and when items are
 * added. Row and column counts default to NO_LIMIT, so the grid is unbounded unless a subclass
 * overrides them.
 */
package com.gardabex.basic.gui.views;

import android.content.Context;
import android.view.View;

import com.gardabex.basic.utils.ListUtils;
import com.gardabex.basic.utils.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class HorizontalGridAdapter implements IHorizontalGridAdapter<IDataViewContainer> {
	protected String filter = null;
	protected boolean notificationEnabled = true;
	/**
	 * This starts as a synchronized wrapper, but setData replaces it with the caller's list as
	 * given, so the synchronization only lasts until then.
	 */
	private List<IDataViewContainer> allData = Collections.synchronizedList(new ArrayList<IDataViewContainer>());
	/**
	 * This is either the very same list object as allData, when the filter is null or empty, or a
	 * new list of matches. Writes through it can therefore reach allData.
	 */
	private List<IDataViewContainer> filteredData = new ArrayList<IDataViewContainer>();
	private final Collection<IDataChangeListener> changeListeners = new ArrayList<IDataChangeListener>();
	private final Collection<IDataSwapListener> swapListeners = new ArrayList<IDataSwapListener>();
	protected final Context context;
	protected IHorizonalDragDropGridView parent;

	public HorizontalGridAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Deletes an object without notification
	 * 
	 * @param itemIndex
	 */
	public void deleteItem(final int itemIndex) {
		// The index counts positions in allData, not in the filtered list; once a filter is active
		// the two can differ.
		this.allData.remove(itemIndex);
		this.performFiltering();
		for (IDataChangeListener changeListener : ListUtils.nullSafe(this.changeListeners)) {
		}
	}

	/**
	 * Returns the amount of filtered items in the layout
	 * 
	 * @return
	 */
	public int itemCount() {
		return this.filteredData.size();
	}

	/**
	 * Returns the amount of all items in the layout
	 * 
	 * @return
	 */
	public int getTotalItemCount() {
		return this.allData.size();
	}

	public void printLayout() {

	}

	/**
	 * Amount of rows in the grid
	 * 
	 * @return
	 */
	public int rowCount() {
		return IHorizontalGridAdapter.NO_LIMIT;
	}

	/**
	 * Amount of columns in the grid
	 * 
	 * @return
	 */
	public int columnCount() {
		return IHorizontalGridAdapter.NO_LIMIT;
	}

	@Override
	public IDataViewContainer getItem(final int index) {
		return this.filteredData.get(index);
	}

	@Override
	public View view(final int index) {
		// The index wraps modulo the filtered size: with 5 items, index 7 returns the view at
		// position 2.
		return this.filteredData.get(index % this.filteredData.size()).getView();
	}

	/**
	 * Getter for context
	 * 
	 * @return
	 */
	protected Context getContext() {
		return this.context;
	}

	public void setData(List<IDataViewContainer> data) {
		// Keeps the caller's list itself rather than a copy; the new elements get no parent and
		// listeners are not notified.
		this.allData = data;
		performFiltering();
	}

	private void performFiltering() {
		if (this.filter == null) {
			// With no filter both fields refer to one list object.
			this.filteredData = allData;
		} else {
			this.filteredData = filterApps(allData, filter);
		}

	}

	@Override
	public void addItem(IDataViewContainer element) {
		// The parent is set before the element joins the data, so the container already knows its
		// grid when it is filtered or listeners run.
		element.setParent(getParent());
		this.allData.add(element);
		performFiltering();
		notifyListeners();
	}

	protected void notifyListeners() {
		// Turning notification off lets a batch of changes through without events.
		if (isNotificationEnabled()) {
			for (IDataChangeListener changeListener : ListUtils.nullSafe(changeListeners)) {
				changeListener.onChangeEvent();
			}
		}
	}

	public void removeAll() {
		this.allData.clear();
		performFiltering();
		notifyListeners();
	}

	@Override
	public List<IDataViewContainer> getFilteredData() {
		return filteredData;
	}

	@Override
	public List<IDataViewContainer> getAllData() {
		return allData;
	}

	@Override
	public void swapItems(int itemA, int itemB) {
		// Swaps positions in filteredData; when no filter is active that list is allData, so the
		// stored order changes too. Swap listeners receive the same two indexes.
		Collections.swap(filteredData, itemA, itemB);
		for (IDataSwapListener changeListener : ListUtils.nullSafe(this.swapListeners)) {
			changeListener.onSwapEvent(itemA, itemB);
		}
	}

	@Override
	public void addChangeListener(IDataChangeListener changeListener) {
		changeListeners.add(changeListener);
	}

	@Override
	public void removeChangeListener(IDataChangeListener changeListener) {
		changeListeners.remove(changeListener);
	}

	@Override
	public void addSwapListener(IDataSwapListener changeListener) {
		swapListeners.add(changeListener);
	}

	@Override
	public void removeSwapListener(IDataSwapListener changeListener) {
		swapListeners.remove(changeListener);
	}

	public void setFilter(String filter) {
		this.filter = filter;
		// Filters straight away without notifying change listeners; a null filter takes the empty
		// branch of filterApps and yields allData.
		this.filteredData = filterApps(allData, filter);
	}

	public String getFilter() {
		return this.filter;
	}

	@Override
	public void setParent(IHorizonalDragDropGridView parent) {
		this.parent = parent;
		// Only existing items are updated here; items added later receive the parent in addItem or
		// addAllItems.
		for (IDataViewContainer container : this.allData) {
			container.setParent(parent);
		}
	}

	public IHorizonalDragDropGridView getParent() {
		return parent;
	}

	private List<IDataViewContainer> filterApps(List<IDataViewContainer> all, String filter) {

		List<IDataViewContainer> filtered = null;
		// A null or empty filter returns allData itself; otherwise each container's own
		// filter(String) decides whether it is kept, in the original order.
		if (TextUtils.isEmptyNullable(filter)) {
			filtered = this.allData;
		} else {
			filtered = new ArrayList<IDataViewContainer>();
			for (IDataViewContainer container : all) {
				if (container.filter(filter)) {
					filtered.add(container);
				}
			}
		}

		return filtered;
	}

	@Override
	public int getLimit() {
		// The limit is finite only when both counts are; a subclass with 2 rows and 4 columns gets
		// 8.
		if (rowCount() == NO_LIMIT || columnCount() == NO_LIMIT) {
			return NO_LIMIT;
		} else {
			return rowCount() * columnCount();
		}
	}

	@Override
	public int getColumSize() {
		return NO_LIMIT;
	}

	@Override
	public int getRowSize() {
		return NO_LIMIT;
	}

	@Override
	public boolean isLimitReached() {
		if (rowCount() == NO_LIMIT || columnCount() == NO_LIMIT) {
			return false;
		} else {
			// Counts filtered items only: in that 2 by 4 grid, 8 matching items reach the limit
			// even if allData holds more.
			return itemCount() >= rowCount() * columnCount();
		}
	}

	@Override
	public void addAllItems(List<IDataViewContainer> elements) {
		for (IDataViewContainer iDataViewContainer : elements) {
			// Parents are assigned before the elements join allData.
			iDataViewContainer.setParent(getParent());
		}
		allData.addAll(elements);
		performFiltering();
		notifyListeners();
	}

	public void setNotificationEnabled(boolean notificationEnabled) {
		this.notificationEnabled = notificationEnabled;
	}

	public boolean isNotificationEnabled() {
		return notificationEnabled;
	}

}
