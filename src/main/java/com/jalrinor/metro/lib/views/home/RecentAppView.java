/*
 * Shows recent apps as RecentAppTile views in a GridLayout of 2 rows by 6 columns. init inflates
 * the layout, sizes the grid, and ties the view's visibility to the HOME_SHOWRECENT runtime
 * property through RuntimeVisibilityAdapter. onVisibilityChanged also re-applies that property.
 * setRecents replaces every tile with one per given application.
 */
package com.jalrinor.metro.lib.views.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.jalrinor.metro.lib.ApplicationInfo;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.tile.home.AbstractMetroTileView;
import com.jalrinor.metro.lib.tile.home.RecentAppTile;
import com.jalrinor.metro.lib.views.general.RuntimeVisibilityAdapter;
import com.jalrinor.win8.lib.R;

import java.util.List;

public class RecentAppView extends LinearLayout {

    /**
     * Twelve equals ROW_COUNT times COLUMN_COUNT, 2 times 6, so a list capped at this size fills
     * the grid at most once.
     */
    public static final int MAX_RECENT_TASKS = 12;

    private static final int ROW_COUNT = 2;
    private static final int COLUMN_COUNT = 6;

    private GridLayout gridLayout;


    public RecentAppView(Context context) {
        super(context);
        init();
    }

    public RecentAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecentAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(li != null){
            LayoutInflater factory = LayoutInflater.from(getContext());
            // Inflating with this view as root attaches the layout's children here.
            View view = factory.inflate(R.layout.view_apps_recent, this);

            if(!isInEditMode()) {
                // gridLayout stays null in the layout preview, and setRecents relies on this
                // assignment.
                gridLayout = (GridLayout) view.findViewById(R.id.view_app_recent_grid);
                gridLayout.setColumnCount(COLUMN_COUNT);
                gridLayout.setRowCount(RecentAppView.ROW_COUNT);
            }
        }

        if(!isInEditMode()) {
            new RuntimeVisibilityAdapter(RuntimeProperty.HOME_SHOWRECENT, this);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Any visibility change, including one on an ancestor, resets this view to VISIBLE or GONE
        // from HOME_SHOWRECENT. Setting an unchanged value fires no new change, so the recursion
        // stops.
        boolean showRecentApps  = RuntimeProperty.HOME_SHOWRECENT.get().getBoolean();
        if (showRecentApps) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }


    public void setRecents(List<ApplicationInfo> applications){
        // Old tiles are cleared first, so an empty list leaves the grid empty.
        gridLayout.removeAllViews();
        for(ApplicationInfo info : applications){
            AbstractMetroTileView<ApplicationInfo> recentAppTile = new RecentAppTile(getContext(), info);
            recentAppTile.getView();
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(recentAppTile.getLayoutParams());

            // The same pixel margin goes on all four sides, so neighbouring tiles end up two
            // margins apart.
            int margin = (int) getContext().getResources().getDimension(R.dimen.activity_app_margin);
            layoutParams.setMargins(margin, margin, margin, margin);

            recentAppTile.setLayoutParams(layoutParams);
            gridLayout.addView(recentAppTile);
        }
    }

}
