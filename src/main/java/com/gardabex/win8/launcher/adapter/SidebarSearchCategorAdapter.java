/*
 * Builds the sidebar search category list without storing any strings: getCount fixes the row
 * count by API level, and getView maps each position to a category title and icon. A row's
 * background follows the system color and the index set through setSelectedIndex. Below API 16 the
 * widget category is dropped and the later positions shift up by one.
 */
package com.gardabex.win8.launcher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardabex.basic.gui.utils.ColorUtils;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

/**
 * List adapter for categories in sidebar search
 */
public class SidebarSearchCategorAdapter extends ArrayAdapter<String> {

	/**
	 * Inflated for every new row in getView; the layout passed to the super constructor is not the
	 * one this adapter shows.
	 */
	private final int layoutResourceId = R.layout.listview_item_win8_search_category;
	private final Context context;

	/**
	 * Starts at 0 as an int field default, so the first row shows as selected until
	 * setSelectedIndex is called; -1 selects no row.
	 */
	private int selectedIndex;

	public SidebarSearchCategorAdapter(Context context) {
		super(context, R.layout.listview_item_row);
		this.context = context;
	}

	@Override
	public int getCount() {
		// Seven rows on API 16 and later, six below, matching the position shift in getView.
		return android.os.Build.VERSION.SDK_INT >= 16 ? MainAppAdapter.CATEGORY_COUNT : (MainAppAdapter.CATEGORY_COUNT - 1);
	}

	/**
	 * notifyDataSetChanged makes the list rebind its visible rows, so the new highlight appears
	 * without re-adding data.
	 */
	public void setSelectedIndex(int ind) {
		this.selectedIndex = ind;
		this.notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		AppHolder holder = null;

		// Read on every call, so rows rebound after the system color changes pick up the new
		// color.
		int systemColor = RuntimeProperty.SYSTEM_COLOR.getInt();
		
		Resources resources = getContext().getResources();

		if (row == null) {
			// The cast requires the adapter's context to be an Activity, otherwise it throws
			// ClassCastException on the first new row.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new AppHolder();
			holder.imgIcon = (ImageView) row.findViewById(R.id.imgIcon);
			holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);

			row.setTag(holder);

			// Pressed rows get a brighter and selected rows a darker variant of the system color,
			// with transparent as the fallback for all other states.
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(ColorUtils.brighter(systemColor)));
			states.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(ColorUtils.darker(systemColor)));
			states.addState(new int[] {}, resources.getDrawable(android.R.color.transparent));
			// setBackground exists only from API 16, so older devices use the older
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				row.setBackground(states);
			} else {
				row.setBackgroundDrawable(states);
			}
		} else {
			holder = (AppHolder) row.getTag();
			holder.imgIcon.setBackgroundColor(ColorUtils.darker(systemColor));
		}

		// below API 16 the widgets category is skipped
		int convertedPositon = position;
		// Example below API 16: position 1 becomes 2 (functions) and position 5 becomes 6 (files),
		// so index 1 (widgets) is never shown.
		if (Build.VERSION.SDK_INT < 16 && convertedPositon >= 1) {
			convertedPositon += 1;
		}

		String text;
		Drawable d;

		switch (convertedPositon) {
		case 0:
			text = getContext().getString(R.string.appsearchbar_apps);
			d = resources.getDrawable(R.drawable.app_sidebar_apps);
			break;
		case 1:
			text = getContext().getString(R.string.appsearchbar_widgets);
			d = resources.getDrawable(R.drawable.app_sidebar_widgets);
			break;
		case 2:
			text = getContext().getString(R.string.appsearchbar_functions);
			d = resources.getDrawable(R.drawable.app_sidebar_functions);
			break;
		case 3:
			text = getContext().getString(R.string.appsearchbar_live);
			d = resources.getDrawable(R.drawable.app_sidebar_live);
			break;
		case 4:
			text = getContext().getString(R.string.appsearchbar_people);
			d = resources.getDrawable(R.drawable.app_sidebar_people);
			break;
		case 5:
			text = getContext().getString(R.string.appsearchbar_settings);
			d = resources.getDrawable(R.drawable.app_sidebar_settings);
			break;
		case 6:
			text = getContext().getString(R.string.appsearchbar_files);
			d = resources.getDrawable(R.drawable.app_sidebar_files);
			break;		
		// Not reached while getCount stays at seven rows or fewer, since positions then map only
		// to 0 to 6.
		default:
			text = "Other";
			d = resources.getDrawable(R.drawable.app_sidebar_apps);
			break;
		}

		// Sets the background again on every bind, after the state drawable set on creation:
		// selected is darker, pressed is brighter, any other row is transparent.
		if (selectedIndex != -1 && position == selectedIndex) {
			row.setBackgroundColor(ColorUtils.darker(systemColor));
		} else if (row.isPressed()) {
			row.setBackgroundColor(ColorUtils.brighter(systemColor));
		} else {
			row.setBackgroundColor(ColorUtils.TRANSPARENT);
		}

		holder.imgIcon.setBackgroundColor(ColorUtils.darker(systemColor, 0.6f));
		holder.txtTitle.setText(text);
		holder.imgIcon.setImageDrawable(d);

		return row;
	}

	/**
	 * Holds the row's views in the row tag so reused rows skip findViewById.
	 */
	static class AppHolder {
		ImageView imgIcon;
		TextView txtTitle;
	}
}
