package com.jalrinor.metro.lib.image;

import android.content.Context;

/**
 * This abstract class defines all basics of process a {@link android.graphics.Bitmap} to use it
 * with a {@link android.widget.ImageView}.
 */
public abstract class AbstractImageProcess<E> implements IBitmapProcess<E> {

  /**
   * The context that subclasses use for resources and package manager lookups.
   */
  private final Context context;

  protected AbstractImageProcess(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

}
