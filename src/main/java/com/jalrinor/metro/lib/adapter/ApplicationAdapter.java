/*
 * Shows each ResolveInfo of the list as one row, reusing recycled rows and setting the icon and
 * label the package manager loads for that activity.
 */
package com.jalrinor.metro.lib.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrinor.win8.lib.R;

import java.util.List;

/**
 * List rows (icon and label) of the activities that can handle an intent.
 */
public class ApplicationAdapter extends ArrayAdapter<ResolveInfo> {

	/**
	 * Row layout; it must contain imgIcon and txtTitle, since getView uses both lookups without a
	 * null check.
	 */
	private final int layoutResourceId;

	public ApplicationAdapter(final Context context, final int layoutResourceId, final List<ResolveInfo> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// attachToRoot is false because the list adds the returned row itself; parent only
			// supplies the layout params.
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		final ResolveInfo info = getItem(position);
		final PackageManager pm = getContext().getPackageManager();
		((ImageView) row.findViewById(R.id.imgIcon)).setImageDrawable(info.loadIcon(pm));
		((TextView) row.findViewById(R.id.txtTitle)).setText(info.loadLabel(pm));
		return row;
	}
}
