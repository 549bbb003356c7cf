/*
 * A TextView that swaps its typeface for one supplied by MetroFontUtils right after construction.
 * It keeps the style (bold, italic) that the inherited typeface already had, so a textStyle from
 * XML still decides the weight. The swap is skipped in the layout editor's preview.
 */
package com.jalrinor.metro.lib.views.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrinor.metro.lib.utils.MetroFontUtils;

public class MetroTextView extends TextView {

	public MetroTextView(Context context) {
		super(context);
		init();
	}

	public MetroTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MetroTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		if (!isInEditMode()) {
			prepareCustomFont(getContext());
		}
    }
	
	
    protected void prepareCustomFont(Context context) {
        if (!isInEditMode()) {
        	int currStyle; 
        	Typeface currTypeface = getTypeface();
            if (currTypeface != null) {
            	// Reads the style the super constructor applied, e.g. BOLD from a textStyle
            	// attribute. Without any typeface, NORMAL is used.
            	currStyle = currTypeface.getStyle();
            } else {
                currStyle = Typeface.NORMAL;
            }
            Typeface fromAsset = MetroFontUtils.getTypeFace(context, currStyle);
            setTypeface(fromAsset);
        }
    }

}
