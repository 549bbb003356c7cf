package com.jalrinor.gui.color;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Preference holding an int colour: shows a swatch of the stored colour and opens a
 * {@link ColorPickerDialog} on click; the picked colour is stored with persistInt.
 */
public class ColorPickerPreference extends Preference {

	public ColorPickerPreference(Context context) {
		super(context);
	}

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The stored colour, black when none is stored. */
	public int getColor() {
		return getPersistedInt(0xFF000000);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
		if (frame != null) {
			frame.removeAllViews();
			View swatch = new View(getContext());
			int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
			swatch.setBackgroundColor(getColor());
			frame.addView(swatch, new LinearLayout.LayoutParams(size, size));
			frame.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onClick() {
		ColorPickerDialog dialog = new ColorPickerDialog(getContext(), getColor());
		dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				if (callChangeListener(color)) {
					persistInt(color);
					notifyChanged();
				}
			}
		});
		dialog.show();
	}
}
