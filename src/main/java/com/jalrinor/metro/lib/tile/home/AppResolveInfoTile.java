/*
 * Home tile for an installed activity described by a ResolveInfo. Its grid size is always the one
 * at index 1 of TileEntity.widths and heights, its label is the activity label from the package
 * manager, and its icon comes through the home activity's ImageFetcher when one exists. A click
 * either opens the preview screen or launches the application, depending on the SYSTEM_SHOWPREVIEW
 * runtime property.
 */
package com.jalrinor.metro.lib.tile.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrinor.gui.image.ImageFetcher;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.PreviewActivity;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.utils.IntentUtils;
import com.jalrinor.metro.lib.utils.TileUtils;

public class AppResolveInfoTile extends AbstractMetroTileView<ResolveInfo> {

	public AppResolveInfoTile(Context context, ResolveInfo info,
			ViewGroup layout) {
		super(context, info, layout);
	}
	
	public AppResolveInfoTile(Context context, ResolveInfo info) {
		super(context, info);
	}
	
	@Override
	public int getColumCount() {
		return TileEntity.widths[1];
	}
	@Override
	public int getRowCount() {
		return TileEntity.heights[1];
	}
	
	@Override
	protected void handleClick(final View v) {
		// The property is read on every click, so changing it takes effect without rebuilding the
		// tile.
		if(RuntimeProperty.SYSTEM_SHOWPREVIEW.get().getBoolean()) {
			PreviewActivity.show(getContext(), data);
		} else {
			Intent i = IntentUtils.readApplicationIntent(data);
			getContext().startActivity(i);
		}
	}
	
	@Override
	protected CharSequence getDescription(final ResolveInfo info) {
		CharSequence text = info.activityInfo.loadLabel(getContext().getPackageManager());
		return text;
	}
	
	@Override
	protected void initImage(final ResolveInfo info, ImageView imageView) {
		// The context must be a MetroHomeActivity; without a fetcher the icon is loaded
		// synchronously through TileUtils.
		MetroHomeActivity activity = ((MetroHomeActivity) getContext());
		ImageFetcher imageFetcher = activity.getImageFetcher();
		if (imageFetcher != null) {
			imageFetcher.loadImage(info, imageView);
		} else {
			Drawable loadIcon = TileUtils.getDrawable(getContext(), info);
			imageView.setImageDrawable(loadIcon);
		}
	}
	
}
