/*
 * Runs a launcher's start screen. onCreate inflates the home layout and wires a charm bar, a
 * ground bar and a clock view to swipes on the scroll container. It then fills the content
 * container with a series of app grids and one widget grid, registers three broadcast receivers
 * and binds the recent tasks. Package broadcasts rebuild the static application list and rebind
 * recents, an update broadcast notifies tile listeners, and a widget broadcast opens the widget
 * picker. Receivers registered in onCreate are unregistered in onDestroy, and the widget host
 * listens from onStart until finish.
 */
package com.gardabex.win8.launcher;

import android.app.ActivityManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gardabex.basic.gui.swipe.SwipeAdapter;
import com.gardabex.basic.gui.version.ChangeLogDialog;
import com.gardabex.basic.gui.views.DataViewContainerAdapter;
import com.gardabex.basic.gui.views.HorizontalDragDropGridView;
import com.gardabex.basic.network.entity.ObjectUtils;
import com.gardabex.win8.launcher.adapter.WidgetAppAdapter;
import com.gardabex.win8.launcher.license.WinVersionUtils;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.views.general.SidebarView;
import com.gardabex.win8.launcher.views.general.SidebarVisibilityListener;
import com.gardabex.win8.launcher.views.general.Win8WallpaperScrollView;
import com.gardabex.win8.launcher.views.general.WinWatch;
import com.gardabex.win8.launcher.views.home.CategoryAppGridAdapter;
import com.gardabex.win8.launcher.views.home.CategoryAppGridView;
import com.gardabex.win8.launcher.views.home.RecentAppView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CopyOfMetroHomeActivity extends MetroActivity implements IActivityResultCallback{

    private static final String LOG_TAG = "MetroHomeActivity";
    private static final int SELECT_PICTURE = 1;
    /**
     * Static, so every instance shares the list of launchable activities and it survives activity
     * recreation; loadApplications(true) skips the rebuild once it is set.
     */
    private static ArrayList<ApplicationInfo> mApplications;
    /**
     * Static flag set by setDefaultWallpaper, so the wallpaper check runs at most once per
     * process.
     */
    private static boolean mWallpaperChecked;
    private final BroadcastReceiver mApplicationsReceiver = new ApplicationsIntentReceiver();
    protected HomeUpdateReceiver homeUpdateReceiver;
    protected PickWidgetReceiver pickWidgetReceiver;
    private ViewGroup content;
    private WinWatch winwatch;
    private SidebarView groundbar;
    private HorizontalDragDropGridView widgetGridView;
    private SidebarView charmbar;
    private String selectedImagePath;
    private RecentAppView recentAppView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        this.content = (ViewGroup) findViewById(R.id.main_content_home_view);
        charmbar = (SidebarView) findViewById(R.id.main_charmbar);
        groundbar = (SidebarView) findViewById(R.id.main_groundbar);
        winwatch = (WinWatch) findViewById(R.id.main_watch);

        // One listener is shared by both sidebars, so showing either bar also shows the clock.
        SidebarVisibilityListener visibilityListener = new SidebarVisibilityListener() {
            @Override
            public void show() {
                winwatch.show();
            }

            @Override
            public void hide() {
                // only hide if watch is bound to sidebar or off for the start screen
                if (!RuntimeProperty.HOME_SHOWWATCH.getBoolean() || ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.getString(), WinWatch.WATCH_BEHAVE_SIDEBAR))
                    winwatch.hide();
            }
        };
        groundbar.setVisibilityListener(visibilityListener);
        charmbar.setVisibilityListener(visibilityListener);

        Win8WallpaperScrollView scrollView = ((Win8WallpaperScrollView) findViewById(R.id.main_content_view_scroll_container));
        // init enables only right-edge and bottom-edge swipes. A right-to-left swipe swaps the
        // ground bar for the charm bar, a bottom-to-top swipe does the reverse, and hideViews
        // closes both bars.
        scrollView.setSwipeListener(new SwipeAdapter() {
            @Override
            protected void init() {
                setRightEnabled(true);
                setBotEnabled(true);
            }

            @Override
            public void onRightToLeftSwipe() {
                groundbar.hide();
                charmbar.show();
                winwatch.show();
            }

            @Override
            public void onBottomToTopSwipe() {
                charmbar.hide();
                groundbar.show();
            }

            @Override
            public void hideViews() {
                groundbar.hide();
                charmbar.hide();
                // only hide if watch is bound to sidebar or off for the start screen
                if (!RuntimeProperty.HOME_SHOWWATCH.getBoolean() || ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.getString(), WinWatch.WATCH_BEHAVE_SIDEBAR))
                    winwatch.hide();
            }
        });

        // A long press on the start screen opens the wallpaper chooser; returning false leaves the
        // event unconsumed.
        scrollView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                pickWallpaper();
                return false;
            }
        });

        // The app grids are added before the widget grid, so the widget grid is appended after the
        // last app grid.
        initCategoryAppViews();
        initWidgetViews();
        registerIntentReceivers();
        bindRecents();
        winwatch.refreshPosition();
        // The clock starts invisible when it is disabled or tied to the sidebars; in those cases
        // it appears only through the sidebar listener or a swipe.
        boolean canShowWatch = RuntimeProperty.HOME_SHOWWATCH.getBoolean();
        if (!canShowWatch) {
            winwatch.setVisibility(View.INVISIBLE);
        } else if (ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.getString(), WinWatch.WATCH_BEHAVE_SIDEBAR)) {
            winwatch.setVisibility(View.INVISIBLE);
        }

        ChangeLogDialog changelogDialog = new ChangeLogDialog(this);
        changelogDialog.show();

        // load apps..
        loadApplications(true);

    }


    @Override
    protected boolean needLicenseCheck() {
        // The license check applies only when WinVersionUtils reports this build as the pro
        // package.
        return WinVersionUtils.isProPackage(this);
    }

    /**
     * With no current wallpaper, this resets to the system default. Otherwise it decodes the
     * bundled wallpaper resource and sets it. Failures are only logged, and the flag is set either
     * way, so the check is not retried.
     */
    private void setDefaultWallpaper() {

        if (!mWallpaperChecked) {
            Drawable wallpaper = peekWallpaper();
            if (wallpaper == null) {
                try {
                    clearWallpaper();
                } catch (IOException ex) {
                    Log.e(LOG_TAG, "Failed to clear wallpaper " + ex);
                }
            } else {
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper);
                try {
                    setWallpaper(bm);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mWallpaperChecked = true;
        }
    }

    /**
     * Every launch that goes through this activity, including the wallpaper chooser, first closes
     * both sidebars so they are not still open when the user comes back.
     */
    @Override
    public void startActivity(Intent intent) {
        // Hide sidebars
        charmbar.hide();
        groundbar.hide();
        super.startActivity(intent);
    }

    private void initWidgetViews() {
        // Anonymous subclass that swaps in WidgetAppAdapter, so this grid holds widgets instead of
        // apps; the onMeasure override only delegates.
        CategoryAppGridView gridView = new CategoryAppGridView(this){

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            @Override
            protected CategoryAppGridAdapter createAdapter() {
                return new WidgetAppAdapter(CopyOfMetroHomeActivity.this);
            }
        };
        gridView.setStrechmode(3);
        gridView.setDragmode(2);
        gridView.setOrdermode(2);
        // The app grids' start indexes never exceed 100 (appsAmount times at most 100 /
        // appsAmount), so starting at 200 keeps this grid's range apart from theirs.
        gridView.setStartIndex(200);
        int left = (int) getResources().getDimension(R.dimen.activity_main_margin);
        int top = (int) getResources().getDimension(R.dimen.activity_app_margin);
        int width = -2 /*LayoutParams.WRAP_CONTENT*/;
        int height = -2; /*LayoutParams.WRAP_CONTENT;*/
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
        gridView.setLayoutParams(lp);
        // Only left and top padding come from the margin dimensions; right and bottom stay 0.
        gridView.setPadding(left, top, 0, 0);
        gridView.performInit();

        content.addView(gridView);
    }

    private void initCategoryAppViews() {
        // The layout's own grid is initialised first. The extra grids created below follow it in
        // content, and grid i starts at index appsAmount * i.
        CategoryAppGridView mainView = (CategoryAppGridView) findViewById(R.id.mainappsgrid);
        mainView.performInit();
        // limited to 100 apps
        int maxAppCount = 100;
        // max apps on one screen
        int configuredAppsAmount = RuntimeProperty.HOME_GRID_COLUMNS.getInt() * RuntimeProperty.HOME_GRID_ROWS.getInt();
        // Slots per grid are columns times rows, raised to at least 6. For example, 4x5 gives 20
        // slots and 100 / 20 = 5 extra grids starting at 20, 40, 60, 80 and 100. A 2x2 setting
        // gives 4, which is raised to 6 and yields 16 grids starting at 6 through 96.
        int appsAmount = Math.max(6, configuredAppsAmount);
        int viewCount = (maxAppCount / appsAmount);

        for (int i = 1; i <= viewCount; i++) {
            int left = (int) getResources().getDimension(R.dimen.activity_main_margin);
            int top = (int) getResources().getDimension(R.dimen.activity_app_margin);
            CategoryAppGridView gridView = new CategoryAppGridView(this);
            // The left padding is twice the main margin; no top padding is applied to these grids.
            gridView.setPadding(left * 2, 0, 0, 0);
            gridView.setStartIndex((appsAmount * i));
            gridView.performInit();
            content.addView(gridView);
        }
    }

    private void pickWallpaper() {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                "Select Wallpaper"));
    }

    /**
     * Allocates a widget id and lets the user pick a widget for it
     */
    private void pickWidget() {
        // The id is allocated from the widget host before the picker opens and travels in
        // EXTRA_APPWIDGET_ID; the request is sent with code 4.
        int appWidgetId = this.appWidgetHost.allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        addEmptyData(pickIntent);
        startActivityForResult(pickIntent, 4);
    }

    /**
     * Attaches the custom-info and custom-extras extras that the widget picker reads. Both lists
     * are empty, so no custom entries are added beyond the installed providers.
     */
    public void addEmptyData(Intent pickIntent) {
        ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
        ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
    }

    /**
     * After super.createWidget, this builds the host view for the id and binds it to its provider
     * info. Long clicks on the host view and on its first child, when there is one, go to
     * widgetGridView, so a press on the widget's content reaches the grid too.
     */
    protected void createWidget2(int appWidgetId) {
        super.createWidget(appWidgetId);
        final AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        final AppWidgetHostView hostView = appWidgetHost.createView(this, appWidgetId, appWidgetInfo);
        hostView.setAppWidget(appWidgetId, appWidgetInfo);
        DataViewContainerAdapter<AppWidgetProviderInfo> adapter = new DataViewContainerAdapter<AppWidgetProviderInfo>() {
            @Override
            public AppWidgetProviderInfo getContainer() {
                return appWidgetInfo;
            }

            @Override
            public View getView() {
                return hostView;
            }
        };

        if (hostView != null && hostView.getChildCount() > 0)
            hostView.getChildAt(0).setOnLongClickListener(widgetGridView);
        hostView.setOnLongClickListener(widgetGridView);
        Toast.makeText(this, "Widget added complete", Toast.LENGTH_SHORT).show();
    }

    /**
     * The widget host starts listening here; onStop leaves it listening, and it stops only in
     * finish.
     */
    @Override
    protected void onStart() {
        super.onStart();
        appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Listening stops only when the activity finishes; the null check covers a host that was never
     * created.
     */
    @Override
    public void finish() {
        super.finish();
        if (appWidgetHost != null)
            appWidgetHost.stopListening();
    }

    /**
     * Asks ActivityManager for up to 12 recent tasks, which it returns newest first. The reversed
     * loop therefore builds the list oldest first. Only MAIN launches that are not home activities
     * are kept, each resolved to an ApplicationInfo carrying its original intent.
     */
    private void bindRecents() {
        // The lookup is cached because onResume and package broadcasts call this repeatedly.
        if (recentAppView == null)
            recentAppView = (RecentAppView) findViewById(R.id.main_apps_recent);
        final PackageManager manager = getPackageManager();
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RecentTaskInfo> recentTasks =
                am.getRecentTasks(12, 0);

        int numTasks = recentTasks.size();
        ArrayList<ApplicationInfo> recentApps = new ArrayList<ApplicationInfo>();
        for (int i = numTasks - 1; i >= 0; --i) {
            final Intent intent = recentTasks.get(i).baseIntent;
            if (Intent.ACTION_MAIN.equals(intent.getAction()) &&
                    !intent.hasCategory(Intent.CATEGORY_HOME)) {

                final ApplicationInfo info = getApplicationInfo(manager, intent);
                // Tasks whose intent no longer resolves to an activity, such as one from a removed
                // package, are dropped.
                if (info != null) {
                    info.setIntent(intent);
                    recentApps.add(info);
                }
            }
        }
        recentAppView.setRecents(recentApps);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindRecents(); // refresh recents
        // check if the watch should be invisible
        if (ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.getString(), WinWatch.WATCH_BEHAVE_SIDEBAR)) {
            winwatch.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null when no activity handles the intent. Otherwise the entry gets the activity's
     * icon and label, and the title is set to "" if the label is null.
     */
    private static ApplicationInfo getApplicationInfo(PackageManager manager, Intent intent) {
        final ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);

        if (resolveInfo == null) {
            return null;
        }

        final ApplicationInfo application = new ApplicationInfo();
        final ActivityInfo activityInfo = resolveInfo.activityInfo;

        application.setIcon(activityInfo.loadIcon(manager));
        if (application.getTitle() == null || application.getTitle().length() == 0) {
            application.setTitle(activityInfo.loadLabel(manager));
        }
        if (application.getTitle() == null) {
            application.setTitle("");
        }

        return application;
    }

    private void registerIntentReceivers() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: data URI, so the filter needs this scheme to match
        // any of them.
        filter.addDataScheme("package");
        registerReceiver(mApplicationsReceiver, filter);
        IntentFilter updateFilter = new IntentFilter("com.gardabex.win8.home.update");
        homeUpdateReceiver = new HomeUpdateReceiver();
        registerReceiver(homeUpdateReceiver, updateFilter);
        IntentFilter widgetFilter = new IntentFilter("com.gardabex.win8.home.widget");
        pickWidgetReceiver = new PickWidgetReceiver();
        registerReceiver(pickWidgetReceiver, widgetFilter);
    }

    /**
     * With isLaunching true and the list already built, this returns at once; with false it always
     * rebuilds. Entries are sorted by display name, and each launches in a new task that is reset
     * if needed.
     */
    private void loadApplications(boolean isLaunching) {
        if (isLaunching && mApplications != null) {
            return;
        }

        PackageManager manager = getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        // Sorting by display label before the copy keeps mApplications in alphabetical order.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));

        if (apps != null) {
            final int count = apps.size();

            if (mApplications == null) {
                mApplications = new ArrayList<ApplicationInfo>(count);
            }
            // The list is cleared rather than replaced, so the same shared object keeps being
            // updated.
            mApplications.clear();

            for (int i = 0; i < count; i++) {
                ApplicationInfo application = new ApplicationInfo();
                ResolveInfo info = apps.get(i);

                application.setTitle(info.loadLabel(manager));
                application.setActivity(new ComponentName(
                                info.activityInfo.applicationInfo.packageName,
                                info.activityInfo.name),
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED

                );
                application.setIcon(info.activityInfo.loadIcon(manager));

                mApplications.add(application);
            }
        }
    }

    /**
     * Back only closes the sidebars; super is not called, so back never leaves the start screen.
     */
    @Override
    public void onBackPressed() {
        charmbar.hide();
        groundbar.hide();
    }

    /**
     * Each of the three receivers registered in registerIntentReceivers is unregistered here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mApplicationsReceiver);
        unregisterReceiver(homeUpdateReceiver);
        unregisterReceiver(pickWidgetReceiver);
    }

    /**
     * The host id is fixed so that every start uses the same widget host and widget ids allocated
     * earlier stay attached to it.
     */
    @Override
    protected int getWidgetHostID() {
        return 2047;
    }

    /**
     * Any add, remove or change of a package rebuilds the application list and refreshes recents.
     */
    private class ApplicationsIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadApplications(false);
            bindRecents();
        }
    }

    /**
     * A broadcast of the home update action only notifies TILES_UPDATE listeners; the intent's
     * contents are ignored.
     */
    protected class HomeUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("HomeUpdateReceiver", "updating tiles");
            RuntimeProperty.TILES_UPDATE.notifyListeners();

        }
    }

    /**
     * Any broadcast of the widget action opens the widget picker.
     */
    protected class PickWidgetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            pickWidget();
        }
    }

}
