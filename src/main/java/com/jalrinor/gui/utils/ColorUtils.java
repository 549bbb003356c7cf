package com.jalrinor.gui.utils;

import android.graphics.Color;

/**
 * Colour arithmetic on ARGB ints.
 */
public class ColorUtils {

	/** Multiplies the HSV value (brightness) of the colour by factor; alpha is kept. */
	public static int brighter(int color, float factor) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] = Math.min(1f, hsv[2] * factor);
		return Color.HSVToColor(Color.alpha(color), hsv);
	}

	/** Multiplies the alpha of the colour by factor. */
	public static int adjustAlpha(int color, float factor) {
		int alpha = Math.round(Color.alpha(color) * factor);
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}
}
