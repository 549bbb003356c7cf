/*
 * Preference category that can add one color chooser for each stored tile color found in the
 * default shared preferences.
 */
package com.gardabex.win8.launcher.prefs;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

import com.gardabex.basic.gui.color.widget.ColorChooserPreference;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ColorCategory extends PreferenceCategory
{

	public ColorCategory(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ColorCategory(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Adds a ColorChooserPreference for every stored entry whose key starts with color_tile and
	 * whose value is an Integer. Titles are numbered Color1, Color2 and so on in the map's
	 * iteration order, so the number need not match the digit in the key.
	 */
	public void init()
	{
		Map<String, ?> prefs = RuntimeProperty.getPreferences().getAll();

		Set<? extends Entry<String, ?>> s = prefs.entrySet();
		Iterator<? extends Entry<String, ?>> i = s.iterator();
		int count = 1;
		while (i.hasNext())
		{
			Entry<String, ?> entry = i.next();
			if (entry.getKey().startsWith("color_tile") && entry.getValue() instanceof Integer)
			{
				ColorChooserPreference prefColor = new ColorChooserPreference(getContext());
				prefColor.setKey(entry.getKey());
				prefColor.setTitle("Color" + (count++));
				addPreference(prefColor);

			}
		}
	}

}
