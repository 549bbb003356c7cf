/*
 * Lists every installed app widget provider in a grid, lets the list be narrowed by a
 * case-insensitive label search, and on long press adds the chosen widget to the home screen. The
 * constructor takes one snapshot of the providers into mData and copies it into mFiltered. The
 * Filter reads mData and writes its matches back into mFiltered, which is the only list the grid
 * reads for its count and cells. Adding a widget allocates an id from the MetroActivity's widget
 * host and then either binds it or asks the user for permission. A bound widget with no configure
 * activity is saved as a new extra-large tile in the tile table. The context passed in must be
 * that MetroActivity, because the popup code casts it.
 */
package com.jalrinor.metro.lib.views.drawer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.MetroActivity;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.MetroLauncherState;
import com.jalrinor.metro.lib.appwidget.PagedViewWidget;
import com.jalrinor.metro.lib.appwidget.PendingAddWidgetInfo;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileSQLTable;
import com.jalrinor.metro.lib.launcher.WidgetPreviewLoader;
import com.jalrinor.metro.lib.utils.HolographicOutlineHelper;
import com.jalrinor.metro.lib.utils.TileUtils;
import com.jalrinor.metro.lib.views.general.Win8RecyclerView;
import com.jalrinor.win8.lib.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetDrawerGridAdapter extends Win8RecyclerView.Adapter<WidgetDrawerGridAdapter.ViewHolder> implements Filterable {
    private static final String TAG = "WidgetDrawerAdapter";

    /**
     * Holds the providers read once in the constructor and is not assigned anywhere else, so
     * providers installed later do not appear in this adapter.
     */
    private List<AppWidgetProviderInfo> mData;

    /**
     * Holds the providers the grid shows. getItemCount and onBindViewHolder read it, and
     * publishResults replaces its contents in place.
     */
    private List<AppWidgetProviderInfo> mFiltered;

    /**
     * Holds the shared widget preview cache from MetroLauncherState, which is handed to each cell
     * so previews load through one cache.
     */
    private WidgetPreviewLoader widgetPreviewLoader;

    private final HolographicOutlineHelper mHolographicOutlineHelper;

    /**
     * Holds the context given to the constructor. It is used for the PackageManager, the popup and
     * the analytics context, and it is cast to MetroActivity and Activity when a widget is added.
     */
    private Context context;

    /**
     * Holds the single Filter built in the constructor, which getFilter returns every time.
     */
    private Filter mFilter;

    /**
     * Caches the child views of one grid cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        PagedViewWidget rootView;
        TextView titleView;
        ImageView imageView;
        ViewGroup imageContainer;

        public ViewHolder(View v) {
            super(v);
            // This logging listener lasts only until the first bind, because onBindViewHolder sets
            // a new click listener on the same root view.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d(TAG, "Element " + getPosition() + " clicked.");
                }
            });
            // The inflated layout's root must be a PagedViewWidget, or this cast throws.
            rootView = (PagedViewWidget) v;
            titleView = (TextView) v.findViewById(R.id.view_app_small_text);
            imageView = (ImageView) v.findViewById(R.id.view_app_small_image);
            imageContainer = (ViewGroup) v.findViewById(R.id.view_app_small_image_container);
        }
    }


    public WidgetDrawerGridAdapter(final Context context) {
        this.context = context;
        mHolographicOutlineHelper = new HolographicOutlineHelper();

        mData = AppWidgetManager.getInstance(context).getInstalledProviders();
        // Copying into a separate list matters: publishResults clears mFiltered, and if both
        // fields shared one list that would also wipe mData.
        mFiltered = new ArrayList<AppWidgetProviderInfo>(mData);

        MetroLauncherState launcherState = MetroLauncherState.getInstance();
        widgetPreviewLoader = launcherState.getWidgetCache();

        mFilter = new Filter() {


            @SuppressLint("NewApi")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread: the shown list changes only in
                // publishResults. A null constraint returns count 0, which leaves the grid empty.
                FilterResults f = new FilterResults();

                if (constraint != null) {
                    ArrayList<AppWidgetProviderInfo> res = new ArrayList<>();
                    for (int x = 0; x < mData.size(); x++) {
                        AppWidgetProviderInfo tile = mData.get(x);

                        CharSequence appName = null;
                        // The label comes from loadLabel on Lollipop and later, and from the
                        // public label field on older versions.
                        PackageManager packageManger = context.getPackageManager();
                        if (ApplicationUtils.hasLollipop()) {
                            appName = tile.loadLabel(packageManger);
                        } else {
                            appName = tile.label;
                        }

                        // The search is a substring match on lowercased text, so "clo" matches a
                        // provider labelled "Clock". An empty constraint matches every provider,
                        // because every string contains "".
                        String lowerConstraint = constraint.toString().toLowerCase();
                        String lowerAppName = TextUtils.toEmptyNullable(appName).toLowerCase();
                        if (lowerAppName.contains(lowerConstraint)) {
                            res.add(tile);
                        }
                    }

                    f.values = res;
                    f.count = res.size();
                }

                return f;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no matches mFiltered stays empty, and the change is still announced so the
                // grid redraws as empty.
                mFiltered.clear();
                if (results.count > 0) {
                    Logger.d(TAG, "Results - FOUND");
                    // values is the ArrayList built in performFiltering, and count is above 0 only
                    // when that list was stored.
                    ArrayList<AppWidgetProviderInfo> values = (ArrayList<AppWidgetProviderInfo>) results.values;
                    mFiltered.addAll(values);
                    dataSetChanged();
                } else {
                    Logger.d(TAG, "Results -");
                    dataSetChanged();
                }

            }
        };
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        Context context = parent.getContext();
        // The view is inflated with attachToRoot set to false because RecyclerView attaches the
        // views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.apps_customize_widget, parent, false);

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        PagedViewWidget rootView = holder.rootView;

        // position indexes the filtered list, not mData, so positions shift whenever a search
        // narrows the list.
        final AppWidgetProviderInfo info = mFiltered.get(position);
        // The pending-add info is stored as the view's tag, so code that reads the tag gets this
        // cell's provider.
        PendingAddWidgetInfo itemInfo = new PendingAddWidgetInfo(info, null, null);
        rootView.setTag(itemInfo);
        rootView.applyFromAppWidgetProviderInfo(info, widgetPreviewLoader);
        rootView.ensurePreview();
        // A short click only sends a "Drawer"/"Widget" analytics event; adding the widget happens
        // through the long-press popup.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsManager.initializeAnalyticsTracker(WidgetDrawerGridAdapter.this.getContext().getApplicationContext());
                final String category = "Drawer";
                final String action = "Widget";
                String label = null;
                final long value = 0;
                AnalyticsManager.sendEvent(category, action, label, value);
            }
        });
        rootView.setClickable(true);
        // Returning true consumes the long press, so the click listener does not also fire when
        // the press ends.
        rootView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(v, info);
                return true;
            }
        });
    }

    protected Context getContext() {
        return context;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mFiltered.size();
    }

    /**
     * Builds the popup for one provider. Its click handler does not check which menu item was
     * picked, so any item runs the same add flow.
     */
    @SuppressLint("NewApi")
    protected void showPopupMenu(View v, final AppWidgetProviderInfo newAppWidgetProviderInfo) {

        // create the popup
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.widget_drawer_popupmenu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final Context context = WidgetDrawerGridAdapter.this.getContext();
                final int appWidgetId;

                // Add the widget here
                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

                // The id is allocated from the activity's listening host, the one that shows the
                // widget tiles, before any binding.
                final AppWidgetHost appWidgetHost = ((MetroActivity) context).getAppWidgetHost();

                // The id is allocated before binding. It is released only when the bind screen
                // cannot start or the SDK is below 16; on the bound paths it is kept.
                appWidgetId = appWidgetHost.allocateAppWidgetId();

                AppWidgetHostView hostView = appWidgetHost.createView(context, appWidgetId, newAppWidgetProviderInfo);

                hostView.setAppWidget(appWidgetId, newAppWidgetProviderInfo);

                // bindAppWidgetIdIfAllowed exists only from API 16. Below that the id is freed and
                // nothing is added.
                if (Build.VERSION.SDK_INT >= 16) {
                    // This returns true only when the app is already allowed to bind widgets;
                    // otherwise the bind-consent activity below is started.
                    boolean allowed = appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, newAppWidgetProviderInfo.provider);
                    if (allowed) {
                        // A provider with a configure activity is only launched here with
                        // REQUEST_CREATE_APPWIDGET. No tile is stored on this path.
                        if (newAppWidgetProviderInfo.configure != null) {
                            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                            intent.setComponent(newAppWidgetProviderInfo.configure);
                            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                            ((Activity) context).startActivityForResult(intent, MetroLauncherLibApplication.REQUEST_CREATE_APPWIDGET);
                        } else {
                            // The tile row is written first and the home update broadcast is sent
                            // afterwards, so anything that receives the broadcast already finds
                            // the new tile.
                            performPopupAdd(context, appWidgetId, newAppWidgetProviderInfo);
                            Intent intent = new Intent();
                            intent.setAction("com.example.win8.home.update");
                            ((Activity) context).sendBroadcast(intent);
                        }

                    } else {
                        // Binding needs user consent here; the system bind dialog is started with
                        // request code 6, and a failure to start it is logged and frees the id.
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, newAppWidgetProviderInfo.provider);
                        try {
                            ((Activity) context).startActivityForResult(intent, MetroLauncherLibApplication.REQUEST_BIND_APPWIDGET);
                        } catch (Throwable t) {
                            Logger.d(TAG, t.getMessage(), t);
                            appWidgetHost.deleteAppWidgetId(appWidgetId);
                        }
                    }
                } else {
                    appWidgetHost.deleteAppWidgetId(appWidgetId);
                }

                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Clears the recycled cell's widget view before the holder is bound to another provider.
     */
    @Override
    public void onViewRecycled(WidgetDrawerGridAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        PagedViewWidget rootView = holder.rootView;
        if (rootView != null) {
            rootView.clear();
        }
    }

    /**
     * Records a "Pin" analytics event labelled with the provider's package name, then stores a
     * widget-type, extra-large tile. The tile's content is the widget id in decimal, so id 42 is
     * stored as "42". Any failure, including a failed Activity or application cast, is caught,
     * logged and shown as a toast.
     */
    private void performPopupAdd(Context context, int appWidgetId, AppWidgetProviderInfo newAppWidgetProviderInfo) {
        ComponentName provider = newAppWidgetProviderInfo.provider;
        final String packageName = provider.getPackageName();
        AnalyticsManager.initializeAnalyticsTracker(WidgetDrawerGridAdapter.this.getContext().getApplicationContext());
        final String category = "Pin";
        final String action = "Widget";
        String label = packageName;
        final long value = 0;
        AnalyticsManager.sendEvent(category, action, label, value);

        try {
            Activity activity = (Activity) getContext();
            MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity.getApplication();
            MetroSQLDataSource datasource = application.getDatasource();
            TileSQLTable tileTable = datasource.getTileTable();
            TileEntity entity = TileUtils.createNewTile(getContext());
            entity.setTType(Long.valueOf(TileEntity.TYPE_WIDGET));
            entity.setTContent("" + appWidgetId);
            entity.setSize(TileEntity.SIZE_XLARGE);
            tileTable.addData(entity);
        } catch (Throwable t) {
            Log.e(TAG, "Error adding Tile", t);
            Toast.makeText(context, "Error adding Tile. Please contact developer", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Filter getFilter() {
        return this.mFilter;
    }

}
