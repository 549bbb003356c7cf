/*
 * A sidebar panel for devices, painted with the system colour. The colour is applied when the
 * layout is inflated and again on every show, so a colour changed while the bar was hidden appears
 * the next time it slides in. initLayout only parks the bar off screen.
 */
package com.jalrinor.metro.lib.views.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

public class DevicesBar extends SidebarView {

    public DevicesBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DevicesBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DevicesBar(Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        hideImmediate();
    }

    @Override
    protected View inflateLayout(LayoutInflater factory) {
        // Inflating with a non-null root attaches the layout to this bar and returns the root, so
        // inflate is this bar itself.
        View inflate = factory.inflate(R.layout.view_main_devicebar, this);
        int systemColor = RuntimeProperty.SYSTEM_COLOR.get().getInt();
        inflate.setBackgroundColor(systemColor);
        return inflate;
    }

    @Override
    public synchronized void show() {
        super.show();
        int systemColor = RuntimeProperty.SYSTEM_COLOR.get().getInt();
        // Set after super.show() has started the slide-in animation, so the colour change takes
        // effect during the animation.
        setBackgroundColor(systemColor);
    }
}
