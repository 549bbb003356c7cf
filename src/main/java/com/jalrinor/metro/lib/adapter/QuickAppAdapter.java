/*
 * Gives MetroHorizontalGridAdapter a fixed three columns and a row count of -1, and leaves all
 * other behaviour to the base class.
 */
package com.jalrinor.metro.lib.adapter;

import android.content.Context;

import com.jalrinor.metro.lib.views.home.MetroHorizontalGridAdapter;

public class QuickAppAdapter extends MetroHorizontalGridAdapter {
  public QuickAppAdapter(Context context) {
    super(context);
  }

  @Override
  public int rowCount() {
    return -1;
  }

  @Override
  public int columnCount() {
    return 3;
  }
}
