/*
 * Grid page that builds its tiles from stored slots. performInit first fills the adapter, then
 * registers three listeners: the inherited drag-finished save, a rebuild on TILES_UPDATE, and a
 * rebuild when FIRST_START turns false. initAdapter reads slots startIndex up to
 * startIndex+getMaxItemCount()-1 and turns each stored object into a tile. It then installs a new
 * adapter in place of the old one. Since init is empty, nothing is loaded or registered until
 * performInit is called.
 */
package com.gardabex.win8.launcher.views.home;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.View;

import com.gardabex.basic.gui.views.DataViewContainerAdapter;
import com.gardabex.basic.gui.views.IDataViewContainer;
import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.win8.launcher.WindowsLauncherApplication;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.tile.home.AppResolveInfoTile;
import com.gardabex.win8.launcher.tiles.BasicApplicationTiles;
import com.gardabex.win8.launcher.tiles.QuickTileViewFactory;
import com.gardabex.win8.launcher.utils.TileUtils;

import java.util.List;

public class CategoryAppGridView extends AbstractAppGridView {
    private IObjectChangeListener updateListener;
    private IObjectChangeListener resetListener;

    public CategoryAppGridView(Context context) {
        super(context);
    }

    public CategoryAppGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryAppGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init() {
    }

    /**
     * Fills the grid first, then listens for drag-finished saves, tile updates and first-start
     * resets.
     */
    public void performInit() {
        initAdapter();
        initUpdateBroadcastReceiver();
    }

    @Override
    protected void initUpdateBroadcastReceiver() {
        super.initUpdateBroadcastReceiver();

            updateListener = new IObjectChangeListener() {
                @Override
                public void onChange(ObjectChangeEvent e) {
                    initAdapter();
                }
            };

            RuntimeProperty.TILES_UPDATE.addListener(updateListener);

            resetListener = new IObjectChangeListener() {
                @Override
                public void onChange(ObjectChangeEvent e) {
                    // Rebuilds only when the first-start flag has just become false, not when it
                    // is set.
                    if(!RuntimeProperty.FIRST_START.getBoolean()) {
                        initAdapter();
                    }
                }
            };

            RuntimeProperty.FIRST_START.addListener(resetListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both listeners are created together in initUpdateBroadcastReceiver, so testing
        // updateListener covers resetListener too; remove-then-add prevents duplicate
        // registration.
        if (updateListener != null) {
            RuntimeProperty.TILES_UPDATE.removeListener(updateListener);
            RuntimeProperty.TILES_UPDATE.addListener(updateListener);
            RuntimeProperty.FIRST_START.removeListener(resetListener);
            RuntimeProperty.FIRST_START.addListener(resetListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (updateListener != null) {
            RuntimeProperty.TILES_UPDATE.removeListener(updateListener);
            RuntimeProperty.FIRST_START.removeListener(resetListener);
        }
    }

    /**
     * Holds the same application lock as updateTilesPreferences. Notification is disabled while
     * items are added, so listeners get a single notification at the end.
     */
    protected void initAdapter() {
        synchronized(WindowsLauncherApplication.getApplication()) {
            final MetroHorizontalGridAdapter adapter = createAdapter();
            adapter.setNotificationEnabled(false);
            // With startIndex 20 on a 4x5 grid, slots 20 to 39 are read. Slots that hold nothing
            // recognised add no tile, so the remaining tiles close up and the next save renumbers
            // them.
            for (int i = startIndex; i < (startIndex + getMaxItemCount()); i++) {
                Object object = TileUtils.readIndexObject(getContext(), i);

                if(object instanceof BasicApplicationTiles) {
                    final BasicApplicationTiles t = (BasicApplicationTiles) object;
                    // build tile
                    IDataViewContainer<BasicApplicationTiles> tile = QuickTileViewFactory.createTile(this, adapter, t);
                    adapter.addItem(tile);
                } else if(object instanceof AppWidgetHostView) {
                    final AppWidgetHostView hostView = (AppWidgetHostView) object;
                    // Wraps the widget's host view; its container is the provider info, which
                    // updateTilesPreferences recognises but does not write back.
                    IDataViewContainer<AppWidgetProviderInfo> tile = new DataViewContainerAdapter<AppWidgetProviderInfo>() {
                        @Override
                        public View getView() {
                            return hostView;
                        }

                        @Override
                        public AppWidgetProviderInfo getContainer() {
                            return hostView.getAppWidgetInfo();
                        }
                    };
                    adapter.addItem(tile);
                } else if(object instanceof String) {
                    List<ResolveInfo> resolveInfos = WindowsLauncherApplication.getApplication().getAllApplications();
                    for(ResolveInfo resolveInfo:resolveInfos) {
                        if(resolveInfo.activityInfo.packageName.equals(object)) {
                            // build tile
                            IDataViewContainer<ResolveInfo> tile = new AppResolveInfoTile(getContext(), resolveInfo, this);
                            adapter.addItem(tile);
                            break;
                        }
                    }
                }

            }

            adapter.setNotificationEnabled(true);
            adapter.notifyListeners();

            // The filled adapter is installed only at the end, so the grid never shows a
            // half-built adapter from this call.
            setAdapter(adapter);
        }
    }

    /**
     * Subclasses can override this hook to supply a different adapter to initAdapter.
     */
    protected MetroHorizontalGridAdapter createAdapter() {
        return new CategoryAppGridAdapter(getContext());
    }
}
