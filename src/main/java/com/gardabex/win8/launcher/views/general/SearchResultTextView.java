/*
 * Shows a localized search-result line for the current app filter text, and hides itself whenever
 * that text is empty. It starts invisible and registers a listener on FILTER_SEARCH_CRITERIA
 * during init, so each later change of the property rewrites the text and the visibility.
 */
package com.gardabex.win8.launcher.views.general;

import android.content.Context;
import android.util.AttributeSet;

import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.views.app.MetroTextView;

public class SearchResultTextView extends MetroTextView {
	private IObjectChangeListener listener;

	public SearchResultTextView(Context context) {
		super(context);
		init();
	}
	public SearchResultTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public SearchResultTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
		// Stays hidden until the first non-empty criteria arrives through the listener.
		this.setVisibility(INVISIBLE);
		this.listener = new IObjectChangeListener() {
			
			@Override
			public void onChange(ObjectChangeEvent e) {
				String filterCriteria = RuntimeProperty.FILTER_SEARCH_CRITERIA.getString();
				if (TextUtils.isEmptyNullable(filterCriteria)) {
					SearchResultTextView.this.setVisibility(INVISIBLE);
				} else {
					// The criteria is passed as the format argument of apps_search_result.
					SearchResultTextView.this.setText((CharSequence) getContext().getString(R.string.apps_search_result, filterCriteria));
					SearchResultTextView.this.setVisibility(VISIBLE);
				}
			}
		};
		RuntimeProperty.FILTER_SEARCH_CRITERIA.addListener(listener);
	}
	
}
