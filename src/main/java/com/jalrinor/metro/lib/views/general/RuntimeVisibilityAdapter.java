/*
 * Ties a view's visibility to a boolean RuntimeProperty. The constructor registers a listener that
 * shows the view when the property is true and removes it from layout (GONE) when false. The view
 * is only updated on change events, so its starting visibility stays as it was until the property
 * first changes.
 */
package com.jalrinor.metro.lib.views.general;

import android.view.View;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;

public class RuntimeVisibilityAdapter {
    /**
     * Registered once in the constructor and kept for the adapter's lifetime.
     */
    private final IObjectChangeListener visiblityListener;

    public RuntimeVisibilityAdapter(final RuntimeProperty property, final View view) {
        visiblityListener = new IObjectChangeListener() {

            @Override
            public void onChange(ObjectChangeEvent e) {
                // Reads the property's current value instead of using the event's contents.
                if (property.get().getBoolean()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        };
        property.addListener(visiblityListener);
    }

}
