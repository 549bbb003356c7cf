/*
 * Keeps a list of grid containers and lays them out again in a 20 by 8 matrix each time the list
 * changes. Each rebuild sorts the list with MetroViewComparator and resets every container's index
 * to its list position. It then passes the matrix helper, the list and the current row-count
 * override to a new MetroGridBuilder. Position, size and cell lookups all go to the same helper.
 * The parent view is given to items as they are added and to all existing items in setParent, so
 * the two calls can come in either order.
 */
package com.gardabex.matrix.grid;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.gardabex.matrix.data.IMetroViewContainer;
import com.gardabex.matrix.data.MetroViewComparator;
import com.gardabex.matrix.drag.IDataViewContainer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MetroGridViewAdapter<E> {

    private static final String TAG = "MetroGridViewAdapter";
    private final List<IMetroViewContainer<E>> data;
    private final DataViewStorageHelper<E> matrixHelper;
    private MetroGridView<IMetroViewContainer<E>> parent;
    /**
     * Passed unchanged to every builder. It starts at -1, and setOverwriteRowCount rebuilds only
     * when the value really changes.
     */
    private int overwriteRowCount = -1;
    protected Context context;

    public MetroGridViewAdapter(Context context) {
        this.context = context;
        data = new ArrayList<IMetroViewContainer<E>>();
        int[] sizes = {20, 8};
        // Array.newInstance is used because Java cannot create a generic array directly. The first
        // dimension is 20 and the second is 8.
        IDataViewContainer<E>[][] matrix = (IMetroViewContainer<E>[][]) Array.newInstance(IMetroViewContainer.class, sizes);
        matrixHelper = new DataViewStorageHelper<E>(matrix);
        matrixHelper.setCanExtend(true);
    }

    public IMetroViewContainer<E> getContainerAt(int index) {
        return data.get(index);
    }

    public int getChildCount() {
        return data.size();
    }

    public List<IMetroViewContainer<E>> getData() {
        return data;
    }

    private void sort() {
        Comparator<IMetroViewContainer<E>> comp = new MetroViewComparator<E>();
        Collections.sort(data, comp);
        // Renumbering after the sort makes each container's index equal to its list position,
        // which insertItemAt relies on when it calls data.get(i).
        for (int i = 0; i < data.size(); i++) {
            IMetroViewContainer<E> container = data.get(i);
            container.setIndex(i);
        }
    }

    // ######### update #############

    /**
     * default update. adding data will rebuild layout
     *
     * @param item
     */
    public void addItem(IMetroViewContainer<E> item) {
        addItem(item, true);
    }

    /**
     * alternative update method. if build is set to false, no relayout will be made \n
     * call notifyDataSetChanged() after you're done adding
     *
     * @param item
     * @param build
     */
    public void addItem(IMetroViewContainer<E> item, boolean build) {
        item.setParent(parent);
        data.add(item);
        // When build is false, the matrix keeps the old layout until notifyDataSetChanged or
        // another rebuild runs.
        if (build) buildLayout();
    }

    public void removeItem(IMetroViewContainer<E> item) {
        // Removal matches with List.remove(Object). The layout is rebuilt even when the item was
        // not in the list.
        data.remove(item);
        buildLayout();
    }

    /**
     * call after alternative adding
     */
    public void notifyDataSetChanged() {
        buildLayout();
    }

    public void buildLayout() {
        sort();
        MetroGridBuilder<E> builder = new MetroGridBuilder<E>(matrixHelper, data);
        builder.setOverwriteRowCount(overwriteRowCount);
        builder.build();
    }

    public void setParent(MetroGridView<IMetroViewContainer<E>> parent) {
        this.parent = parent;
        for (IMetroViewContainer<E> container : data) {
            container.setParent(parent);
        }
    }

    public Point getOrigin(IMetroViewContainer dataContainer) {
        return matrixHelper.getOrigin(dataContainer);
    }

    public int getCurrentColumCount() {
        return matrixHelper.getCurrentColumCount();
    }

    public int getCurrentRowCount() {
        return matrixHelper.getCurrentRowCount();
    }

    public boolean contains(IMetroViewContainer container) {
        return matrixHelper.contains(container);
    }

    public DataViewStorageHelper<E> getMatrixHelper() {
        return matrixHelper;
    }

    public IMetroViewContainer<E> getItemAt(int col, int row) {
        return (IMetroViewContainer<E>) matrixHelper.getItemAt(col, row);
    }

    public void insertItemAt(IMetroViewContainer source, int index) {
        int sourceIndex = source.getIndex();
        // Example: moving source from 2 to 5 sets items 2..5 to indices 1..4 and then sets source
        // to 5. Source is inside the loop range, so its temporary value is replaced at the end.
        // Both indices must be valid list positions.
        if (sourceIndex < index) { // drag to right
            for (int i = sourceIndex; i <= index; i++) {
                IMetroViewContainer<E> container = data.get(i);
                container.setIndex(i - 1);
            }
        } else if (sourceIndex > index) { // drag to left
            for (int i = index; i <= sourceIndex; i++) {
                IMetroViewContainer<E> container = data.get(i);
                container.setIndex(i + 1);
            }
        } else {
            // If the indices are equal, nothing is shifted, but the layout is still rebuilt.
            Log.d(TAG, "THE HELL");
        }
        source.setIndex(index);
        buildLayout();
    }

    public void setOverwriteRowCount(int rowCount) {
        if (rowCount != overwriteRowCount) {
            this.overwriteRowCount = rowCount;
            buildLayout();
        }
    }

    public Context getContext() {
        return this.context;
    }
}
