package com.jalrinor.metro.lib.views.general;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow of WallpaperManager that records the offsets and bitmap the launcher sets (Robolectric's
 * own shadow does not load on SDK 35: it refers to a class of SDK 36).
 */
@Implements(WallpaperManager.class)
public class WallpaperRecorder {
	static final List<Float> offsets = new ArrayList<>();
	static Bitmap bitmap;

	@Implementation
	protected void setWallpaperOffsets(IBinder windowToken, float xOffset, float yOffset) {
		offsets.add(xOffset);
	}

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		WallpaperRecorder.bitmap = bitmap;
	}
}
