/*
 * Builds one small app-drawer tile for an installed activity. The constructor inflates a small
 * layout into this container and fills it with the activity's icon and label. The background comes
 * from a random color in the application palette, and tap and long-press handlers are wired up. A
 * tap opens either the preview screen or the app itself, depending on SYSTEM_SHOWPREVIEW. The
 * drawer's text filter matches against the same label that is shown on the tile.
 */
package com.gardabex.win8.launcher.tile.appdrawer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardabex.basic.gui.views.DataViewContainer;
import com.gardabex.basic.gui.views.HorizontalDragDropGridView;
import com.gardabex.basic.gui.views.IDataViewContainer;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.PreviewActivity;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.WindowsLauncherApplication;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.utils.IntentUtils;
import com.gardabex.win8.launcher.utils.TileUtils;

import java.util.List;

public class AppDrawerApplicationTile extends DataViewContainer<ResolveInfo> implements IDataViewContainer<ResolveInfo> {

	/**
	 * The activity this tile stands for; getContainer returns it and filter reloads its label.
	 */
	private final ResolveInfo info;
	private int colorIndex;
	private OnClickListener onClickListener;

	public AppDrawerApplicationTile(Context context, ResolveInfo info) {
		this(context, info, null);
	}

	public AppDrawerApplicationTile(Context context, final ResolveInfo info, HorizontalDragDropGridView parent) {
		super(context);
		// Stored in the inherited parentView field. The two-argument constructor passes null, so
		// long presses on such a tile return false and are not consumed.
		this.parentView = parent;
		this.info = info;
		init(info);
	}

	private void init(final ResolveInfo info) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated layout to the tile itself, so v is this
		// container and the listeners below are set on it.
		View v = inflater.inflate(R.layout.view_tile_app_small, this);

		// setup image and backgroundcolor
		ImageView imageView = (ImageView) v.findViewById(R.id.view_app_small_image);
		TextView t = (TextView) v.findViewById(R.id.view_app_small_text);
		Drawable loadIcon = TileUtils.getDrawable(getContext(), info);
		imageView.setImageDrawable(loadIcon);

		List<Integer> colors = WindowsLauncherApplication.getApplication().getColors();
		// Get a random color from the colors array
		colorIndex = (int) (Math.random() * colors.size());
		// The index runs from 0 to size-1: with 5 colors it is 0 to 4. An empty color list fails
		// here on get(0).
		int newColor = colors.get(colorIndex);
		imageView.setBackgroundColor(newColor);

		// text
		CharSequence text = info.activityInfo.loadLabel(getContext().getPackageManager());
		t.setText(text);
		// Read once when the tile is built, so a later TEXT_COLOR change does not reach tiles that
		// already exist.
		int textColor = RuntimeProperty.TEXT_COLOR.get().getInt();
		t.setTextColor(textColor);

		// Kept in a field so getOnClickListener can hand out the same tap behavior.
		this.onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				// show preview?
				if (RuntimeProperty.SYSTEM_SHOWPREVIEW.getBoolean()) {
					PreviewActivity.show(getContext(), info);
				} else {
					Intent i = IntentUtils.readApplicationIntent(info);
					getContext().startActivity(i);
				}

			}
		};
		v.setOnClickListener(onClickListener);
		v.setClickable(true);

		v.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press is handed to the parent grid given at construction, if any.
				if (parentView == null) {
					return false;
				}
				return parentView.onLongClick(v);
			}
		});

	}

	@Override
	public ResolveInfo getContainer() {
		return info;
	}

	@Override
	public boolean filter(String filter) {
		// Case-insensitive substring match on the current label. For example, "MAP" matches
		// "Maps", and an empty filter matches every tile. The filter must not be null, since
		// toLowerCase is called on it.
		return TextUtils.toEmptyNullable(info.activityInfo.loadLabel(getContext().getPackageManager())).toLowerCase().contains(filter.toLowerCase());
	}

	@Override
	public View initView() {
		// Returns null because init builds the view in the constructor instead.
		return null;
	}

	public OnClickListener getOnClickListener() {
		return onClickListener;
	}



}
