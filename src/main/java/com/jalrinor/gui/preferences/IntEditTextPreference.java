package com.jalrinor.gui.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * Text field preference for a value stored as int; text that is no number is not stored.
 */
public class IntEditTextPreference extends EditTextPreference {

	public IntEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		int def = 0;
		if (defaultReturnValue != null) {
			try {
				def = Integer.parseInt(defaultReturnValue);
			} catch (NumberFormatException e) {
				// no usable default: 0
			}
		}
		return String.valueOf(getPersistedInt(def));
	}

	@Override
	protected boolean persistString(String value) {
		try {
			return persistInt(Integer.parseInt(value.trim()));
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
