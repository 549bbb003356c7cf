/*
 * Binds a view's visibility to a boolean runtime property: on each change event the view becomes
 * VISIBLE when the property is true and GONE, taking no layout space, when false.
 */
package com.gardabex.win8.launcher.components;

import android.view.View;

import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

public class RuntimeVisibilityAdapter {

	public RuntimeVisibilityAdapter(final RuntimeProperty property, final View view) {
		property.addListener(new IObjectChangeListener() {

			@Override
			public void onChange(ObjectChangeEvent e) {
				if (property.getBoolean()) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			}
		});
	}

}
