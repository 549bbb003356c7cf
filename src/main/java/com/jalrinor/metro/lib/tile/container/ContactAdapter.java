/*
 * Adapts a contact bean to a tile that shows the contact's name and a fixed user icon. A click
 * opens the preview when that runtime setting is on; otherwise the bean performs its own click.
 */
package com.jalrinor.metro.lib.tile.container;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalrinor.metro.lib.PreviewActivity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.tile.bean.ContactBean;
import com.jalrinor.win8.lib.R;

/**
 * State holder for Contact Data.
 *
 *
 */
public class ContactAdapter extends AbstractTileAdapter<ContactBean> {

    public ContactAdapter(final Context context, final ContactBean data) {

        super(context, data);
    }

    @Override
    public void handleClick(final View v) {

        boolean showPreview = RuntimeProperty.SYSTEM_SHOWPREVIEW.get().getBoolean();

        if (showPreview) {

            // The preview is shown even when data is null; only the direct-click path checks for
            // null.
            PreviewActivity.show(this.getContext(), this.data);

        } else if (data != null) {

            data.performClick(this.getContext());
        }
    }

    @Override
    public CharSequence getDescription() {
        CharSequence sequence;
        // With no bean, the tile shows the localized error name instead of a contact name.
        if (data != null) {
            sequence = data.getName();
        } else {
            Context context = this.getContext();
            sequence = context.getString(R.string.tile_error_name);
        }

        return sequence;
    }

    @Override
    public void initImage(final ImageView view) {

        view.setImageResource(R.drawable.user);
    }

}
