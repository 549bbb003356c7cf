/*
 * Plain container for the image and text views that make up one theme row.
 */
package com.gardabex.win8.launcher.theme;

import android.widget.ImageView;
import android.widget.TextView;

final class ThemeHolder {
	ImageView icon;
	ImageView iconType;
	TextView title;
	ImageView iconPack;
	ImageView skin;
	ImageView font;
}
