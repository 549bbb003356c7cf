/*
 * Builds a small drawer tile for one of the launcher's built-in functions. It shows the function's
 * symbol and description on a random palette color, and a tap runs the function's own click
 * action. Long presses go to the parent grid if there is one.
 */
package com.gardabex.win8.launcher.tile.appdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardabex.basic.gui.views.DataViewContainer;
import com.gardabex.basic.gui.views.HorizontalDragDropGridView;
import com.gardabex.basic.gui.views.IDataViewContainer;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.WindowsLauncherApplication;
import com.gardabex.win8.launcher.tiles.BasicApplicationTiles;

import java.util.List;

public class FunctionTile extends DataViewContainer<BasicApplicationTiles> implements IDataViewContainer<BasicApplicationTiles> {

	private final BasicApplicationTiles info;
	private int colorIndex;
	private OnClickListener onClickListener;

	public FunctionTile(Context context, BasicApplicationTiles info) {
		this(context, info, null);
	}

	public FunctionTile(Context context, final BasicApplicationTiles info, HorizontalDragDropGridView parent) {
		super(context);
		this.parentView = parent;
		this.info = info;
		init(info);
	}

	private void init(final BasicApplicationTiles info) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.view_tile_contact_small, this);
		ImageView imageView = (ImageView) v.findViewById(R.id.view_app_small_image);
		TextView t = (TextView) v.findViewById(R.id.view_app_small_text);

		// -1 marks a function with no symbol; the image view then keeps whatever the layout
		// defines.
		int image = info.getSymbolImage();
		if (image != -1) {
			imageView.setImageResource(image);
		}
		List<Integer> colors = WindowsLauncherApplication.getApplication().getColors();
		// Get a random color from the colors array
		colorIndex = (int) (Math.random() * colors.size());
		// The index runs from 0 to size-1: with 5 colors it is 0 to 4. An empty color list fails
		// here on get(0).
		int newColor = colors.get(colorIndex);
		imageView.setBackgroundColor(newColor);

		// text
		CharSequence text = info.getDescription();
		t.setText(text);

		this.onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The function object decides what a tap does; the tile only supplies its context.
				info.performPreviousClick(getContext());
			}
		};
		v.setOnClickListener(onClickListener);
		v.setClickable(true);

		v.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Short-circuits to false when there is no parent grid, so the press is left
				// unconsumed, as in the other drawer tiles.
				return parentView != null && parentView.onLongClick(v);
			}
		});

	}

	@Override
	public BasicApplicationTiles getContainer() {
		return info;
	}

	@Override
	public boolean filter(String filter) {
		// Filters on the description, the same text the tile shows, ignoring case.
		return TextUtils.toEmptyNullable(info.getDescription()).toLowerCase().contains(filter.toLowerCase());
	}

	@Override
	public View initView() {
		return null;
	}

	public OnClickListener getOnClickListener() {
		return onClickListener;
	}



}
