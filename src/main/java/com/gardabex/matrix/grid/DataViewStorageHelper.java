/*
 * Adapts the expandable matrix storage to data-view containers, reading each container's own
 * column and row span so callers give only the top-left cell. The matrix is indexed [column][row].
 * findNextFree scans row by row, left to right, and returns the first cell that passes both the
 * inherited applicability check and the free-space check. Growth relies on createNewMatrix, which
 * builds the generic two-dimensional array by reflection.
 */
package com.gardabex.matrix.grid;

import android.graphics.Point;

import com.gardabex.matrix.drag.IDataViewContainer;

import java.lang.reflect.Array;

public class DataViewStorageHelper<T> extends ExpandableMatrixStorageHelper<IDataViewContainer<T>> {
    private static final String TAG = "DataViewStorageHelper";
    public DataViewStorageHelper(IDataViewContainer<T>[][] matrix) {
        super(matrix);
    }

    public void applyContainer(IDataViewContainer<T> dataContainer, int col, int row) {
        applyContainer(dataContainer, col, row, dataContainer.getColumCount(), dataContainer.getRowCount());
    }

    public boolean isApplicable(IDataViewContainer<T> dataContainer, int col, int row) {
        boolean result = true;

        int targetCols = dataContainer.getColumCount();
        int targetRows = dataContainer.getRowCount();
        result &= isApplicable(dataContainer, col, row, targetCols, targetRows);
        return result;
    }

    public boolean isMatrixFree(IDataViewContainer<T> dataContainer, int col, int row) {
        return isMatrixFree(dataContainer, col, row, dataContainer.getColumCount(), dataContainer.getRowCount());
    }

    /**
     * Array.newInstance with dimensions {columns, rows} yields a matrix indexed [column][row],
     * matching the rest of the code where matrix.length is the column count.
     */
    @Override
    protected IDataViewContainer<T>[][] createNewMatrix(int columns, int rows) {
        //noinspection unchecked
        IDataViewContainer<T>[][] newMatrix = (IDataViewContainer<T>[][]) Array.newInstance(IDataViewContainer.class,
                new int[]{columns, rows});
        return newMatrix;
    }

    /**
     * Finds next free place for the data container
     *
     * @param originContainer the container that will be placed later
     * @return the free position, or null if there is none
     */
    public Point findNextFree(IDataViewContainer<T> originContainer) {
        Point result = null;
        int targetRows = originContainer.getRowCount();
        int targetCols = originContainer.getColumCount();
        // Reading matrix[0] requires at least one column; an empty outer array would throw here.
        int rows = matrix[0].length;
        int cols = matrix.length;

        // The labelled break stops both loops at the first match, so the result is the topmost row
        // and, within it, the leftmost column; with a 3x4 matrix that is full except cell (2,1), a
        // 1x1 container gets Point(2,1).
        OUTER:
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (isApplicable(originContainer, c, r) && isMatrixFree(originContainer, c, r)) {
                    result = new Point(c, r);
                    break OUTER;
                }
            }
        }
        return result;
    }
}
