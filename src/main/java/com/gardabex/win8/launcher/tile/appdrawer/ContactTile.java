/*
 * Builds one small drawer tile for a contact: its name over a background color picked at random
 * from the application palette. A tap opens the contact's entry through an ACTION_VIEW intent.
 * Long presses go to the parent grid when one was given.
 */
package com.gardabex.win8.launcher.tile.appdrawer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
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
import com.gardabex.win8.launcher.tile.bean.ContactBean;

import java.util.List;

public class ContactTile extends DataViewContainer<ContactBean> implements IDataViewContainer<ContactBean> {

	private final ContactBean info;
	private int colorIndex;
	private OnClickListener onClickListener;

	public ContactTile(Context context, ContactBean info) {
		this(context, info, null);
	}

	public ContactTile(Context context, final ContactBean info, HorizontalDragDropGridView parent) {
		super(context);
		this.parentView = parent;
		this.info = info;
		init(info);
	}

	private void init(final ContactBean info) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.view_tile_contact_small, this);
		ImageView imageView = (ImageView) v.findViewById(R.id.view_app_small_image);
		TextView t = (TextView) v.findViewById(R.id.view_app_small_text);

		List<Integer> colors = WindowsLauncherApplication.getApplication().getColors();
		// Get a random color from the colors array
		colorIndex = (int) (Math.random() * colors.size());
		// The index runs from 0 to size-1: with 5 colors it is 0 to 4. An empty color list fails
		// here on get(0).
		int newColor = colors.get(colorIndex);
		imageView.setBackgroundColor(newColor);

		// text
		CharSequence text = info.getName();
		t.setText(text);

		this.onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				String contactID = info.getId();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactID);
				intent.setData(uri);
				getContext().startActivity(intent);
			}
		};
		v.setOnClickListener(onClickListener);
		v.setClickable(true);

		v.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Without a parent grid the long press is not consumed, so no drag starts.
				if (parentView == null) {
					return false;
				}
				return parentView.onLongClick(v);
			}
		});

	}

	@Override
	public ContactBean getContainer() {
		return info;
	}

	@Override
	public boolean filter(String filter) {
		// Same case-insensitive substring match as the app tiles, but on the contact name: "ann"
		// matches "Joanna". The filter must not be null.
		return TextUtils.toEmptyNullable(info.getName()).toLowerCase().contains(filter.toLowerCase());
	}

	@Override
	public View initView() {
		// The view is built in the constructor, so this hook returns null.
		return null;
	}

	/**
	 * Exposes the listener set on the tile, so callers can reproduce a tap without touching the
	 * view.
	 */
	public OnClickListener getOnClickListener() {
		return onClickListener;
	}



}
