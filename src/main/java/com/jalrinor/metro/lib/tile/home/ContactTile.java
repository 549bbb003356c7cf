/*
 * Home tile whose createView attaches the contact layout to the tile itself and returns the tile,
 * binding no data, so everything shown comes from the layout alone.
 */
package com.jalrinor.metro.lib.tile.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.win8.lib.R;

public class ContactTile extends TileEntityTile {

	public ContactTile(Context context, TileEntity info) {
		super(context, info);
	}

	@Override
	protected View createView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tileView = inflater.inflate(R.layout.view_tile_contact, this);
		return tileView;
	}

}
