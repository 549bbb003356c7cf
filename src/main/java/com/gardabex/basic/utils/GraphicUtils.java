package com.gardabex.basic.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * getPixelFromDip is an instance method, so it needs an instance of a subclass.
 */
public abstract class GraphicUtils {


    /**
     * Converts the dip value to pixel.
     *
     * @param context the context
     * @param dip     dinsity indipendend pixel
     * @return return the pixel value, useful for setting views dynamic
     */
    public float getPixelFromDip(Context context, int dip) {
        Resources r = context.getResources();
        // Scales by the display density. For example, 16 dip at density 2.0 gives 32.0 px.
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                r.getDisplayMetrics()
        );
        return px;
    }

}
