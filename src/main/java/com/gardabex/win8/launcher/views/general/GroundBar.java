/*
 * Bottom bar for the home screen with an apps button and a widgets button, built through the
 * SidebarView overrides initLayout and inflateLayout. Its two direction overrides replace the base
 * class's choices, so the bar moves along y from the bottom edge. The background follows
 * SYSTEM_COLOR: it is set during setup, updated from a COLOR_UPDATE listener and reapplied on each
 * visibility change.
 */
package com.gardabex.win8.launcher.views.general;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.win8.launcher.MetroHomeActivity;
import com.gardabex.win8.launcher.MetroHomeMode;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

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
		//hide on init
		hideImmediate();

		View apps = findViewById(R.id.groundbar_apps);
		apps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast assumes the bar sits inside MetroHomeActivity; any other context throws
				// ClassCastException here.
				MetroHomeActivity acitivty = (MetroHomeActivity) getContext();
				acitivty.switchMode(MetroHomeMode.APPDRAWER);

			}
		});

		View wdigets = findViewById(R.id.ground_widgets);
		wdigets.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getContext(), "Widgets are not yet completely integrated. Please be patient", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// The broadcast is implicit, so any receiver registered for this action gets it
				// before the bar hides.
				intent.setAction("com.gardabex.win8.home.widget");
				getContext().sendBroadcast(intent);
				hide();
			}
		});


		this.setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.getInt());
		// This listener colors the inherited view, while the line above colors the bar itself.
		RuntimeProperty.COLOR_UPDATE.addListener(new IObjectChangeListener() {

			@Override
			public void onChange(ObjectChangeEvent e) {
				GroundBar.this.view.setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.getInt());

			}
		});

	}
	
	@Override
	protected String getMovingDirection() {
		// Works together with BOTTOM below; the string names the coordinate the bar moves along.
		return "y";
	}

	/* (non-Javadoc)
	 * @see com.gardabex.win8.launcher.views.general.SidebarView#getSidebarDirection()
	 */
	@Override
	protected SidebarDirection getSidebarDirection() {
		return SidebarDirection.BOTTOM;
	}

	/* (non-Javadoc)
	 * @see com.gardabex.win8.launcher.views.general.SidebarView#inflateLayout(android.view.LayoutInflater)
	 */
	@Override
	protected View inflateLayout(LayoutInflater factory) {
		return factory.inflate(R.layout.view_main_groundbar, this);
	}

	@Override
	public void hide() {
		
		super.hide();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		
		super.onVisibilityChanged(changedView, visibility);
		
		// Reapplies the current color on each visibility change, in addition to the update
		// listener.
		view.setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.getInt());
	}

}
