/*
 * Builds its layout in code: a swatch and four 0–255 sliders for alpha, red, green and blue, each
 * seeded from the starting colour. Every slider move rebuilds the colour from all four sliders and
 * repaints the swatch. OK hands that same colour to the listener when one is set, and Cancel only
 * closes the dialog.
 */
package com.jalrinor.gui.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Plain dialog to pick an ARGB colour: a swatch and one slider per channel (alpha optional);
 * OK hands the colour to the {@link OnColorChangedListener}.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	/** Receives the colour picked with OK. */
	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private final View swatch;
	private final SeekBar alpha;
	private final SeekBar red;
	private final SeekBar green;
	private final SeekBar blue;

	private OnColorChangedListener listener;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Converts 16 dp to pixels; at density 2.0 this gives 32 px of padding and a 96 px swatch.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);

		swatch = new View(context);
		root.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 3));
		alpha = addSlider(root, Color.alpha(initialColor));
		red = addSlider(root, Color.red(initialColor));
		green = addSlider(root, Color.green(initialColor));
		blue = addSlider(root, Color.blue(initialColor));
		// The alpha slider is hidden but keeps its starting value, so getColor still carries the
		// initial alpha.
		alpha.setVisibility(View.GONE);
		// Painted only after all four sliders exist, because getColor reads every one of them.
		swatch.setBackgroundColor(getColor());

		setView(root);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onColorChanged(getColor());
				}
			}
		});
		// A null listener means the negative button only dismisses the dialog.
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
	}

	private SeekBar addSlider(LinearLayout root, int value) {
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(255);
		// Progress is set before the listener is attached, so no callback reaches getColor while
		// later sliders are still null.
		bar.setProgress(value);
		bar.setOnSeekBarChangeListener(this);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return bar;
	}

	/** Shows the alpha slider; when hidden the colour keeps the alpha it started with. */
	public void setAlphaSliderVisible(boolean visible) {
		alpha.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	/** The colour the sliders show now. */
	public int getColor() {
		// The channels are packed into one int, e.g. 255, 255, 0, 0 gives opaque red, 0xFFFF0000.
		return Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
