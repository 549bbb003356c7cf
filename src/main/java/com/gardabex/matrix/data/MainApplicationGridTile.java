/*
 * Shows a small app tile that wraps a ResolveInfo, which may be null. The constructor inflates the
 * tile layout into the tile itself, colors its image and text and installs a click listener that
 * only logs. The long-click listener returns false, so long presses are not consumed. The filter
 * always keeps the tile, and initView supplies no view.
 */
package com.gardabex.matrix.data;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardabex.matrix.R;
import com.gardabex.matrix.drag.HorizontalDragDropGridView;
import com.gardabex.matrix.drag.IDataViewContainer;

public class MainApplicationGridTile extends DataViewContainer<ResolveInfo> implements IDataViewContainer<ResolveInfo> {

	protected static final String TAG = "DrawerApplicationTile";
	private final ResolveInfo info;
	private View.OnClickListener onClickListener;

	private int colorIndex;



	public MainApplicationGridTile(Context context, ResolveInfo info) {
		// Delegates with no parent grid, so parentView starts as null.
		this(context, info, null);
	}

	public MainApplicationGridTile(Context context, ResolveInfo info,
			HorizontalDragDropGridView parent) {
		super(context);
		parentView = parent;
		this.info = info;
		init(info);
	}

	private void init(ResolveInfo info) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Because this is passed as the root, the layout is attached to the tile and the tile
		// itself is returned, so the listeners below are set on the whole tile.
		View v = inflater.inflate(R.layout.view_tile_main_small, this);
		ImageView imageView = (ImageView) v.findViewById(R.id.view_app_small_image);
		TextView t = (TextView) v.findViewById(R.id.view_app_small_text);
		imageView.setBackgroundColor(Color.MAGENTA);
		t.setText("Wuff");
		t.setTextColor(Color.RED);


		onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "Wuff");
			}
		};
		v.setOnClickListener(onClickListener);

		v.setClickable(true);

		// Returning false leaves the long press unconsumed, so the event can go on to other
		// handlers.
		v.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

	}

	@Override
	public ResolveInfo getContainer() {
		return info;
	}

	@Override
	public View initView() {
		return null;
	}

	@Override
	public boolean filter(String filter) {

		return true;
	}

	/**
	 * Exposes the same listener so other code can fire the tile's click action.
	 */
	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
}
