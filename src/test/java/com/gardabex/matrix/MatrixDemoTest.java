/*
 * Builds MainActivity through Robolectric's full lifecycle and searches its container for the
 * first MatrixGridView. The test then checks that the grid holds seven children.
 */
package com.gardabex.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.gardabex.matrix.grid.MatrixGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The matrix grid demo screen, started by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatrixDemoTest {

	@Test
	public void demoShowsItsDragGridOfTiles() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		MatrixGridView<?> grid = find((ViewGroup) activity.findViewById(R.id.container));
		assertNotNull(grid);
		// eight tiles are offered; the 3x4 matrix has room for seven of them
		assertEquals(7, grid.getChildCount());
	}

	/**
	 * Searches depth-first in child order and returns the first grid found. It descends only into
	 * ViewGroups and returns null when no grid exists.
	 */
	private static MatrixGridView<?> find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof MatrixGridView) {
				return (MatrixGridView<?>) child;
			}
			MatrixGridView<?> inner = child instanceof ViewGroup ? find((ViewGroup) child) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}
}
