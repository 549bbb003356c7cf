/*
 * Caches one theme row's child views, kept in the row's tag.
 */
package com.jalrinor.metro.lib.theme;

import android.widget.ImageView;
import android.widget.TextView;

final class ThemeHolder {
	ImageView icon;
	TextView title;
	ImageView skin;
	ImageView iconPack;
	ImageView font;
	ImageView iconType;
}
