/*
 * An image button that opens a sort popup menu and shows itself only in app-drawer mode. Each
 * constructor calls init, which tints the icon, installs the click handler that inflates
 * popup_sort, and applies the visibility for the host activity's current mode. updateVisibility is
 * public so callers can refresh it after a mode change.
 */
package com.jalrinor.metro.lib.views.general;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroHomeMode;
import com.jalrinor.win8.lib.R;

public class CopyOfAppDrawerSortView extends ImageView {
    /**
     * Integer codes for the two sort orders.
     */
    public static int SORT_DESCENDING = 1;
    public static int SORT_ASCENDING = 2;

    public CopyOfAppDrawerSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CopyOfAppDrawerSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CopyOfAppDrawerSortView(Context context) {
        super(context);
        init();
    }

    protected void init() {
        // SRC_ATOP with 0x8FFFFFFF paints a partly transparent white over the icon's own pixels
        // only.
        setColorFilter(0x8FFFFFFF, PorterDuff.Mode.SRC_ATOP);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
        // Outside the layout editor this requires the context to be a MetroHomeActivity, because
        // updateVisibility casts it. Any other context throws ClassCastException during
        // construction.
        updateVisibility();
    }

    private void showPopupMenu(View v) {
        // The menu is anchored to the clicked view and built fresh on each click.
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_sort, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        });
        popupMenu.show();
    }

    public void updateVisibility() {
        if (!isInEditMode()) {
            MetroHomeActivity activity = (MetroHomeActivity) getContext();
            MetroHomeMode currentMode = activity.getCurrentMode();

            // APPDRAWER shows the button and HOMESCREEN removes it from layout. Any other mode
            // leaves the visibility as it was.
            switch (currentMode) {
                case APPDRAWER:
                    setVisibility(View.VISIBLE);
                    break;
                case HOMESCREEN:
                    setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
