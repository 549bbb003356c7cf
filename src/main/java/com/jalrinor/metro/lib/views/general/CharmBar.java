/*
 * A right-edge charm sidebar with five buttons: search, share, start, devices and settings.
 * SidebarView's constructor inflates the layout and then calls initLayout, which wires each button
 * to its perform method and parks the bar off screen. Every click first logs an analytics event
 * under category "Charmbar". It then either switches the mode of a hosting MetroHomeActivity, or
 * starts an activity in a new task and hides the bar. Showing the bar logs its own event, and the
 * accent icon is retinted with the system colour on each visibility change.
 */
package com.jalrinor.metro.lib.views.general;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.gui.utils.DeveloperUtils;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroHomeMode;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.prefs.SettingsActivity;
import com.jalrinor.win8.lib.R;

public class CharmBar extends SidebarView {
    public static String POSITION_LEFT = "0";
    public static String POSITION_RIGHT = "1";
    /**
     * Optional hook for the devices button. When it is null, a devices click only hides the bar.
     */
    private OnClickListener devicesClickListener;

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
        // Runs after inflation, so these findViewById calls find the charm children. hideImmediate
        // moves the bar past the display's right edge (the default direction) before the first
        // show.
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
        View start = findViewById(R.id.charm_start);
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

    @Override
    public synchronized void show() {
        super.show();
        // The tracker is initialised with the application context before each event, here and in
        // every perform method, so events never depend on an earlier call having done it. The
        // value argument is always 0.
        AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
        String category = "Sidebar";
        String action = "Show";
        String label = "Charmbar";
        AnalyticsManager.sendEvent(category, action, label, 0L);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs on every visibility change, so a system colour changed while the bar was hidden is
        // applied the next time it appears. The lighting filter multiplies the icon's channels by
        // the system colour.
        ImageView image = (ImageView) this.findViewById(R.id.ImageView3);
        ColorFilter filter = new LightingColorFilter(RuntimeProperty.SYSTEM_COLOR.get().getInt(), 1);
        image.setColorFilter(filter);
    }

    @Override
    protected View inflateLayout(LayoutInflater factory) {
        View inflate = factory.inflate(R.layout.view_main_sidebar, this);
        ScrollView scrollView = (ScrollView) inflate.findViewById(R.id.charm_scroll);
        // On TV devices the scroll container is made non-focusable so it does not take focus
        // itself.
        if (ApplicationUtils.isTVDevice(getContext())) {
            scrollView.setFocusable(false);
        }
        return inflate;
    }

    protected void performSearchClick(View v) {
        AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
        String category = "Charmbar";
        String action = "Search";
        AnalyticsManager.sendEvent(category, action, null, 0L);
        Context context = getContext();
        // Inside the home activity, the mode switches in place and the bar is not hidden by this
        // method. From any other context, the home activity is launched with
        // FLAG_ACTIVITY_NEW_TASK and the bar hides.
        if (context instanceof MetroHomeActivity) {
            MetroHomeActivity activity = ((MetroHomeActivity) getContext());
            // Passes true as an extra argument, while performStartClick uses the one-argument
            // overload. Otherwise the two methods follow the same path.
            activity.switchMode(MetroHomeMode.APPDRAWER, true);
        } else {
            Intent intent = new Intent(getContext(), MetroHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            hide();
        }
    }

    protected void performStartClick(View v) {
        AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
        String category = "Charmbar";
        String action = "Start";
        AnalyticsManager.sendEvent(category, action, null, 0L);
        Context context = getContext();
        if (context instanceof MetroHomeActivity) {
            MetroHomeActivity activity = ((MetroHomeActivity) getContext());
            activity.switchMode(MetroHomeMode.APPDRAWER);
        } else {
            Intent intent = new Intent(getContext(), MetroHomeActivity.class);
            // setFlags replaces the flags where search uses addFlags. On a freshly built intent
            // both leave only FLAG_ACTIVITY_NEW_TASK set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            hide();
        }
    }

    protected void performShareClick(View v) {
        AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
        String category = "Charmbar";
        String action = "Share";
        AnalyticsManager.sendEvent(category, action, null, 0L);
        // The share chooser is requested before the bar slides away.
        shareIt();
        hide();
    }

    public void setDevicesClickListener(OnClickListener devicesClickListener) {
        this.devicesClickListener = devicesClickListener;
    }

    protected void performDevicesClick(View v) {
        AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
        String category = "Charmbar";
        String action = "Devices";
        AnalyticsManager.sendEvent(category, action, null, 0L);
        // When a listener is set, the bar stays shown, so hiding it is left to the listener.
        if (devicesClickListener != null) {
            devicesClickListener.onClick(v);
        } else {
            hide();
        }
    }

    protected void performSettingsClick(View v) {
        AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
        String category = "Charmbar";
        String action = "Settings";
        AnalyticsManager.sendEvent(category, action, null, 0L);
        // Settings always open as a separate activity in a new task, whatever the host context,
        // and the bar then hides.
        Intent intent = new Intent(getContext(), SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        hide();
    }

    /**
     * Builds the share text by formatting menu_share_text with the app name and the package name.
     * DeveloperUtils.share receives the app name as the title and this text as the body.
     */
    protected void shareIt() {
        Context context = getContext();
        String appName = context.getString(R.string.app_name);
        String shareBody = context.getString(R.string.menu_share_text,
                appName,
                context.getPackageName());
        DeveloperUtils.share(context, appName, shareBody);
    }
}
