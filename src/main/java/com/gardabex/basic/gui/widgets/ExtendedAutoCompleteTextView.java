package com.gardabex.basic.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Extension to the AutoCompleteTextView which has an on click
 * listener that opens the view's popup window so that wen it's empty, it shows
 * all entries the adapters drop down. This way, some kind of combo box
 * functionality can be simulated.
 */
public class ExtendedAutoCompleteTextView extends AutoCompleteTextView {

	/**
	 * Set as the click listener only while the threshold is 0; see setThreshold.
	 */
	private OnClickListener onClickListener;
	
	public ExtendedAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ExtendedAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExtendedAutoCompleteTextView(Context context) {
		super(context);
		init();
	}

	/**
	 * Creates the onclick listener.
	 */
	private void init() {
		onClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click toggles: an open popup is closed, otherwise the drop-down is opened.
				if (!isPopupShowing()) {
					showDropDown();
				} else {
					dismissDropDown();
				}
			}
		};
	}

	
	
	/* (non-Javadoc)
	 * @see android.widget.AutoCompleteTextView#setThreshold(int)
	 */
	@Override
	public void setThreshold(int threshold) {
		super.setThreshold(threshold);
		
		// Also set the on click listener based on whether
		// the threshold is 0 or not.
		if (threshold == 0) {
			// With threshold 0, a click opens the drop-down. Any other threshold clears the click
			// listener, including one a caller set earlier.
			this.setOnClickListener(onClickListener);
		} else {
			this.setOnClickListener(null);
		}
	}
}
