/*
 * Base class for a horizontal drag-and-drop tile grid that shows one page of stored tile slots
 * starting at startIndex. When a drag ends, notifyDragFinished publishes startIndex through the
 * TILES_DRAG_FINISHED property. The grid whose listener sees its own index saves its adapter
 * contents on a background AsyncTask. Saving writes adapter item n to slot startIndex+n and clears
 * the later slot keys of the page. Subclasses create the listener by calling
 * initUpdateBroadcastReceiver; attaching re-registers it and detaching removes it. Only the two
 * constructors that take attributes call init.
 */
package com.gardabex.win8.launcher.views.home;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;

import com.gardabex.basic.gui.views.HorizontalDragDropGridView;
import com.gardabex.basic.gui.views.IDataViewContainer;
import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.MetroActivity;
import com.gardabex.win8.launcher.WindowsLauncherApplication;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.tiles.BasicApplicationTiles;
import com.gardabex.win8.launcher.utils.TileUtils;

import java.util.List;

public abstract class AbstractAppGridView extends HorizontalDragDropGridView {
    public static final int MIN_ITEM_COUNT = 6;
    public static final int DEFAULT_ITEM_COUNT = 20;
    public static final int DEFAULT_START_POSITION = 20;
    private IObjectChangeListener listener;
    protected int startIndex = 0;

    public AbstractAppGridView(Context context) {
        super(context);
    }

    public AbstractAppGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbstractAppGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Rows times columns, with a minimum of 6: a 2x2 grid gives 6 and a 4x5 grid gives 20.
     */
    protected int getMaxItemCount() {
        return Math.max(MIN_ITEM_COUNT, RuntimeProperty.HOME_GRID_ROWS.getInt() * RuntimeProperty.HOME_GRID_COLUMNS.getInt());
    }

    public abstract void init();

    public void performInit() { }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            // Removing before adding keeps the listener from being registered twice when the view
            // is re-attached after initUpdateBroadcastReceiver.
            RuntimeProperty.TILES_DRAG_FINISHED.removeListener(listener);
            RuntimeProperty.TILES_DRAG_FINISHED.addListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            RuntimeProperty.TILES_DRAG_FINISHED.removeListener(listener);
        }
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Runs on a background thread. It locks the application object, the same lock
     * CategoryAppGridView.initAdapter holds, so saving and rebuilding do not interleave. A
     * finishing activity aborts the save, but a paused one only logs. Any Activity context must be
     * a MetroActivity, or the cast fails.
     */
    protected void updateTilesPreferences() {
        synchronized(WindowsLauncherApplication.getApplication()) {
            Log.d("updateTilesPreferences", "updateTilesPreferences with" + getContext());
            if (getContext() instanceof Activity) {
                MetroActivity launcherActivity = (MetroActivity) getContext();
                if (launcherActivity.isFinishing()) {
                    Log.e("AbstractAppGridView", "Activity is closing, don't update");
                    return;
                }
                if (launcherActivity.isPaused()) {
                    Log.e("AbstractAppGridView", "Activity is paused, don't update");
                }
            }

            // Every item advances the counter, including widget items and other types that write
            // nothing, so each slot number matches its adapter position.
            int counter = startIndex;
            List<IDataViewContainer> containers = getAdapter().getAllData();
            for(IDataViewContainer container:containers) {
                Object object = container.getContainer();

                if(object instanceof ResolveInfo) {
                    ResolveInfo resolveInfo = (ResolveInfo) object;
                    TileUtils.writePackage(getContext(), counter, resolveInfo);
                } else if(object instanceof BasicApplicationTiles) {
                    BasicApplicationTiles tile = (BasicApplicationTiles) object;
                    TileUtils.writePackage(getContext(), counter, tile);
                } else if(object instanceof AppWidgetProviderInfo) {
                    AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo) object;
                    System.out.println("Wuff");
                }

                counter++;
            }

            // remove previous entries
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
            SharedPreferences.Editor ed = mPrefs.edit();

            // Clears the remaining slots of the page. With startIndex 20 and 5 items, the counter
            // is 25 and keys tile_25 to tile_39 are cleared. putString with null removes the key,
            // and only non-empty keys are touched. With 20 or more items the loop does not run.
            for(int i=counter; i<startIndex+DEFAULT_START_POSITION; i++) {

                String value = mPrefs.getString("tile_" + i, "");

                if(!TextUtils.isEmptyNullable(value)) {
                    ed.putString("tile_"+i, null);
                    ed.commit();
                }
            }

            ed.apply();
        }
    }

    public void unregisterReceiver() {
    }



    @Override
    protected void notifyDragFinished() {
        // Every grid listening on the property is notified, but only the one whose startIndex
        // matches saves.
        RuntimeProperty.TILES_DRAG_FINISHED.setInt(startIndex);
    }

    /**
     * Subclasses must call this for drag-finished saving to work, and before onAttachedToWindow
     * can re-register the listener.
     */
    protected void initUpdateBroadcastReceiver() {

            listener = new IObjectChangeListener() {
                @Override
                public void onChange(ObjectChangeEvent e) {
                    if(RuntimeProperty.TILES_DRAG_FINISHED.getInt() == startIndex) {
                        new SaveOperation().execute();
                    }
                }
            };

            RuntimeProperty.TILES_DRAG_FINISHED.addListener(listener);
    }

    private class SaveOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            updateTilesPreferences();
            return null;
        }
    }
}
