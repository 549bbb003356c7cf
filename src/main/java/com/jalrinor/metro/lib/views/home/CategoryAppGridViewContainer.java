/*
 * Builds a vertical column with an editable title above a CategoryAppGridView for one tile group.
 * init creates and styles the title, then adds it before the grid, so the title sits on top.
 * setTileGroup passes the group to the grid and binds the title text to the group's "name"
 * property. As an IMarkListener, markChanged reads the TILE_MARKED runtime property on each call
 * to switch the title between edit mode and read-only mode. When it leaves edit mode, it saves the
 * grid's group through the application's tile group table.
 */
package com.jalrinor.metro.lib.views.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.gui.binding.BindingAutoCompleteTextView;
import com.jalrinor.gui.utils.ColorUtils;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.data.TileGroupEntity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.tile.home.IMarkListener;
import com.jalrinor.win8.lib.R;

public class CategoryAppGridViewContainer extends LinearLayout implements IMarkListener {
    /**
     * Grid showing the group's tiles; it is the second child, under the title, and subclasses can
     * reach it.
     */
    protected CategoryAppGridView gridView;
    private IObjectChangeListener markListener;
    /**
     * Title field bound to the group's name; it is the first child.
     */
    private BindingAutoCompleteTextView<String> titleView;

    public CategoryAppGridViewContainer(Context context) {
        super(context);
        init();
    }

    public CategoryAppGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryAppGridViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this, so the title and grid exist before setTileGroup or markChanged
     * can run.
     */
    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Context context;
        Typeface tf;
        context = getContext();
        titleView = new BindingAutoCompleteTextView<String>(context);
        android.widget.LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, so the -5 bottom margin pulls the grid 5 px up against the title
        // text.
        lastTxtParams.setMargins(0, 0, 0, -5);
        titleView.setLayoutParams(lastTxtParams);

        // assets are not available in the layout preview
        if (!isInEditMode()) {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/segoeuil.ttf");
            titleView.setTypeface(tf);
        }

        // markChanged returns to this transparent background when the title leaves edit mode.
        titleView.setBackgroundColor(Color.TRANSPARENT);
        // Without font padding the glyphs sit on the bottom edge, so they stay close to the grid.
        titleView.setIncludeFontPadding(false);
        // The appearance comes first, because it resets the size and colour set below.
        titleView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        // getDimension already returns pixels, which is why the size below is set in PX; scaling
        // again as SP would enlarge it.
        float textSize = getResources().getDimension(R.dimen.category_label_text_size);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        titleView.setGravity(Gravity.BOTTOM);

        // set text color
        int textColor = Color.WHITE;
        titleView.setTextColor(textColor);

        if (!isInEditMode()) {
            // The setting is read once here, and later changes are only picked up by markChanged.
            // INVISIBLE keeps the title's height, so hiding it does not move the grid up.
            boolean showName = RuntimeProperty.CATEGORY_SHOW_GROUPNAME.get().getBoolean();
            if (!showName) {
                titleView.setVisibility(View.INVISIBLE);
            }

            // The hint shows while the group name is empty; the field stays read-only until
            // markChanged enables editing.
            titleView.setHint(context.getString(R.string.category_enter_name));
            titleView.setEditable(false);
        }


        addView(titleView);


        gridView = new CategoryAppGridView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(gridView, params);

    }

    public CategoryAppGridView getGridView() {
        return gridView;
    }

    /**
     * The grid gets the group first, and markChanged later reads it back from the grid to save it.
     */
    public void setTileGroup(TileGroupEntity tileGroupEntity) {
        gridView.setTileGroup(tileGroupEntity);
        if (titleView != null) {
            titleView.initBinding(tileGroupEntity, "name");
        }
    }

    /**
     * A positive TILE_MARKED value makes the title visible and editable on a 10% white background.
     * Otherwise it becomes read-only and transparent, its visibility stays as it is, and the group
     * (with a name the user may have typed) is saved.
     */
    @Override
    public void markChanged() {
        if (titleView != null) {
            int value = RuntimeProperty.TILE_MARKED.get().getInt();
            if (value > 0) {

                titleView.setEditable(true);
                titleView.setVisibility(View.VISIBLE);
                int alphaColor = ColorUtils.adjustAlpha(getResources().getColor(R.color.white), .10f);
                titleView.setBackgroundColor(alphaColor);

            } else {
                titleView.setEditable(false);
                titleView.setBackgroundColor(Color.TRANSPARENT);
                // The group is null if setTileGroup was never called, and then nothing is saved.
                TileGroupEntity tileGroup = gridView.getTileGroup();
                if (tileGroup != null) {
                    MetroLauncherLibApplication application = (MetroLauncherLibApplication) getContext().getApplicationContext();
                    // The name typed while in edit mode reaches the database only here, on leaving
                    // edit mode.
                    application.getDatasource().getTileGroupTable().updateData(tileGroup);
                }
            }
        }
    }

    /**
     * Exposes the binding field as a plain TextView.
     */
    public TextView getTitleView() {
        return titleView;
    }


}
