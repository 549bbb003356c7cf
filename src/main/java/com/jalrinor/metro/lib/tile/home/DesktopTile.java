package com.jalrinor.metro.lib.tile.home;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.data.TileEntity;

public class DesktopTile extends FilebrowserTile {
	
	public DesktopTile(Context context, TileEntity info) {
		super(context, info);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected View createView() {
		// Reuses the file browser layout and places the current wallpaper behind it. setBackground
		// needs Jelly Bean; older APIs use setBackgroundDrawable.
		View view = super.createView();
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
		Drawable wallpaperDrawable = wallpaperManager.getDrawable();
		if (ApplicationUtils.hasJellyBean()) {
			view.setBackground(wallpaperDrawable);
		} else {
			view.setBackgroundDrawable(wallpaperDrawable);
		}
		return view;
	}

}
