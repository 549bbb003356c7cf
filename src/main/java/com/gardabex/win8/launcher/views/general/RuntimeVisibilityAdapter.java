package com.gardabex.win8.launcher.views.general;

import android.view.View;

import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

/**
 * Makes the given view visible or invisible based on the given @link {@link RuntimeProperty}
 *
 */
public class RuntimeVisibilityAdapter {

	private final IObjectChangeListener visiblityListener;
	
	/**
	 * Makes the given view visible or invisible based on the given @link {@link RuntimeProperty} 
	 * @param property
	 * @param view
	 */
	public RuntimeVisibilityAdapter(final RuntimeProperty property, final View view) {
		// Only reacts to change events, so the view keeps its current visibility until the
		// property first changes. GONE also frees the view's layout space.
		visiblityListener = new IObjectChangeListener() {
			
			@Override
			public void onChange(ObjectChangeEvent e) {
				
				if (property.getBoolean()) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
					
			}
		};
		
		property.addListener(visiblityListener);
	}

	
}
