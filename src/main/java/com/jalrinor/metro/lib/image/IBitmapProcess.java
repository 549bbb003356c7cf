package com.jalrinor.metro.lib.image;

import android.graphics.Bitmap;

/**
 * This is a generic interface to process a {@link android.graphics.Bitmap} from a specific (data)
 * object.
 */
public interface IBitmapProcess<E> {

  /**
   * Process a bitmap from the given object.
   * 
   * @param data object as data type.
   * @return {@link android.graphics.Bitmap} created from the given data/object.
   */
  public Bitmap processBitmap(E data);
}
