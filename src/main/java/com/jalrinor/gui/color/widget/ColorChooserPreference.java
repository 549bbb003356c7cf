package com.jalrinor.gui.color.widget;

import android.content.Context;

import com.jalrinor.gui.color.ColorPickerPreference;

/**
 * Colour preference of the tile colour category; picks and stores like {@link ColorPickerPreference}.
 */
public class ColorChooserPreference extends ColorPickerPreference {

	public ColorChooserPreference(Context context) {
		super(context);
	}
}
