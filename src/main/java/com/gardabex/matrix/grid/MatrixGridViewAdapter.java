/*
 * Adapter that keeps grid items in a matrix of containers indexed [column][row], where a container
 * spanning several cells appears in each cell it covers. Insertions go through
 * DataViewStorageHelper: a requested cell is used if it is aligned to the container's span and
 * free, otherwise the next free cell is searched; each insert sets the container's parent, writes
 * the matrix, refreshes the filtered data and notifies listeners. Item lists and counts are
 * rebuilt from the matrix on every call, with duplicates from multi-cell containers dropped.
 */
package com.gardabex.matrix.grid;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.gardabex.matrix.drag.HorizontalGridAdapter;
import com.gardabex.matrix.drag.IDataSwapListener;
import com.gardabex.matrix.drag.IDataViewContainer;
import com.gardabex.matrix.utils.ListUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class MatrixGridViewAdapter<E> extends HorizontalGridAdapter {
    private static final String TAG = "MatrixGridViewAdapter";
    private final DataViewStorageHelper<E> matrixHelper;
    /**
     * Same array object the helper receives in the constructor; setMatrix keeps both references on
     * one array.
     */
    private IDataViewContainer<E>[][] matrix;
    private MatrixGridView parent;

    public MatrixGridViewAdapter(Context context) {
        super(context);
        //noinspection unchecked
        matrix = (IDataViewContainer<E>[][]) Array.newInstance(IDataViewContainer.class,
                new int[]{columnCount(), rowCount()});
        matrixHelper = new DataViewStorageHelper<E>(matrix);
    }

    public int getColumnCount() {
        return 3;
    }

    public int getRowCount() {
        return 4;
    }

    @Override
    public int columnCount() {
        return getColumnCount();
    }

    @Override
    public int rowCount() {
        return getRowCount();
    }

    public void addItem(IDataViewContainer<E> dataContainer, int col, int row) {
        // If the requested cell is misaligned or occupied, the item goes to the first free slot
        // instead, so it may land elsewhere than asked.
        if (isApplicable(dataContainer, col, row) && isMatrixFree(dataContainer, col, row)) {
            if (!performInsert(dataContainer, col, row)) {
                Log.d(TAG, "Could not insert item - Adapter is full");
            }
        } else {
            Log.w(TAG, "Item not applicable, using free space");
            addItem(dataContainer);
        }
    }

    /**
     * Interface-Method, Next-Free-Search algorithm will search for next free slot
     *
     * @param dataContainer the container to insert
     */
    @Override
    public void addItem(IDataViewContainer dataContainer) {
        boolean result = false;
        Point point = matrixHelper.findNextFree(dataContainer);

        if (point != null) {
            // Only this path also hands the container to the base adapter's addItem; the
            // direct-cell path in the other overload goes straight to performInsert.
            super.addItem(dataContainer);
            result = performInsert(dataContainer, point.x, point.y);
        }
        if (!result) {
            Log.d(TAG, "Could not insert item - Adapter is full");
        }
    }


    public void deleteItem(IDataViewContainer dataContainer) {
        int modified = matrixHelper.deleteItem(dataContainer);
        // Zero cells changed means the container was not in the matrix, which is reported as an
        // exception rather than ignored.
        if (modified == 0) throw new IllegalArgumentException("Nothing was deleted");
    }


    protected boolean isApplicable(IDataViewContainer<E> dataContainer, int col, int row) {
        boolean result = true;
        // A cell is aligned when it is a multiple of the span: with a 2-column container, col 0
        // and 2 pass and col 1 fails; a span of 1 accepts any cell, and a span of 0 would throw
        // ArithmeticException.
        result &= col % dataContainer.getColumCount() == 0;
        result &= row % dataContainer.getRowCount() == 0;
        return result;
    }

    private boolean performInsert(IDataViewContainer<E> dataContainer, int col, int row) {
        dataContainer.setParent(parent);
        matrixHelper.applyContainer(dataContainer, col, row);
        performFiltering();
        notifyListeners();
        return true;
    }

    public boolean isMatrixFree(IDataViewContainer<E> dataContainer, int col, int row) {
        return matrixHelper.isMatrixFree(dataContainer, col, row);
    }

    @Override
    protected void performFiltering() {
        // No filtering happens; the filtered list is the same object as the full list.
        filteredData = allData;
    }

    @Override
    public IDataViewContainer<E> getItem(int position) {
        // Positions follow getAllData, which is rebuilt from the matrix in row-major order of
        // first appearance on each call.
        return (IDataViewContainer<E>) getAllData().get(position);
    }

    public IDataViewContainer<E>[][] getMatrix() {
        return matrix;
    }

    public void setMatrix(IDataViewContainer<E>[][] matrix) {
        this.matrix = matrix;
        matrixHelper.matrix = matrix;
    }

    public void moveContainer(IDataViewContainer<E> originContainer, Point src, Point target) {
        // The old cells are cleared before the container is written at the target's top-left cell.
        matrixHelper.removeContainer(originContainer);
        matrixHelper.applyContainer(originContainer, target.x, target.y);
        notifySwapListener();
    }

    public void swapItems(IDataViewContainer<E> itemA, IDataViewContainer<E> itemB) {
        matrixHelper.swapItems(itemA, itemB);
        notifySwapListener();
    }

    public void setParent(MatrixGridView matrixGridView) {
        parent = matrixGridView;
        List<IDataViewContainer<E>> allData = matrixHelper.getAllData();
        for (IDataViewContainer<E> container : allData) {
            container.setParent(matrixGridView);
        }
    }

    private void notifySwapListener() {
        for (IDataSwapListener changeListener : ListUtils.nullSafe(swapListeners)) {
            // Listeners receive the fixed arguments (1, 1), not the positions involved.
            changeListener.onSwapEvent(1, 1);
        }
    }

    @Override
    public List<IDataViewContainer> getAllData() {
        List<IDataViewContainer> results = new ArrayList<IDataViewContainer>();
        int rows = matrix[0].length;
        int columns = matrix.length;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                IDataViewContainer<E> container = matrix[col][row];
                // The contains check keeps a container spanning several cells from being listed
                // once per cell.
                if (container != null && !results.contains(container)) {
                    results.add(container);
                }
            }
        }
        return results;
    }

    /**
     * deletes empty rows, and collaped all none empty
     */
    protected int deleteEmptyRows() {
        // Each empty row is removed by shifting the rows below it up one and nulling the last row;
        // the matrix keeps its size and the count of cleared rows is returned.
        int result = 0;
        int rows = matrix[0].length;
        int columns = matrix.length;

        for (int row = 0; row < rows; row++) {
            boolean rowEmpty = true;
            for (int col = 0; col < columns; col++) {
                if (matrix[col][row] != null) {
                    rowEmpty = false;
                    break;
                }
            }

            if (rowEmpty) {
                clearRow(row);
                result++;
            }
        }

        return result;
    }

    /**
     * deletes empty columns and collaped all none empty
     */
    protected int deleteEmptyColumns() {
        int result = 0;
        int rows = matrix[0].length;
        int columns = matrix.length;
        for (int col = 0; col < columns; col++) {
            boolean colEmpty = true;
            for (int row = 0; row < rows; row++) {
                if (matrix[col][row] != null) {
                    colEmpty = false;
                    break;
                }
            }
            if (colEmpty) {
                clearCol(col);
                result++;
            }
        }
        return result;
    }

    private void clearRow(int row) {
        int rows = matrix[0].length;
        int columns = matrix.length;
        // With 4 rows and row 1 cleared: row 1 takes row 2, row 2 takes row 3, then row 3 is set
        // to null.
        while (row < rows - 1) {
            for (int col = 0; col < columns; col++) {
                matrix[col][row] = matrix[col][row + 1];
            }
            row++;
        }
        for (int col = 0; col < columns; col++) {
            matrix[col][rows - 1] = null;
        }
    }

    private void clearCol(int col) {
        int rows = matrix[0].length;
        int columns = matrix.length;
        // Same shift as clearRow along columns: each column from col onward takes its right
        // neighbour, and the last column is nulled.
        while (col < columns - 1) {
            for (int row = 0; row < rows; row++) {
                matrix[col][row] = matrix[col + 1][row];
            }
            col++;
        }
        for (int row = 0; row < rows; row++) {
            matrix[columns - 1][row] = null;
        }
    }

    /**
     * Returns the origin of the container in the matrix
     *
     * @param dataView container should be in the adapter
     * @return origin
     */
    public Point getOrigin(IDataViewContainer dataView) {
        return matrixHelper.getOrigin(dataView);
    }

    @Override
    public int itemCount() {
        // Counts distinct containers, so a container covering four cells counts once.
        return matrixHelper.getAllData().size();
    }

    @Override
    public int getColumSize() {
        // -1 means no fixed cell size, which makes the grid view divide its available width by the
        // column count.
        return -1;
    }

    @Override
    public int getRowSize() {
        return -1;
    }

    public IDataViewContainer<E> getItemAt(int col, int row) {
        return matrixHelper.getItemAt(col, row);
    }

    public int getCurrentColumCount() {
        return matrixHelper.getCurrentColumCount();
    }

    public int getCurrentRowCount() {
        return matrixHelper.getCurrentRowCount();
    }

    public boolean contains(IDataViewContainer container) {
        return matrixHelper.contains(container);
    }
}
