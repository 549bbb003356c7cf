/*
 * Caches one Typeface per style value in a static table, so each font is loaded from the fonts
 * asset folder only once, using a file name taken from string resources.
 */
package com.jalrinor.metro.lib.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.jalrinor.win8.lib.R;

import java.util.Hashtable;

public class MetroFontUtils {
	private static Hashtable<Integer, Typeface> sTypeFaces = new Hashtable<Integer, Typeface>();

	public static Typeface getTypeFace(final Context context, final int currStyle) {
		Typeface tempTypeface = sTypeFaces.get(currStyle);

	      if (tempTypeface == null) {
	    	  AssetManager assets = context.getAssets();
	    	  String fontName;
	    	  // Only BOLD and ITALIC get their own font file; every other style value, BOLD_ITALIC
	    	  // included, loads the regular font but is cached under its own key.
	    	  if (currStyle == Typeface.BOLD) {
	    		  fontName = context.getString(R.string.application_font_bold);
	    	  } else if (currStyle == Typeface.ITALIC) {
	    		  fontName = context.getString(R.string.application_font_italic);
	    	  } else {
	    		  fontName = context.getString(R.string.application_font);
	    	  }
	    	  tempTypeface = Typeface.createFromAsset(assets, "fonts/" + fontName);
	    	  sTypeFaces.put(currStyle, tempTypeface);
	      }
	    return tempTypeface;
	}

}
