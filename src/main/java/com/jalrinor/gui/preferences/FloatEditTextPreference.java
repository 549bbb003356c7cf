package com.jalrinor.gui.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * Type of a text field preference for a float value, which BasePreferenceFragment shows as a float;
 * no settings screen declares one.
 */
public class FloatEditTextPreference extends EditTextPreference {

	public FloatEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
