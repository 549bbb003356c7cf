/*
 * Lays out a list of tiles into the grid held by a MatrixStorageHelper, moving a cursor through
 * bands that are four columns wide and six rows tall unless an overwrite height is set. For each
 * tile, build moves the cursor with checkSmallIndex, checkRow and checkColumn, writes the tile
 * there, and then steps right by the tile's width. When a band fills, the next band starts to its
 * right. The cursor state lives in fields, so a builder allows only one build.
 */
package com.gardabex.matrix.grid;

import com.gardabex.matrix.data.IMetroViewContainer;
import com.gardabex.matrix.drag.IDataViewContainer;

import java.util.List;

public class MetroGridBuilder<E> {

	/**
	 * This is the width of a band, so band n starts at column n*4.
	 */
	private static final int VERTICAL_GROUP_COLUMNS = 4;
	private final MatrixStorageHelper helper;
	/*
	 * Layout parameters
	 */
	private final int maxRows = 6;
	/*
	 * Data
	 */
	private final List<IMetroViewContainer<E>> tiles;
	/**
	 * Counts the 1x1 tiles placed in a row, wrapping at 4, so that they can be stacked into 2x2
	 * blocks.
	 */
	private int smallIndex;
	private boolean wasted = false;
	private int currentTinyGroup = 0;
	private int currentRow = 0;
	private int currentCol = 0;
	private int lastRowCount = 0;
	private int lastColCount = 0;
	/**
	 * A positive value replaces maxRows as the band height. It must be set before build, and the
	 * default -1 keeps 6.
	 */
	private int overwriteRowCount = -1;

	public MetroGridBuilder(MatrixStorageHelper<?> helper,
			List<IMetroViewContainer<E>> tiles) {

		this.helper = helper;
		this.tiles = tiles;
	}

	public void build() {

		if (wasted) {
			throw new IllegalStateException(
					"Builder cannot be used more than once");
		}

		wasted = true;

		helper.clear();

		IDataViewContainer[][] matrix = new IDataViewContainer[10][10];
		MatrixStorageHelper<IDataViewContainer> tmpHelper = new MatrixStorageHelper<IDataViewContainer>(
				matrix);

		for (int i = 0; i < tiles.size(); i++) {

			IDataViewContainer dataViewContainer = tiles.get(i);

			final int columCount = dataViewContainer.getColumCount();
			final int rowCount = dataViewContainer.getRowCount();

			// The order matters: the small-tile regrouping moves the cursor first, then checkRow
			// may open a new band, then checkColumn aligns the tile horizontally.
			checkSmallIndex(columCount, rowCount);
			checkRow(rowCount);
			checkColumn(columCount, rowCount);

			helper.applyContainer(dataViewContainer, currentCol, currentRow,
					columCount, rowCount);

			if (columCount == 1 && rowCount == 1) {
				smallIndex++;
			}

			currentCol += columCount;

			lastRowCount = rowCount;
			lastColCount = columCount;
		}
	}

	private void checkSmallIndex(int columnCount, int rowCount) {

		// A larger tile that follows small tiles skips past their block. After one small tile the
		// cursor moves one more column, which keeps the block's second column free. After three or
		// four small tiles the cursor goes back to the block's top row while it is still inside
		// the band.
		if (columnCount != 1) {
			// Combine small tiles
			if (smallIndex == 1) {
				currentCol++;
			} else if (smallIndex == 3) {
				currentCol++;
				if (currentCol < (currentTinyGroup + 1) * VERTICAL_GROUP_COLUMNS) {
					currentRow--;
				}
			} else if (smallIndex == 4) {
				if (currentCol < (currentTinyGroup + 1) * VERTICAL_GROUP_COLUMNS) {
					currentRow--;
				}
			}

			smallIndex = 0;
		} else {
			// Small tiles fill a block at (0,0), (1,0), (0,1), (1,1) from its corner. Before the
			// third tile the cursor drops a row and steps back two columns, from (2,0) to (0,1).
			// Before the fifth tile it moves back up, so the next block starts at column 2, row 0.
			switch (smallIndex) {
			case 2:
				currentRow++;
				currentCol -= 2;
				break;
			case 4:
				if (currentCol < (currentTinyGroup + 1) * VERTICAL_GROUP_COLUMNS) {
					currentRow--;
				}
				break;
			default:
				break;
			}

			smallIndex %= 4;
		}

	}

	private void checkColumn(int columnCount, int rowCount) {

		while (!isColumnApplicable(columnCount)) {
			currentCol += 1;

			checkColumn(columnCount, rowCount);
		}

		// Past the band's right edge, the cursor wraps to the band's first column and moves down
		// by the previous tile's height. It then checks the height and alignment again.
		if (currentCol >= (currentTinyGroup + 1) * VERTICAL_GROUP_COLUMNS) {
			currentCol = currentTinyGroup * VERTICAL_GROUP_COLUMNS;
			currentRow += lastRowCount;

			checkRow(rowCount);

			while (!isColumnApplicable(columnCount)) {
				currentCol += 1;

				checkColumn(columnCount, rowCount);
			}

			while (!isRowApplicable(rowCount)) {
				currentRow += 1;

				checkRow(rowCount);
			}
		}

	}

	private void checkRow(int rowCount) {

		final int maximumRows;

		if (overwriteRowCount > 0) {
			maximumRows = overwriteRowCount;
		} else {
			maximumRows = maxRows;
		}

		// A tile that would pass the band's bottom starts the next band at row 0. For example,
		// with 6 rows a 2-high tile at row 5 in band 0 moves to column 4.
		if ((currentRow + rowCount) > maximumRows) {
			currentTinyGroup++;
			currentRow = 0;
			currentCol = currentTinyGroup * VERTICAL_GROUP_COLUMNS;
		}

		while (!isRowApplicable(rowCount)) {
			currentRow += 1;

			checkRow(rowCount);
		}
	}

	private boolean isRowApplicable(int rowCount) {

		final boolean applicable;

		// A tile four rows high only needs an even row. Any other tile must start on a multiple of
		// its height, so a 2-high tile at row 3 is pushed to row 4.
		if (rowCount == (VERTICAL_GROUP_COLUMNS)) {
			if ((currentRow % 2) == 0) {
				applicable = true;
			} else {
				applicable = false;
			}
		} else {
			if ((currentRow % rowCount) == 0) {
				applicable = true;
			} else {
				applicable = false;
			}
		}
		return applicable;
	}

	private boolean isColumnApplicable(int colCount) {

		// The column must be a multiple of the tile's width, so checkColumn pushes a 2-wide tile
		// at column 1 to column 2.
		if ((currentCol % colCount) == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void setOverwriteRowCount(int overwriteRowCount) {
		this.overwriteRowCount = overwriteRowCount;
	}

}
