package com.jalrinor.metro.lib.tile.home;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.data.TileEntity;

public class DesktopTile extends FilebrowserTile {

	private static final String TAG = Logger.makeLogTag(DesktopTile.class);
	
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
		Drawable wallpaperDrawable;
		try {
			wallpaperDrawable = wallpaperManager.getDrawable();
		} catch (SecurityException e) {
			// Newer systems give the wallpaper only with the storage permission; the tile keeps its colour.
			Logger.w(TAG, e.getMessage());
			return view;
		}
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
