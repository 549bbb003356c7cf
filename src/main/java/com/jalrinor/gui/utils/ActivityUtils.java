/*
 * Hides the soft keyboard by asking InputMethodManager to hide input for the window that holds the
 * activity's content view.
 */
package com.jalrinor.gui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityUtils {
	/**
	 * hides the keyboard if showing
	 * 
	 * @param context
	 */
	public static void hideKeyboard(Activity context) {
			View mainView = context.findViewById(android.R.id.content);
			
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the window token, so the focused view need not be known.
			imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
			
		}
}
