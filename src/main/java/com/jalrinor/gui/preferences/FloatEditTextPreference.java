package com.jalrinor.gui.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * Text field preference for a value stored as float; text that is no number is not stored.
 */
public class FloatEditTextPreference extends EditTextPreference {

	public FloatEditTextPreference(Context context) {
		super(context);
	}

	public FloatEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		float def = 0f;
		if (defaultReturnValue != null) {
			try {
				def = Float.parseFloat(defaultReturnValue);
			} catch (NumberFormatException e) {
				// no usable default: 0
			}
		}
		return String.valueOf(getPersistedFloat(def));
	}

	@Override
	protected boolean persistString(String value) {
		try {
			return persistFloat(Float.parseFloat(value.trim()));
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
