/*
 * Keeps a grid of items in a two-dimensional array indexed as [column][row], where an item fills
 * every cell of the rectangle it covers, so a 2x2 tile appears in four cells. Callers check a spot
 * with isApplicable and isMatrixFree before applyContainer writes the item. Lookups, removal,
 * swaps and size queries scan the whole grid row by row, top to bottom and left to right. Every
 * method reads the grid size from the array itself and indexes matrix[0], so the array needs at
 * least one column.
 */
package com.gardabex.matrix.grid;

import android.graphics.Point;

import com.gardabex.matrix.drag.IDataViewContainer;
import com.gardabex.matrix.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MatrixStorageHelper<E> {

	/**
	 * The outer index is the column and the inner index is the row. The constructor keeps the
	 * caller's array reference, so the caller sees every change made here.
	 */
	protected E[][] matrix;

	public MatrixStorageHelper(E[][] matrix) {
		this.matrix = matrix;
	}

	/**
	 * Check if a specific item can be placed on top position
	 * 
	 * @param container
	 *            The data container
	 * @param x
	 *            Top position
	 * @param y
	 *            Top positon
	 * @param columnCount
	 *            number of columns
	 * @param rowCount
	 *            number of rows
	 * @return true if element is applicable to top position
	 */
	public boolean isApplicable(E container, int x, int y, int columnCount,
			int rowCount) {
		boolean isApplicable = true;

		// This is only an alignment check: each coordinate must be a multiple of the item's own
		// size, so a 2x2 item fits at x=2, y=4 but not at x=1. The grid content is not read, and a
		// count of zero throws ArithmeticException.
		isApplicable &= x % columnCount == 0;
		isApplicable &= y % rowCount == 0;

		return isApplicable;
	}

	/**
	 * True when the columnCount x rowCount area at (x, y) lies inside the matrix and is empty.
	 */
	public boolean isMatrixFree(E container, int x, int y, int columnCount,
			int rowCount) {
		boolean isFree = true;

		final int maxRows = this.matrix[0].length;
		final int maxColumns = this.matrix.length;

		// An out-of-range area is rejected before any cell is read, so the loops never index
		// outside the array. For example, in a 10-column grid a 3-wide item at x=8 fails because
		// 8+3 > 10.
		if (!(x < 0 || y < 0 || x + columnCount > maxColumns
				|| y + rowCount > maxRows)) {
			for (int row = y; row < y + rowCount; row++) {
				for (int column = x; column < x + columnCount; column++) {
					// Any occupied cell makes the result false, and the loop does not stop early.
					isFree &= this.matrix[column][row] == null;
				}
			}
		} else {
			isFree = false;
		}

		return isFree;
	}

	/**
	 * Positions are collected in one full pass before any cell is written, so a rewritten cell
	 * cannot match again during the scan. Each item takes over the exact cells the other held,
	 * whatever their sizes.
	 */
	public void swapItems(E current, E swap) {
		final Collection<Point> currentPointList = new ArrayList<Point>();
		final Collection<Point> swapPointList = new ArrayList<Point>();

		final int rows = this.matrix[0].length;
		final int columns = this.matrix.length;

		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				final E container = this.matrix[column][row];

				if (ObjectUtils.equals(container, current)) {
					final Point point = new Point(column, row);

					currentPointList.add(point);
				} else if (ObjectUtils.equals(container, swap)) {
					final Point point = new Point(column, row);
					swapPointList.add(point);
				}
			}
		}

		for (Point point : swapPointList) {
			final int col = point.x;
			final int rw = point.y;

			this.matrix[col][rw] = current;
		}

		for (Point point : currentPointList) {
			final int col = point.x;
			final int rw = point.y;

			this.matrix[col][rw] = swap;
		}
	}

	/**
	 * Puts a DataContainer into the Matrix
	 * 
	 * @param dataContainer
	 *            The DataContainer
	 * @param x
	 *            Top
	 * @param y
	 *            Top
	 * @param columnCount
	 *            number of columns
	 * @param rowCount
	 *            number of rows
	 */
	public void applyContainer(E dataContainer, int x, int y, int columnCount,
			int rowCount) {
		// Only negative starts are rejected, so the caller must make sure the area fits, for
		// example with isMatrixFree. An area that is too large throws
		// ArrayIndexOutOfBoundsException after some cells are already written.
		if (y < 0 || x < 0) {
			return;
		}

		for (int row = y; row < y + rowCount; row++) {
			for (int column = x; column < x + columnCount; column++) {
				// Any item already in the area is overwritten here but is not removed from its
				// other cells.
				this.matrix[column][row] = dataContainer;
			}
		}
	}

	/**
	 * Delete all occurrences of a specific element
	 * 
	 * @param container
	 *            DataContainer
	 */
	public void removeContainer(E container) {
		final int columns = this.matrix.length;
		final int rows = this.matrix[0].length;

		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				final E current = this.matrix[column][row];

				if (current == null) {
					continue;
				}

				// Every cell equal to the item is cleared, which covers all cells of a multi-cell
				// item.
				if (container.equals(current)) {
					this.matrix[column][row] = null;
				}
			}
		}
	}

	public List<E> getAllData() {
		final List<E> result = new ArrayList<E>();

		final int rows = this.matrix[0].length;
		final int columns = this.matrix.length;

		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				final E container = this.matrix[column][row];

				if (container == null) {
					continue;
				}

				// An item that covers several cells is listed once, in the order its first cell is
				// met in the row-by-row scan.
				if (!result.contains(container)) {
					result.add(container);
				}
			}
		}

		return result;
	}

	/**
	 * Get the origin of a DataContainer
	 * 
	 * @param dragManagerDataContainer
	 *            The DataContainer to look for
	 * @return The origin coordinates
	 */
	public Point getOrigin(IDataViewContainer dragManagerDataContainer) {
		Point point = null;

		if (dragManagerDataContainer == null) {
			return point;
		}

		final int rows = this.matrix[0].length;
		final int columns = this.matrix.length;

		// Rows are scanned in the outer loop, so the first match is the item's topmost, leftmost
		// cell, which is the origin of a rectangular placement. The result is null when nothing
		// matches.
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				final E container = this.matrix[column][row];

				if (container == null) {
					continue;
				}

				if (dragManagerDataContainer.equals(container)) {
					point = new Point(column, row);

					return point;
				}
			}
		}

		return point;
	}

	public int deleteItem(IDataViewContainer dataViewContainer) {
		int counter = 0;

		final int rows = this.matrix[0].length;
		final int columns = this.matrix.length;

		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				final E container = this.matrix[column][row];

				if (container == null) {
					continue;
				}

				// Each matching cell is cleared, the item's parent is reset, and the count grows,
				// so a 2x2 tile returns 4.
				if (dataViewContainer.equals(container)) {
					dataViewContainer.setParent(null);
					this.matrix[column][row] = null;
					counter++;
				}
			}
		}

		return counter;
	}

	public void clear() {
		final int rows = this.matrix[0].length;
		final int columns = this.matrix.length;

		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				this.matrix[column][row] = null;
			}
		}
	}

	public E getItemAt(int col, int row) {
		E container = null;

		final int rows = this.matrix[0].length;
		final int cols = this.matrix.length;

		// An index past the high end of either dimension yields null instead of throwing.
		if (row < rows && col < cols) {
			container = this.matrix[col][row];
		}

		return container;
	}

	/**
	 * Returns one more than the rightmost occupied column, so items reaching column 3 give 4. An
	 * empty grid still gives 1 because maxCol starts at 0.
	 */
	public int getCurrentColumCount() {
		int maxCol = 0;

		final int rows = this.matrix[0].length;
		final int columns = this.matrix.length;

		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				final E container = this.matrix[column][row];

				if (container == null) {
					continue;
				}

				maxCol = Math.max(maxCol, column);
			}
		}

		return maxCol + 1;
	}

	/**
	 * Returns one more than the lowest occupied row, and 1 for an empty grid.
	 */
	public int getCurrentRowCount() {
		int maxRow = 0;

		final int rows = this.matrix[0].length;
		final int columns = this.matrix.length;

		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				final E container = this.matrix[column][row];

				if (container == null) {
					continue;
				}

				maxRow = Math.max(maxRow, row);
			}
		}

		return maxRow + 1;
	}

	public boolean contains(E dataViewContainer) {
		final int columns = this.matrix.length;
		final int rows = this.matrix[0].length;

		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				final E container = this.matrix[column][row];

				if (container == null) {
					continue;
				}

				if (dataViewContainer.equals(container)) {
					return true;
				}
			}
		}

		return false;
	}

}
