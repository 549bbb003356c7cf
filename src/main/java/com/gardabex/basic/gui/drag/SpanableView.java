package com.gardabex.basic.gui.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that carries the number of columns it spans, for use by its container.
 */
public class SpanableView extends LinearLayout {
	
	/**
	 * Defaults to 1, so an unset view fills one column; the setter stores any value as given, with
	 * no range check.
	 */
	private int columnSpan = 1;
			
	public SpanableView(Context context) {
		super(context);
	}

	public SpanableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpanableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

}
