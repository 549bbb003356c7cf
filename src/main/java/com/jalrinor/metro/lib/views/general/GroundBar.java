/*
 * A bottom-edge sidebar that slides vertically, with an apps button and a widgets button. The apps
 * button switches the host activity to app-drawer mode. The widgets button shows a toast, sends a
 * broadcast and hides the bar. The background follows the system colour at init and on each
 * visibility change.
 */
package com.jalrinor.metro.lib.views.general;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroHomeMode;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

public class GroundBar extends SidebarView {

    public GroundBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GroundBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroundBar(Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        hideImmediate();
        View apps = findViewById(R.id.groundbar_apps);
        apps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the host context is a MetroHomeActivity. The bar is not hidden after the
                // switch.
                MetroHomeActivity activity = (MetroHomeActivity) getContext();
                activity.switchMode(MetroHomeMode.APPDRAWER);
            }
        });
        View wdigets = findViewById(R.id.ground_widgets);
        wdigets.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),
                        "Widgets are not yet completely integrated. Please be patient", Toast.LENGTH_SHORT).show();
                // A broadcast with only a custom action and no extras; receivers match on the
                // action string alone.
                Intent intent = new Intent();
                intent.setAction("com.example.win8.home.widget");
                getContext().sendBroadcast(intent);
                hide();
            }
        });
        // Applied once at init. Later colour changes arrive through onVisibilityChanged and
        // through SidebarView.colorChanged.
        setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.get().getInt());
    }

    @Override
    protected String getMovingDirection() {
        // Makes show and hide animate the "y" property instead of "x".
        return SidebarView.MOVING_DIRECTION_VERTICALL;
    }

    @Override
    protected SidebarDirection getSidebarDirection() {
        // Overrides the direction getter, so setSidebarDirection's field has no effect here. Every
        // position and swipe calculation in SidebarView goes through this getter.
        return SidebarDirection.BOTTOM;
    }

    @Override
    protected View inflateLayout(LayoutInflater factory) {

        // Returns this bar, since inflating with a non-null root returns the root; the base class
        // stores it as view.
        return factory.inflate(R.layout.view_main_groundbar, this);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Repaints the inflated root (this bar) so a system colour change shows the next time the
        // bar's visibility changes.
        view.setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.get().getInt());
    }
}
