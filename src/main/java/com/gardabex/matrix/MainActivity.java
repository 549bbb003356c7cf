/*
 * Hosts the demo screen: the activity inflates its layout and, on first creation, places a
 * fragment in the container that builds a drag-enabled matrix grid filled with string tiles of
 * mixed sizes. Tile sizes come from the row and column counts set on each tile before its init
 * call. The adapter is filled before it is handed to the grid. A second fragment builds a
 * horizontal drag-and-drop grid with drag disabled and vertical ordering.
 */
package com.gardabex.matrix;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.gardabex.matrix.data.MainApplicationGridTile;
import com.gardabex.matrix.data.StringContainer;
import com.gardabex.matrix.drag.HorizontalDragDropGridView;
import com.gardabex.matrix.drag.HorizontalGridAdapter;
import com.gardabex.matrix.drag.IDragDrop;
import com.gardabex.matrix.drag.IHorizonalDragDropGridView;
import com.gardabex.matrix.grid.MatrixGridView;
import com.gardabex.matrix.grid.MatrixGridViewAdapter;

public class MainActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only on a fresh start; after recreation the fragment manager restores the fragment it
		// already holds, so adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderMatrixFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Settings is consumed with no action taken; every other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderMatrixFragment extends Fragment {

		public PlaceholderMatrixFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// attachToRoot is false because the fragment manager attaches the returned root
			// itself.
			ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main, container,
					false);

			MatrixGridView gridView = new MatrixGridView<>(getActivity());
			gridView.setBackgroundColor(Color.GREEN);
			gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Wrap, drag-enabled and horizontal ordering are the IDragDrop constants 1, 1 and 1.
            gridView.setStrechmode(IDragDrop.STRECHMODE_WRAP);

			gridView.setDragmode(IDragDrop.DRAGMODE_DRAGENABLED);
			gridView.setOrdermode(IDragDrop.ORDERMODE_HORIZONTAL);

			MatrixGridViewAdapter<StringContainer> gridAdapter = new MatrixGridViewAdapter<StringContainer>(getActivity());

			// Counts must be set before init, because init reads the row and column counts to size
			// the tile; for example, 2 columns by 1 row gives a 600 by 300 tile.
			StringContainer v2 = new StringContainer(getActivity());
			v2.setColumnCount(2);
			v2.setRowCount(1);
			v2.init();
			gridAdapter.addItem(v2);
			
			StringContainer v3 = new StringContainer(getActivity());
			v3.setColumnCount(2);
			v3.setRowCount(2);
			v3.init();
			gridAdapter.addItem(v3);

			// No counts are set here, so the tile keeps whatever span the base container reports
			// by default.
			StringContainer v1 = new StringContainer(getActivity());
			v1.init();
			gridAdapter.addItem(v1);

			StringContainer v4 = new StringContainer(getActivity());
			v4.setColumnCount(1);
			v4.setRowCount(2);
			v4.init();
			gridAdapter.addItem(v4);

			// Four more default tiles, making eight tiles in all.
			for (int i = 0; i < 4; i++) {
				StringContainer v5 = new StringContainer(getActivity());
				v5.init();
				gridAdapter.addItem(v5);
			}

			rootView.addView(gridView);
			gridView.setAdapter(gridAdapter);
			return rootView;
		}
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main, container,
					false);

			HorizontalDragDropGridView gridView = new HorizontalDragDropGridView<>(
					getActivity());
            // Constants are reached through IHorizonalDragDropGridView, which inherits them from
            // IDragDrop: stretch is 3, drag-disabled 2 and vertical 2.
            gridView.setStrechmode(IHorizonalDragDropGridView.STRECHMODE_STRETCH);
			gridView.setDragmode(IHorizonalDragDropGridView.DRAGMODE_DRAGEDISABLED);
			gridView.setOrdermode(IHorizonalDragDropGridView.ORDERMODE_VERTICAL);
			gridView.setBackgroundColor(Color.BLUE);
			gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			HorizontalGridAdapter gridAdapter = new HorizontalGridAdapter(getActivity());



			for (int i = 0; i < 0; i++) {
                MainApplicationGridTile v = new MainApplicationGridTile(getActivity(), null);
				gridAdapter.addItem(v);
			}

			rootView.addView(gridView);
			gridView.setAdapter(gridAdapter);
			return rootView;
		}
	}
}
