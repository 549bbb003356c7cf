/*
 * Shows a tile with a random label and a size set by its grid span. init picks a label from "#0"
 * to "#999", inflates the rectangle layout into this view and sets its size to 300 pixels for each
 * row and column, with 10-pixel margins. Only the three-argument constructor calls init itself.
 * With the other constructors the caller sets the counts first and then calls init.
 */
package com.gardabex.matrix.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardabex.matrix.R;

public class StringContainer extends DataViewContainer<String> {
	String data;
    protected View tileView;

	public StringContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StringContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StringContainer(Context context) {
		super(context);
	}

	public void init() {

		// Math.random is below 1, so the product truncates to a value from 0 to 999.
		int random = (int) (Math.random() * 1000);
		data = "#" + String.valueOf(random);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.rectangle, this);

		v.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
            public boolean onLongClick(View v) {
                return false;
            }
		});

        // Searches this container, into which the layout was just inflated.
        TextView textView = (TextView) findViewById(R.id.textview1);
        textView.setText(data);
        int margin = 10;
		int singleHeight = 300;
		int singleWidth = 300;
		// For example, 2 rows by 2 columns gives 600 by 600 pixels, plus 10 on every side.
		int realHeight = singleHeight * getRowCount();
		int realWidth = singleWidth * getColumCount();
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(realWidth, realHeight);
        lp.setMargins(margin, margin, margin, margin);
        setLayoutParams(lp);
		v.setBackgroundColor(Color.BLUE);

    }

	@Override
	public String getContainer() {
		return data;
	}

	@Override
	public View initView() {
		return null;
	}
}
