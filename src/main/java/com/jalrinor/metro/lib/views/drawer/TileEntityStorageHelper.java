/*
 * Adapts ExpandableMatrixStorageHelper to TileEntity by reading each tile's width and height and
 * passing them to the base class's overloads that take a size. The matrix is indexed [col][row].
 * findNextFree combines the applicability and freedom checks to find the first cell where a tile
 * fits.
 */
package com.jalrinor.metro.lib.views.drawer;

import android.graphics.Point;

import com.jalrinor.metro.lib.data.TileEntity;
import com.gardabex.matrix.grid.ExpandableMatrixStorageHelper;

public class TileEntityStorageHelper extends ExpandableMatrixStorageHelper<TileEntity> {

	public TileEntityStorageHelper(TileEntity[][] matrix) {
		super(matrix);
	}

	@Override
	protected TileEntity[][] createNewMatrix(int cols, int rows) {
		// The first index is the column and the second the row, which matches findNextFree taking
		// matrix.length as the column count.
		TileEntity[][] newMatrix = new TileEntity[cols][rows];
		return newMatrix;
	}

	public boolean isApplicable(TileEntity dataContainer, int col, int row) {
		int height = dataContainer.getHeight().intValue();
		int width = dataContainer.getWidth().intValue();
		return isApplicable(dataContainer, col, row, width, height);
	}

	public boolean isMatrixFree(TileEntity dataContainer, int col, int row) {
		int height = dataContainer.getHeight().intValue();
		int width = dataContainer.getWidth().intValue();

		return isMatrixFree(dataContainer, col, row, width, height);
	}

	public void applyContainer(TileEntity dataContainer, int col, int row) {

		final long heightLong = dataContainer.getHeight();
		final long widthLong = dataContainer.getWidth();
		// The long sizes are narrowed to int by the cast, just as the other overloads do with
		// intValue().
		applyContainer(dataContainer, col, row, (int) widthLong, (int) heightLong);
	}

	public Point findNextFree(TileEntity dataContainer) {
		Point point = null;

		dataContainer.getHeight().intValue();
		dataContainer.getWidth().intValue();

		int rows = matrix[0].length;
		int cols = matrix.length;

		// Scans row by row, left to right, so the topmost then leftmost fitting cell wins. The
		// result is null when nothing fits, and a matrix with zero columns makes matrix[0] throw.
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				if (isApplicable(dataContainer, x, y) && isMatrixFree(dataContainer, x, y)) {
					point = new Point(x, y);
					return point;
				}
			}
		}

		return point;
	}

}
