package com.jalrinor.gui.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that scrolls its text slowly upwards, starting again at the top, while the text is taller
 * than the view; {@link #pauseMarquee()} stops the scrolling and shows the top.
 */
public class VerticalMarqueeTextView extends TextView {

	private static final int STEP_DELAY = 60;

	private boolean paused;

	private final Runnable scroller = new Runnable() {
		@Override
		public void run() {
			final Layout layout = getLayout();
			if (layout != null) {
				final int max = layout.getHeight() - (getHeight() - getTotalPaddingTop() - getTotalPaddingBottom());
				if (max > 0) {
					scrollTo(0, getScrollY() >= max ? 0 : getScrollY() + 1);
				}
			}
			postDelayed(this, STEP_DELAY);
		}
	};

	public VerticalMarqueeTextView(final Context context) {
		super(context);
	}

	public VerticalMarqueeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalMarqueeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!paused) {
			postDelayed(scroller, STEP_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scroller);
		super.onDetachedFromWindow();
	}

	/**
	 * Stops the scrolling and shows the text from its top.
	 */
	public void pauseMarquee() {
		paused = true;
		removeCallbacks(scroller);
		scrollTo(0, 0);
	}
}
