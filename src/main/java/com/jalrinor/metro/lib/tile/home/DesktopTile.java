package com.jalrinor.metro.lib.tile.home;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.data.TileEntity;

public class DesktopTile extends FilebrowserTile {
	
	public DesktopTile(Context context, TileEntity info) {
		super(context, info);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected View createView() {
		// Reuses the file browser layout and places the current wallpaper behind its text. setBackground
		// needs Jelly Bean; older APIs use setBackgroundDrawable.
		View view = super.createView();
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
		Drawable wallpaperDrawable = wallpaperManager.getDrawable();
		// The tile itself gets the tile colour afterwards, so the wallpaper goes on the layout inside it.
		View content = ((ViewGroup) view).getChildAt(0);
		if (ApplicationUtils.hasJellyBean()) {
			content.setBackground(wallpaperDrawable);
		} else {
			content.setBackgroundDrawable(wallpaperDrawable);
		}
		return view;
	}

}
