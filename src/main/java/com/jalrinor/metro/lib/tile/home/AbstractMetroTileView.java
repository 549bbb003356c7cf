/*
 * Base tile view for the home screen, wrapping one model object. Construction runs initView, which
 * inflates the tile layout and asks the subclass for the description and image. It then picks a
 * random palette index, applies the matching colour, sizes the view from its column and row
 * counts, and wires click and long-click handling. The index is kept, so every visibility change
 * or colour-change notice re-reads the application's colour list and reapplies the colour at that
 * same index. Subclasses supply the click action, image and description.
 */
package com.jalrinor.metro.lib.tile.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.utils.ColorUtils;
import com.jalrinor.gui.utils.ViewIdGenerator;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;
import com.gardabex.matrix.data.DataViewContainer;

import java.util.List;

/**
 * Abstract Metro Views.
 *
 *
 * @param <E> model
 */
public abstract class AbstractMetroTileView<E> extends DataViewContainer<E>

implements IColorChangeListener {

    private static final String TAG = LogHelper.makeLogTag(AbstractMetroTileView.class);

    /**
     * Index into the application's colour list; it is chosen once in generateIndex and reused on
     * every colour refresh.
     */
    protected int colorIndex;
    protected View tileView;
    protected ImageView imageView;
    protected int tileColor;
    protected boolean marked;

    protected final E data;

    @SuppressLint("NewApi")
    public AbstractMetroTileView(final Context context, final E info, final ViewGroup parentView,
            final int colCount) {

        super(context);
        this.data = info;
        // The inherited column count and parent view are set before initialisation, so the size
        // calculation and long-click delegation can use them.
        this.columnCount = colCount;
        // initView runs from this constructor, so subclass overrides of the abstract hooks run
        // before any subclass field is assigned and must not rely on those fields.
        this.parentView = parentView;

        // Make sure This View is saved.
        this.setId(ViewIdGenerator.generateViewId());
        this.setSaveEnabled(true);

        // Init the View.
        this.performInit();
    }

    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {

        // An IllegalArgumentException while restoring child state is logged and reported to
        // analytics, so restoring does not crash the tile.
        try {
            super.dispatchRestoreInstanceState(container);

        } catch (IllegalArgumentException ex) {

            Log.e(TAG, ex.getMessage(), ex);
            AnalyticsManager.initializeAnalyticsTracker(this.getContext());
            AnalyticsManager.sendException(ex);
        }
    }

    @SuppressWarnings("unused")
    protected void performInit() {
        initView();
    }

    /**
     * Convenience.
     *
     * @param context
     * @param info
     * @param parentView
     */
    public AbstractMetroTileView(final Context context, final E info, final ViewGroup parentView) {
        // Defaults to a single column.
        this(context, info, parentView, 1);
    }

    /**
     * Convenience.
     *
     * @param context
     * @param info
     */
    public AbstractMetroTileView(final Context context, final E info) {
        // Without a parent view, long clicks are never delegated and always return false.
        this(context, info, null);
    }

    /**
     * Convenience.
     *
     * @param context
     * @param info
     * @param colCount
     */
    public AbstractMetroTileView(final Context context, final E info, final int colCount) {
        this(context, info, null, colCount);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Create the view.
     *
     * @return view
     */
    protected View createView() {

        E info = this.data;
        Context context = this.getContext();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this view as root attaches the layout to it and returns this view, so
        // tileView is the tile itself.
        View view = inflater.inflate(R.layout.view_metro_tile, this);
        view.findViewById(R.id.view_metro_tile);
        imageView = (ImageView) findViewById(R.id.view_metro_tile_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        TextView tileDescription = (TextView) findViewById(R.id.view_metro_tile_text);
        // The subclass hooks receive the model here, still during construction.
        CharSequence description = getDescription(info);
        tileDescription.setText(description);
        this.initImage(info, imageView);

        return view;
    }

    @Override
    public View initView() {

        // createView must come first because configureColor paints tileView; generateIndex must
        // precede configureColor, which reads colorIndex.
        tileView = createView();
        generateIndex();
        configureColor();

        // Calculate the Layout Param
        Resources resources = this.getContext().getResources();
        int width = (int) resources.getDimension(R.dimen.activity_app_size);
        int height = (int) resources.getDimension(R.dimen.activity_app_size);
        // Each cell is half the app size, plus the gaps between cells. With size 100, margin 4,
        // two columns and one row, width is 50*2+4*2*1 = 108 and height is 50.
        int hHalf = height;
        int wHalf = width;
        hHalf /= 2;
        wHalf /= 2;

        int margin = (int) resources.getDimension(R.dimen.activity_app_margin);
        width = wHalf * this.getColumCount();
        width += margin * 2 * (this.getColumCount() - 1);

        height = hHalf * this.getRowCount();
        height += margin * 2 * (this.getRowCount() - 1);

        MarginLayoutParams params = new MarginLayoutParams(width, height);
        // Each side gets one margin, so two adjacent tiles are two margins apart, the same gap the
        // formula adds between cells.
        params.setMargins(margin, margin, margin, margin);
        this.setLayoutParams(params);

        configureClick();
        configureLongClick();
        return this;
    }

    /**
     * Configure the Color from a list of Color.
     */
    protected void configureColor() {

        Activity p = (Activity) this.getContext();
        MetroLauncherLibApplication lib = (MetroLauncherLibApplication) p.getApplication();
        List<Integer> colors = lib.getColors();

        // The palette must still hold more entries than colorIndex, or get throws
        // IndexOutOfBoundsException.
        int colorIdx = colors.get(colorIndex);
        this.setTileColor(colorIdx);
    }

    /**
     * Generate a random Index, for color assignment.
     *
     * @return colors
     */
    private List<Integer> generateIndex() {

        Activity p = (Activity) this.getContext();
        MetroLauncherLibApplication lib = (MetroLauncherLibApplication) p.getApplication();
        List<Integer> colors = lib.getColors();
        // Yields an index from 0 to size-1. The palette needs at least one colour.
        colorIndex = (int) (Math.random() * colors.size());

        return colors;
    }

    /**
     * Configure the Click Handling.
     */
    private void configureClick() {

        // Clicks on tileView are forwarded to the subclass's handleClick.
        tileView.setFocusable(true);
        tileView.setClickable(true);

        tileView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {

                AbstractMetroTileView.this.handleClick(v);
            }
        });
    }

    /**
     * Configure the LongClick Handling.
     */
    protected void configureLongClick() {

        tileView.setLongClickable(true);
        tileView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(final View v) {

                boolean handled = false;

                // Long clicks go to the parent only while home dragging is unlocked and the parent
                // implements OnLongClickListener; otherwise false is returned, so the event is not
                // consumed.
                if (!RuntimeProperty.HOME_DRAG_LOCKED.get().getBoolean()) {

                    if (AbstractMetroTileView.this.parentView instanceof OnLongClickListener) {

                        OnLongClickListener listener = (OnLongClickListener)
                                AbstractMetroTileView.this.parentView;

                        handled = listener.onLongClick(v);
                    }
                }

                return handled;
            }
        });
    }

    /**
     * Handle the long Click.
     *
     * @param v
     * @return handled
     */
    protected boolean onLongClick(final View v) { // NOPMD

        // Same delegation as the long-click listener, but without the drag-lock check.
        boolean handled = false;

        if (parentView instanceof View.OnLongClickListener) {

            OnLongClickListener listener = (OnLongClickListener) parentView;

            handled = listener.onLongClick(v);
        }

        return handled;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onVisibilityChanged(android.view.View, int)
     */
    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {

        // Each visibility change repaints the tile from the current palette, picking up colour
        // changes made while it was hidden.
        super.onVisibilityChanged(changedView, visibility);

        performVisibilityChanged();
    }

    /**
     * performVisibilityChanged.
     */
    protected void performVisibilityChanged() {

        Activity p = (Activity) this.getContext();
        MetroLauncherLibApplication lib =
                (MetroLauncherLibApplication) p.getApplication();
        List<Integer> colors = lib.getColors();

        // The colour list is fetched again rather than cached, so palette edits show on the next
        // refresh.
        int colorIdx = colors.get(colorIndex);
        this.setTileColor(colorIdx);
    }

    /**
     * Handle the click.
     *
     * @param v
     */
    protected abstract void handleClick(final View v);

    /**
     * Init the image from the view
     *
     * @param imageView to initialize
     */
    protected abstract void initImage(final E info, final ImageView imageView);

    /**
     * Return the described Text.
     *
     * @return text
     */
    protected abstract CharSequence getDescription(final E info);

    @Override
    public E getContainer() {

        return this.data;
    }

    @SuppressWarnings("unused")
    @Override
    public boolean filter(final String filter) {

        // Every filter string matches, so tiles are never filtered out.
        return true;
    }

    /**
     * @param tileColor the tileColor to set
     */
    @SuppressLint("NewApi")
    public void setTileColor(final int tileColor) {

        this.tileColor = tileColor;
        updateTileColor();
    }

    /**
     * Update TileColor
     */
    @SuppressLint("NewApi")
    protected void updateTileColor() {

        Drawable drawable;
        int color = this.tileColor;

        // The gradient path needs API 16 for setBackground. It runs from the tile colour on the
        // left to that colour brightened by a factor of 1.5 on the right.
        if (RuntimeProperty.TILE_GRADIENT_COLOR.get().getBoolean() && Build.VERSION.SDK_INT >= 16) {

            int cDark = color;
            int cBright = ColorUtils.brighter(cDark, 1.5F);
            int[] colors = {cDark, cBright};

            GradientDrawable gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            drawable = gradientDrawable;

            // isMarked returns false here, so only a subclass override adds the selection overlay.
            if (this.isMarked()) {

                // Decode Normal Bitmap
                Resources resources = this.getResources();
                int resId = R.drawable.tile_selection;
                // The selection resource is decoded and its nine-patch chunk is used to build a
                // frame, layered above the gradient.
                Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
                byte[] chunk = bitmap.getNinePatchChunk();

                NinePatch ninePatch = new NinePatch(bitmap, chunk, null);
                NinePatchDrawable ninePatchDrawable =
                        new NinePatchDrawable(resources, ninePatch);
                Drawable[] drawArray = {gradientDrawable, ninePatchDrawable};

                LayerDrawable layerDrawable = new LayerDrawable(drawArray);
                drawable = layerDrawable;
            }

            tileView.setBackground(drawable);

        } else {

            // With the gradient setting off, or on older APIs, the tile gets a flat colour.
            tileView.setBackgroundColor(color);
        }
    }

    /**
     * @return the tileColor
     */
    public int getTileColor() {
        return tileColor;
    }

    /**
     * @return marked
     */
    protected boolean isMarked() {
        return false;
    }

    @Override
    public String toString() {

        // The text comes from the model's own toString.
        return this.getContainer().toString();
    }

    @Override
    public void colorChanged() {

        // A palette change reapplies the colour at the stored index.
        this.performVisibilityChanged();
    }
}
