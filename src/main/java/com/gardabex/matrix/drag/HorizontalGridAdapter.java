/*
 * Keeps the grid's items as a full list plus a filtered view of that list. Every add, delete or
 * clear changes allData, calls performFiltering to rebuild filteredData, and then tells the change
 * listeners if notifications are enabled. With no filter set, the two fields refer to one list
 * object. Position swaps happen in filteredData and are passed to the swap listeners. setParent
 * casts the grid to a ViewGroup and sets it as the parent of each stored item.
 */
package com.gardabex.matrix.drag;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.gardabex.matrix.utils.ListUtils;
import com.gardabex.matrix.utils.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The HorizontalGridAdapter class wraps a list of {@link IDataViewContainer} for a drag and drop grid view
 * by implementing the {@link IHorizontalGridAdapter} interface.
 *
 */
public class HorizontalGridAdapter implements IHorizontalGridAdapter<IDataViewContainer> {

    protected final Context context;

    /**
     * A null filter means filteredData is allData itself.
     */
    protected String filter = null;

    /**
     * Controls change notifications only; swapItems notifies regardless.
     */
    protected boolean notificationEnabled = true;
    /**
     * Synchronized at first, but setData can put an unsynchronized caller list here.
     */
    protected List<IDataViewContainer> allData = Collections.synchronizedList(new ArrayList<IDataViewContainer>());
    protected List<IDataViewContainer> filteredData = new ArrayList<IDataViewContainer>();
    private final Collection<IDataChangeListener> changeListeners = new ArrayList<IDataChangeListener>();
    protected final Collection<IDataSwapListener> swapListeners = new ArrayList<IDataSwapListener>();
    private ViewGroup parent;
    private static final String TAG = "HorizontalGridAdapter";
    public HorizontalGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Removes by position in allData; if a filter hides items, this position may not match the one
     * getItem uses. A bad index is logged and skipped, with no notification.
     */
    public void deleteItem(int itemIndex) {
        try {
            // Delete
            allData.remove(itemIndex);
            // Update
            performFiltering();

            notifyListeners();
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "Index out of bounds (deleteItem): " + itemIndex);
        }
    }

    /**
     * Visible (filtered) item count, as opposed to getTotalItemCount.
     */
    public int itemCount() {
        return filteredData.size();
    }

    @Override
    public int getTotalItemCount() {
        return allData.size();
    }

    public void printLayout() {
    }

    /**
     * -1 stands for no fixed count, matching IDragDrop.NO_LIMIT.
     */
    @Override
    public int rowCount() {
        return -1;
    }

    @Override
    public int columnCount() {
        return -1;
    }

    public IDataViewContainer getItem(int index) {
        return filteredData.get(index);
    }

    @SuppressWarnings("unchecked")
    public View view(int index) {
        // The index wraps around the filtered list: index 7 of 5 items gives item 2; with no items
        // the modulo throws ArithmeticException.
        return filteredData.get(index % filteredData.size()).getView();
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Replaces the current list of data with the given one.
     *
     * @param data = The data list to set.
     */
    public void setData(List<IDataViewContainer> data) {
        // The given list is stored without copying; filteredData is refreshed, but no listener is
        // told.
        allData = data;
        performFiltering();
    }

    protected void performFiltering() {
        if (filter == null) {
            filteredData = allData;
        } else {
            //
            // Filter
            //
            filteredData = filterApps(allData, filter);
        }
    }

    @Override
    public void addItem(IDataViewContainer element) {
        // If no parent is set yet, the element gets null here and is updated when setParent later
        // loops over allData.
        element.setParent(getParent());
        // Add
        allData.add(element);
        // Update
        performFiltering();
        // Notify
        notifyListeners();
    }

    /**
     * Runs only while notifications are enabled.
     */
    protected void notifyListeners() {
        if (isNotificationEnabled()) {
            for (IDataChangeListener changeListener : ListUtils.nullSafe(changeListeners)) {
                changeListener.onChangeEvent();
            }
        }
    }

    public void removeAll() {
        // Remove
        allData.clear();
        // Update
        performFiltering();
        // Notify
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

    /**
     * With no filter this also reorders allData, the same list; with a filter active only the
     * filtered copy is reordered.
     */
    @Override
    public void swapItems(int itemA, int itemB) {
        // Swap
        Collections.swap(filteredData, itemA, itemB);
        // Notify
        for (IDataSwapListener changeListener : ListUtils.nullSafe(swapListeners)) {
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

    /**
     * Sets the filter. Used to filter the data.
     *
     * @param filter = The filter string.
     */
    public void setFilter(String filter) {
        // Refilters immediately but sends no change notification; an empty string shows every
        // item, the same as null.
        this.filter = filter;
        filteredData = filterApps(allData, filter);
    }

    public String getFilter() {
        return filter;
    }

    @Override
    public void setParent(IHorizonalDragDropGridView parent) {
        // Throws ClassCastException if the grid is not a ViewGroup.
        this.parent = (ViewGroup) parent;

        for (IDataViewContainer container : allData) {
            container.setParent(this.parent);
        }

    }

    public ViewGroup getParent() {
        return parent;
    }

    private List<IDataViewContainer> filterApps(List<IDataViewContainer> all, String filter) {
        List<IDataViewContainer> filtered;
        // Empty or null returns the allData list object unchanged.
        if (TextUtils.isEmptyNullable(filter)) {
            filtered = allData;
        } else {
            filtered = new ArrayList<IDataViewContainer>();
            for (IDataViewContainer container : all) {
                // Keeps only items whose own filter check returns true.
                if (container.filter(filter)) {
                    filtered.add(container);
                }
            }
        }
        return filtered;
    }

    /**
     * Both counts are -1 here, so the limit is -1; rows 3 and columns 4 from a subclass would give
     * 12.
     */
    public int getLimit() {
        if (rowCount() == -1 || columnCount() == -1) {
            return -1;
        } else {
            return rowCount() * columnCount();
        }
    }

    @Override
    public int getColumSize() {
        return -1;
    }

    @Override
    public int getRowSize() {
        return -1;
    }

    /**
     * Checks the filtered count against rows times columns, e.g. 12 items in a 3 by 4 grid is
     * reached; with -1 counts it stays false.
     */
    public boolean isLimitReached() {
        if (rowCount() == -1 || columnCount() == -1) {
            return false;
        } else {
            return itemCount() >= rowCount() * columnCount();
        }
    }

    @Override
    public void addAllItems(List<IDataViewContainer> elements) {
        // Every element gets the parent first, then the batch is added with one notification.
        for (IDataViewContainer iDataViewContainer : elements) {
            iDataViewContainer.setParent(getParent());
        }
        // Add
        allData.addAll(elements);
        // Update
        performFiltering();
        // Notify
        notifyListeners();
    }

    /**
     * When false, data changes send no change events; turning it back on does not replay them.
     */
    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }
}
