/*
 * Runs three Robolectric checks of the tile grid. First, DataViewStorageHelper is checked on an
 * 8x8 matrix for span alignment, occupancy, bounds and the next free cell. Second,
 * MetroGridViewAdapter packs eight tiles of mixed spans and then reorders them. Third, a long
 * press on a tile in one MetroGridView is dragged into a second grid. All of them use the Tile
 * double defined here.
 */
package com.gardabex.matrix.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.gardabex.matrix.data.DataViewContainer;
import com.gardabex.matrix.data.IMetroViewContainer;
import com.gardabex.matrix.drag.IDataViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import java.lang.reflect.Array;

/** The tile grid rules of the home screen: free cells, spans, group packing, dragging a tile to another group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetroGridRulesTest {

	/** A plain grid tile of a given span. */
	static class Tile extends DataViewContainer<String> implements IMetroViewContainer<String> {
		private int index;

		/**
		 * Sets the inherited span fields and gives the tile 10 pixels per cell. For example, a 4x2
		 * tile is laid out at 40x20.
		 */
		Tile(Context context, int cols, int rows, int index) {
			super(context);
			columnCount = cols;
			rowCount = rows;
			this.index = index;
			setLayoutParams(new MarginLayoutParams(cols * 10, rows * 10));
		}

		@Override
		public String getContainer() {
			return "tile" + index;
		}

		@Override
		public View initView() {
			return this;
		}

		@Override
		public int getSmallIndex() {
			return 0;
		}

		@Override
		public int getIndex() {
			return index;
		}

		@Override
		public void setIndex(int index) {
			this.index = index;
		}
	}

	private final Context context = Robolectric.setupActivity(Activity.class);

	@SuppressWarnings("unchecked")
	@Test
	public void freeCellsAndSpanAlignment() {
		// Java cannot create a generic array directly, so the 8x8 matrix is built by reflection
		// and cast unchecked.
		IDataViewContainer<String>[][] matrix = (IDataViewContainer<String>[][]) Array.newInstance(IDataViewContainer.class, 8, 8);
		DataViewStorageHelper<String> helper = new DataViewStorageHelper<>(matrix);
		Tile square = new Tile(context, 2, 2, 0);
		Tile wide = new Tile(context, 4, 2, 1);

		// a 4x2 tile starts on a multiple of 4 columns and 2 rows
		assertTrue(helper.isApplicable(wide, 0, 2));
		// The first argument is the column. Column 2 is not a multiple of 4, and column 1 is not
		// even, which rules out a 2x2 tile there.
		assertFalse(helper.isApplicable(wide, 2, 0));
		assertFalse(helper.isApplicable(square, 1, 0));

		// The square tile now covers columns 0 and 1 of rows 0 and 1.
		helper.applyContainer(square, 0, 0);
		assertFalse(helper.isMatrixFree(new Tile(context, 1, 1, 2), 1, 1));
		assertTrue(helper.isMatrixFree(new Tile(context, 1, 1, 2), 2, 0));
		// At column 7 a two-wide tile would need column 8, past the edge of the 8-wide matrix.
		assertFalse("outside the matrix", helper.isMatrixFree(square, 7, 0));
		// Row 0 is expected to be searched before row 2. Column 0 is taken, so the next column
		// that is a multiple of 4 is 4.
		assertEquals(new Point(4, 0), helper.findNextFree(wide));
	}

	@Test
	public void tilesPackIntoGroupsOfFourColumnsAndSixRows() {
		// Every tile is added with the false flag, followed by a single notifyDataSetChanged
		// before any origin is read.
		MetroGridViewAdapter<String> adapter = new MetroGridViewAdapter<>(context);
		int[][] spans = { { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 2, 2 }, { 4, 2 }, { 4, 2 }, { 4, 2 } };
		Tile[] tiles = new Tile[spans.length];
		for (int i = 0; i < spans.length; i++) {
			tiles[i] = new Tile(context, spans[i][0], spans[i][1], i);
			adapter.addItem(tiles[i], false);
		}
		adapter.notifyDataSetChanged();

		// four small tiles make a 2x2 block, the next 2x2 tile sits beside it
		int[][] origins = { { 0, 0 }, { 1, 0 }, { 0, 1 }, { 1, 1 }, { 2, 0 }, { 0, 2 }, { 0, 4 }, { 4, 0 } };
		// Expected trace: the four 1x1 tiles fill columns 0 to 1 of rows 0 to 1, and the 2x2 tile
		// fills columns 2 to 3. The 4x2 tiles then take rows 2 and 4. The third 4x2 tile no longer
		// fits in six rows, so it starts the next group at column 4.
		for (int i = 0; i < tiles.length; i++) {
			assertEquals("tile " + i, new Point(origins[i][0], origins[i][1]), adapter.getOrigin(tiles[i]));
		}
		// Any cell a tile covers maps to that tile; here (3,1) lies inside the 2x2 tile at (2,0).
		assertSame(tiles[4], adapter.getItemAt(3, 1));

		// moving the last tile to the front shifts the others
		adapter.insertItemAt(tiles[7], 0);
		// The wide tile now fills rows 0 to 1, which pushes the block of small tiles down to row
		// 2.
		assertEquals(new Point(0, 0), adapter.getOrigin(tiles[7]));
		assertEquals(new Point(0, 2), adapter.getOrigin(tiles[0]));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Test
	public void longPressDragsTileIntoAnotherGroup() {
		// The cast works because the context comes from Robolectric.setupActivity.
		Activity activity = (Activity) context;
		LinearLayout root = new LinearLayout(activity);
		MetroGridView first = new MetroGridView(activity);
		MetroGridView second = new MetroGridView(activity);
		root.addView(first);
		root.addView(second);
		activity.setContentView(root);

		MetroGridViewAdapter<String> firstAdapter = new MetroGridViewAdapter<>(activity);
		Tile moved = new Tile(activity, 2, 2, 0);
		Tile stays = new Tile(activity, 2, 2, 1);
		firstAdapter.addItem(moved);
		firstAdapter.addItem(stays);
		MetroGridViewAdapter<String> secondAdapter = new MetroGridViewAdapter<>(activity);
		Tile other = new Tile(activity, 2, 2, 0);
		secondAdapter.addItem(other);
		first.setAdapter(firstAdapter);
		second.setAdapter(secondAdapter);
		// Dragging is enabled on both grids, so that each can start a drag and take a tile.
		first.setDragEnabled(true);
		second.setDragEnabled(true);

		// a long press on a tile of the grid starts the drag
		assertTrue(first.onLongClick(moved));
		// The drag is recorded by the shadow window manager, and the dragged tile is hidden in its
		// source grid.
		assertNotNull(ShadowWindowManagerGlobal.getLastDragClipData());
		assertEquals(View.INVISIBLE, moved.getVisibility());

		DragEvent entered = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENTERED).setLocalState(moved).build();
		// Only ENTERED and ENDED are sent, with no DROP in between, so the move is expected to
		// finish on ENDED.
		second.onDrag(second, entered);
		second.onDrag(second, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(moved).build());

		assertFalse(firstAdapter.getData().contains(moved));
		assertTrue(secondAdapter.getData().contains(moved));
		assertSame(second, moved.getParent());
		// The moved 2x2 tile lands beside the one already at (0,0). The tile left behind moves up
		// to (0,0), and the moved tile is visible again.
		assertEquals(new Point(2, 0), secondAdapter.getOrigin(moved));
		assertEquals(new Point(0, 0), firstAdapter.getOrigin(stays));
		assertEquals(View.VISIBLE, moved.getVisibility());
	}
}
