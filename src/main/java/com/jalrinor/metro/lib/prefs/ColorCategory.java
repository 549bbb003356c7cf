/*
 * A preference category that fills itself with color-chooser entries only when init is called. Its
 * constructors just forward to PreferenceCategory.
 */
package com.jalrinor.metro.lib.prefs;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

import com.jalrinor.gui.color.widget.ColorChooserPreference;

import java.util.Map;

public class ColorCategory extends PreferenceCategory {

	public ColorCategory(final Context context, final AttributeSet attrs,
	        final int defStyle) {

		super(context, attrs, defStyle);
	}

	public ColorCategory(final Context context, final AttributeSet attrs) {

		super(context, attrs);
	}

	public void init() {

		Map<String, ?> keys =
		        RuntimeProperty.getPreferences(getContext()).getAll();
		// Titles count up from one in map iteration order, not from the key's suffix, so the first
		// matching key becomes "Color1" whatever its number.
		int cCount = 1;
		for (Map.Entry<String, ?> pref : keys.entrySet()) {
			if (pref.getKey().startsWith("color_tile")
			        && pref.getValue() instanceof Integer) {
				ColorChooserPreference cpref =
				        new ColorChooserPreference(getContext());
				cpref.setKey(pref.getKey());
				cpref.setTitle("Color" + cCount++);
				addPreference(cpref);
			}
		}

	}

}
