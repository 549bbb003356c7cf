package com.jalrinor.metro.lib.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;

import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.gardabex.matrix.drag.IDataViewContainer;
import com.gardabex.matrix.grid.MatrixGridView;

/**
 * Tracks whether a drag is in progress in the shared DRAG_ACTIVE property.
 */
public class MetroGridView<E extends IDataViewContainer> extends MatrixGridView<E> {

  public MetroGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

  }

  public MetroGridView(Context context, AttributeSet attrs) {
    super(context, attrs);

  }

  public MetroGridView(Context context) {
    super(context);

  }

  @Override
  public boolean onDrag(View v, DragEvent event) {
    switch (event.getAction()) {
    case DragEvent.ACTION_DRAG_STARTED:
      // Set on drag start and cleared on ACTION_DROP or ACTION_DRAG_ENDED, which every grid gets
      // however the drag ends; other actions leave the flag unchanged.
      RuntimeProperty.DRAG_ACTIVE.get().setBoolean(true);
      break;
    case DragEvent.ACTION_DRAG_ENDED:
    case DragEvent.ACTION_DROP:
      RuntimeProperty.DRAG_ACTIVE.get().setBoolean(false);
      break;
    default:
      break;
    }
    // Always delegates, so the base grid still handles every drag event itself.
    return super.onDrag(v, event);
  }

}
