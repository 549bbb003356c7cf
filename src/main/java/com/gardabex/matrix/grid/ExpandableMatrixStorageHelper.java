/*
 * Storage helper that, when growth is enabled, enlarges the matrix before placing a container that
 * would run past its right or bottom edge, then hands placement to the base class. Growth swaps in
 * a new array from createNewMatrix, which a subclass must supply because the default throws.
 */
package com.gardabex.matrix.grid;

import android.util.Log;

public class ExpandableMatrixStorageHelper<E> extends MatrixStorageHelper<E> {
    private static final String TAG = null;
    /**
     * Starts false, so the matrix keeps its size unless setCanExtend(true) is called.
     */
    protected boolean canExtend = false;

    public ExpandableMatrixStorageHelper(E[][] matrix) {
        super(matrix);
    }

    public void setCanExtend(boolean can) {
        this.canExtend = can;
    }

    @Override
    public void applyContainer(E dataContainer, int col, int row, int columnCount, int rowCount) {
        if (this.canExtend) {

            //noinspection SuspiciousNameCombination
            int rows = matrix[0].length;
            int columns = matrix.length;

            // Each pass adds two columns and re-reads both sizes because addColumn replaces
            // this.matrix; with 3 columns, col 2 and a span of 2, four are needed and one pass
            // gives 5.
            while (col + columnCount > columns) {
                addColumn(matrix);
                rows = matrix[0].length;
                columns = matrix.length;
            }

            while (row + rowCount > rows) {
                addRow(matrix);
                rows = matrix[0].length;
                columns = matrix.length;
            }
        }
        super.applyContainer(dataContainer, col, row, columnCount, rowCount);
    }

    private void addColumn(E[][] matrix) {
        int columns = matrix.length;
        int rows = matrix[0].length;
        E[][] newMatrix = createNewMatrix(columns + 2, rows);
        // Only the outer array is copied, so the existing column arrays move over as the same
        // objects and the two added columns are the fresh, empty arrays from createNewMatrix.
        System.arraycopy(matrix, 0, newMatrix, 0, matrix.length);
        this.matrix = newMatrix;
    }

    protected E[][] createNewMatrix(int columns, int rows) {
        throw new UnsupportedOperationException("Method need to be overwritten");
    }

    private void addRow(E[][] matrix) {
        //noinspection SuspiciousNameCombination
        int columns = matrix.length;
        int rows = matrix[0].length;
        E[][] newMatrix = createNewMatrix(columns, rows + 2);

        Log.d(TAG, newMatrix[0].length + "");

        // Each column array must grow by two rows, so cells are copied one by one into the new
        // matrix rather than copying column references.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                newMatrix[col][row] = this.matrix[col][row];
            }
        }
        this.matrix = newMatrix;

        Log.d(TAG, this.matrix[0].length + "");
    }

}
