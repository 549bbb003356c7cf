/*
 * An adapter whose column and row counts come from the HOME_GRID_COLUMNS and HOME_GRID_ROWS
 * runtime properties, read anew on each call; notifyListeners just defers to the superclass.
 */
package com.gardabex.win8.launcher.views.home;

import android.content.Context;

import com.gardabex.win8.launcher.prefs.RuntimeProperty;

/**
 * An adapter for transforming data entities to views
 */
public class CategoryAppGridAdapter extends MetroHorizontalGridAdapter {

    public CategoryAppGridAdapter(Context context) {
        super(context);
    }

    public int columnCount() {
        return RuntimeProperty.HOME_GRID_COLUMNS.getInt();
    }

    public int rowCount() {
        return RuntimeProperty.HOME_GRID_ROWS.getInt();
    }

    @Override
    protected void notifyListeners() {
        super.notifyListeners();
    }
}
