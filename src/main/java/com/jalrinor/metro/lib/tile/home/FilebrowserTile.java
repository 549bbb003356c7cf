/*
 * Text-only home tile: createView inflates the no-image layout into the tile and fills its single
 * text view with the description of the tile's container. DesktopTile extends it and paints the
 * wallpaper behind that layout's first child.
 */
package com.jalrinor.metro.lib.tile.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.win8.lib.R;

public class FilebrowserTile extends TileEntityTile {

	public FilebrowserTile(Context context, TileEntity info) {
		super(context, info);
	}

	@Override
	protected View createView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tileView = inflater.inflate(R.layout.view_tile_noimg, this);
		TextView appDescription = (TextView) tileView.findViewById(R.id.view_app_text);
		appDescription.setText(getDescription(getContainer()));
		return tileView;
	}

}
