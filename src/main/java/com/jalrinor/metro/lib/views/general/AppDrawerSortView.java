/*
 * Compound view that shows the drawer's current sort order and lets the user pick a new one from a
 * popup menu. init inflates the layout into this view, reads the stored DRAWER_SORT value to set
 * its label, and makes the whole view open the menu. A menu choice updates the label, stores the
 * new value, notifies the registered callback and sends a sort broadcast, in that order.
 */
package com.jalrinor.metro.lib.views.general;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

/**
 * Shows the selector for the drawer sort order
 * 
 */
public class AppDrawerSortView extends LinearLayout {

	/**
	 * These are the int codes stored in DRAWER_SORT. The menu only ever writes the name,
	 * installation and usage codes.
	 */
	public static final int SORT_ASCENDING = 2;
	public static final int SORT_DESCENDING = 1;
	public static final int SORT_NAME = 3;
	public static final int SORT_INSTALLATION = 4;
	public static final int SORT_USAGE = 5;
	private ImageView imageView;
	private TextView textView;
	private DrawerSortChangeCallback sortChangeCallback;

	public AppDrawerSortView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AppDrawerSortView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AppDrawerSortView(final Context context) {
		super(context);
		init();
	}

	/**
	 * Initialize the layout
	 */
	protected void init() {
		LayoutInflater factory = LayoutInflater.from(getContext());
		// Inflating with this view as root attaches the layout to it, so the click listener below
		// covers the whole control.
		View rootView = factory.inflate(R.layout.view_drawer_spinner_category, this);
		textView = (TextView) rootView.findViewById(R.id.category_spinner_value);

		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showPopupMenu(v);
			}
		});

		int sortCategory = RuntimeProperty.DRAWER_SORT.get().getInt();
		switch (sortCategory) {
		case SORT_NAME:
			textView.setText(R.string.drawer_category_name);
			break;
		case SORT_INSTALLATION:
			textView.setText(R.string.drawer_category_installation);
			break;
		case SORT_USAGE:
			textView.setText(R.string.drawer_category_usage);
			break;
		// A stored value outside the three known codes leaves the label as the layout defines it.
		default:
			break;
		}
	}

	private void showPopupMenu(final View v) {
		final Context context = getContext();
		PopupMenu popupMenu = new PopupMenu(context, v);
		popupMenu.getMenuInflater().inflate(R.menu.popup_sort, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final MenuItem item) {
				// -1 marks an item id that none of the three branches match. In that case the
				// label still changes, but nothing is stored, called back or broadcast.
				int sortValue = -1;
				if (item.getItemId() == R.id.menu_sort_name) {
					sortValue = SORT_NAME;
				} else if (item.getItemId() == R.id.menu_sort_installation) {
					sortValue = SORT_INSTALLATION;
				} else if (item.getItemId() == R.id.menu_sort_usage) {
					sortValue = SORT_USAGE;
				}
				textView.setText(item.getTitle());

				if (sortValue >= 0) {
					RuntimeProperty.DRAWER_SORT.get().setInt(sortValue);
					// setSortChangeCallback must have been called before any menu choice, because
					// the callback is invoked without a check.
					sortChangeCallback.onSortChange(sortValue);

					Intent filterIntent = new Intent("com.jalrinor.metro.filter.sort");
					context.sendBroadcast(filterIntent);
				}
				return false;
			}
		});
		popupMenu.show();
	}

	public void setSortChangeCallback(final DrawerSortChangeCallback sortChangeCallback) {
		this.sortChangeCallback = sortChangeCallback;
	}

	public static interface DrawerSortChangeCallback {

		public void onSortChange(int sort);

	}
}
