/*
 * Base for home-screen tiles. The constructor stores the data item and column count, then builds
 * the tile at once through initView. initView inflates the shared layout, asks the subclass for
 * image and caption, picks a palette color, sizes the tile by column count and wires tap,
 * long-press and color-update handling. Subclasses supply only the click action, the image and the
 * caption. The palette index is kept, so on COLOR_UPDATE or a visibility change the tile repaints
 * with the current palette's color at that same slot.
 */
package com.gardabex.win8.launcher.tile.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardabex.basic.gui.utils.ColorUtils;
import com.gardabex.basic.gui.views.DataViewContainer;
import com.gardabex.basic.gui.views.IHorizonalDragDropGridView;
import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.WindowsLauncherApplication;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

import java.util.List;

public abstract class AbstractMetroTileView<E> extends DataViewContainer<E> {

	protected final E data;

	/**
	 * The inflated layout. Because it is inflated into this container, it is this view itself, and
	 * setTileColor paints its background.
	 */
	protected View tileView;
	/**
	 * Palette slot chosen once in initView; every later repaint looks up the color at this index
	 * in the current palette.
	 */
	protected int colorIndex;

	protected int tileColor;

	private IObjectChangeListener colorListener;

	public AbstractMetroTileView(Context context, E info, IHorizonalDragDropGridView parentView, int columCount) {
		super(context);

		this.data = info;
		this.columnCount = columCount;

		this.parentView = parentView;

		// initView runs inside the constructor, so the subclass hooks initImage and getDescription
		// execute before any subclass field initializers. They may rely only on data and what the
		// superclass has set.
		performInit();

	}

	protected void performInit() {
		this.initView();

	}

	public AbstractMetroTileView(Context context, E info, IHorizonalDragDropGridView parentView) {
		this(context, info, parentView, 1);
	}

	public AbstractMetroTileView(Context context, E info) {
		this(context, info, null);
	}

	public AbstractMetroTileView(Context context, E info, int columnCount) {
		this(context, info, null, columnCount);
	}

	protected View createView() {

		final E info = data;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tileView = inflater.inflate(R.layout.view_metro_tile, this);
		ImageView imageView = (ImageView) findViewById(R.id.view_metro_tile_image);
		TextView textView = (TextView) findViewById(R.id.view_metro_tile_text);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		textView.setText(this.getDescription(info));

		this.initImage(info, imageView);

		return tileView;
	}

	@Override
	public View initView() {

		// get default view..
		tileView = createView();

		// generate Color
		List<Integer> colors = WindowsLauncherApplication.getApplication().getColors();

		// Get a random color from the colors array
		colorIndex = (int) (Math.random() * colors.size());
		// The index runs from 0 to size-1: with 5 colors it is 0 to 4. An empty color list fails
		// here on get(0).
		int newColor = colors.get(colorIndex);
		setTileColor(newColor);

		// size the tile according to its column count
		int height = (int) (getContext().getResources().getDimension(R.dimen.activity_app_size));

		int width = (int) (getContext().getResources().getDimension(R.dimen.activity_app_size));

		int margin = (int) (getContext().getResources().getDimension(R.dimen.activity_app_margin));

		// A tile spanning n columns covers n cells plus the 2*margin gaps between them. With size
		// 100, margin 5 and 2 columns, the width is 2*100 + 10*1 = 210: two single tiles and the
		// gap between them.
		int realWidth = ((getColumCount() * (width)) + ((margin * 2) * (getColumCount() - 1)));
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(realWidth, height);
		lp.setMargins(margin, margin, margin, margin);

		this.setLayoutParams(lp);

		tileView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleClick(v);
			}
		});
		tileView.setClickable(true);

		tileView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// A drag starts only when the home screen is not drag-locked and a parent grid
				// exists; otherwise false leaves the long press unconsumed.
				if (!RuntimeProperty.HOME_DRAG_LOCKED.getBoolean() && parentView != null) {
					return parentView.onLongClick(v);
				}

				return false;
			}
		});
		// Registered here, again on every attach, and removed on detach, so it only acts while the
		// tile is in a window.
		colorListener = new IObjectChangeListener() {

			@Override
			public void onChange(ObjectChangeEvent e) {
				// set new color!
				List<Integer> colors = WindowsLauncherApplication.getApplication().getColors();
				int newColor = colors.get(colorIndex);
				setTileColor(newColor);
			}
		};
		RuntimeProperty.COLOR_UPDATE.addListener(colorListener);

		return this;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered again after a detach; removed first so that it is not held twice.
		RuntimeProperty.COLOR_UPDATE.removeListener(colorListener);
		RuntimeProperty.COLOR_UPDATE.addListener(colorListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops palette updates from reaching a tile that is no longer in a window;
		// onAttachedToWindow registers the listener again.
		RuntimeProperty.COLOR_UPDATE.removeListener(colorListener);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {

		super.onVisibilityChanged(changedView, visibility);
		// Repaints from the current palette, so a color change made while the listener was removed
		// shows up once the tile's visibility changes.
		List<Integer> colors = WindowsLauncherApplication.getApplication().getColors();
		int newColor = colors.get(colorIndex);
		setTileColor(newColor);
	}

	protected abstract void handleClick(View v);

	@Override
	public E getContainer() {
		return data;
	}

	@Override
	public boolean filter(String filter) {
		// By default every tile passes any filter; subclasses that should be searchable override
		// this.
		return true;
	}

	protected abstract void initImage(E info, ImageView imageView);

	protected abstract CharSequence getDescription(E info);

	@SuppressLint("NewApi")
	public void setTileColor(int tileColor) {
		// Stored before painting, so getTileColor reports this color on either path below.
		this.tileColor = tileColor;

		// setBackground exists only from API 16, so older devices always get the solid color, even
		// with gradients enabled.
		if (RuntimeProperty.TILE_GRADIENT_COLOR.getBoolean() && Build.VERSION.SDK_INT >= 16) {
			// create gradient from the tile color and a brighter variant.
			int[] colors = { tileColor, ColorUtils.brighter(tileColor, 1.5f) };

			GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);

			tileView.setBackground(g);

		} else {

			// set background
			tileView.setBackgroundColor(tileColor);
		}
	}

	public int getTileColor() {
		return tileColor;
	}

}
