/*
 * Home-screen tile for an installed activity that shows its icon and label. A tap opens the
 * preview screen or launches the app, depending on SYSTEM_SHOWPREVIEW at tap time.
 */
package com.gardabex.win8.launcher.tile.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.gardabex.basic.gui.views.IHorizonalDragDropGridView;
import com.gardabex.win8.launcher.PreviewActivity;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.utils.IntentUtils;
import com.gardabex.win8.launcher.utils.TileUtils;

public class AppResolveInfoTile extends AbstractMetroTileView<ResolveInfo> {

	public AppResolveInfoTile(Context context, ResolveInfo info, IHorizonalDragDropGridView grid) {
		super(context, info, grid);
	}

	public AppResolveInfoTile(Context context, ResolveInfo info) {
		super(context, info);
	}

	@Override
	protected void handleClick(View v) {

		// show preview?
		if (RuntimeProperty.SYSTEM_SHOWPREVIEW.getBoolean()) {
			PreviewActivity.show(getContext(), data);
		} else {
			Intent i = IntentUtils.readApplicationIntent(data);
			getContext().startActivity(i);
		}
	}

	@Override
	protected CharSequence getDescription(ResolveInfo info) {
		// The label is loaded through the package manager each time the tile is built.
		CharSequence text = info.activityInfo.loadLabel(getContext().getPackageManager());
		return text;
	}

	@Override
	protected void initImage(ResolveInfo info, ImageView imageView) {
		Drawable drawable = TileUtils.getDrawable(getContext(), info);
		imageView.setImageDrawable(drawable);

	}

	@Override
	public int getColumCount() {
		return 1;
	}

}
