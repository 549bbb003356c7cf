/*
 * Right-hand sidebar with five buttons, search, share, start, devices and settings, each tied in
 * initLayout to a perform method. Search and start depend on the host: inside MetroHomeActivity
 * they switch its mode directly, and anywhere else they start that activity in a new task and hide
 * the bar. Each time visibility changes, the icon is tinted with the current system color.
 */
package com.gardabex.win8.launcher.views.general;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gardabex.win8.launcher.MetroHomeActivity;
import com.gardabex.win8.launcher.MetroHomeMode;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.prefs.SettingsActivity;

public class CharmBar extends SidebarView {
	
	
	public CharmBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CharmBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CharmBar(Context context) {
		super(context);
	}
	
	@Override
	protected void initLayout() {

		//hide on init
    	hideImmediate();
    	
    	View search = findViewById(R.id.charm_search);
		search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				performSearchClick(v);
				
			}
		});
    	
		View share = findViewById(R.id.charm_share);
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				performShareClick(v);
				
			}
		});
		
		
		View start= findViewById(R.id.charm_start);
		start.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				performStartClick(v);
				
			}
		});
		
		
		

		View devices = findViewById(R.id.charm_devices);
		devices.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				performDevicesClick(v);
				
			}
		});
		
		
		View settings = findViewById(R.id.charm_settings);
		settings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				performSettingsClick(v);
				
			}
		});
	}
	

	
	/* (non-Javadoc)
	 * @see com.gardabex.win8.launcher.views.general.SidebarView#show()
	 */
	@Override
	public synchronized void show() {
		super.show();
	}

	
	/* (non-Javadoc)
	 * @see com.gardabex.win8.launcher.views.general.SidebarView#onVisibilityChanged(android.view.View, int)
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		ImageView image = (ImageView) findViewById(R.id.ImageView3);
		// LightingColorFilter multiplies each channel by the system color and adds 1 to blue, so a
		// white icon takes on the system color.
		ColorFilter filter = new LightingColorFilter(RuntimeProperty.SYSTEM_COLOR.getInt(), 1);
		image.setColorFilter(filter);
		
	}
	
	/* (non-Javadoc)
	 * @see com.gardabex.win8.launcher.views.general.SidebarView#inflateLayout(android.view.LayoutInflater)
	 */
	@Override
	protected View inflateLayout(LayoutInflater factory) {
		// Same layout as BottomSlideView, so both find the same view ids such as charm_search.
		return factory.inflate(R.layout.view_main_sidebar, this);
	}
	
	
    

	protected void performSearchClick(View v) {
		
		 Context context = getContext();
		
		
		if (context instanceof MetroHomeActivity) {
			MetroHomeActivity activity = (MetroHomeActivity) getContext();
			// Only this call passes true; performStartClick makes the same switch without it.
			activity.switchMode(MetroHomeMode.APPDRAWER, true);
			
		} else {
			Intent intent = new Intent(getContext(), MetroHomeActivity.class);
			// NEW_TASK is needed when the context is not an Activity, since startActivity from
			// such a context otherwise throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
			hide();
		}
		
	}
	
	

	protected void performStartClick(View v) {
		
		Context context = getContext();
		
		if (context instanceof MetroHomeActivity) {
			
			MetroHomeActivity activity = (MetroHomeActivity) getContext();
			activity.switchMode(MetroHomeMode.APPDRAWER);
			
		} else {

			Intent intent = new Intent(getContext(), MetroHomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
			
			hide();
		}
		
	}	
	
	
	

	protected void performShareClick(View v) {
		
		// The chooser is started before hide, so the bar closes while the chooser opens.
		shareIt();
		hide();

		
	}	
	
	
	

	protected void performDevicesClick(View v) {
		
		System.out.println("Sorry, feature not yet implemented");
		hide();
		
	}		
	
	
	protected void performSettingsClick(View v) {
		
		// Settings opens in a new task and the bar hides, whatever the host is.
		Intent intent = new Intent(getContext(), SettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
		
		hide();
		
	}	
	
	
	protected void shareIt() {
	    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");


	    // menu_share_text is formatted with the app name and the package name as its two
	    // arguments.
	    String shareBody = getContext().getString(R.string.menu_share_text,getContext().getString(R.string.app_name), getContext().getPackageName());

	    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name));
	    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

	    // Wrapping the intent in a chooser makes the user pick the target app each time instead of
	    // a default.
	    Intent createChooser = Intent.createChooser(sharingIntent, "Share via");
	    createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    getContext().startActivity(createChooser);

	}

}
