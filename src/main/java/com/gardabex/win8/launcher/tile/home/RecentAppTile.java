/*
 * Home-screen tile for a recently used app that shows its title and icon; a tap opens the preview
 * or starts the app's intent. Its only constructor passes no parent grid, so long presses are
 * never consumed.
 */
package com.gardabex.win8.launcher.tile.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.gardabex.win8.launcher.ApplicationInfo;
import com.gardabex.win8.launcher.PreviewActivity;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

public class RecentAppTile extends AbstractMetroTileView<ApplicationInfo> {

    public RecentAppTile(Context context, ApplicationInfo info) {
        super(context, info);
    }

    @Override
    protected void handleClick(View v) {
        try {
            // show preview?
            if (RuntimeProperty.SYSTEM_SHOWPREVIEW.get().getBoolean()) {
                PreviewActivity.show(getContext(), data);
            } else {
                getContext().startActivity(data.getIntent());
            }
        } catch (Throwable e) {
            Toast.makeText(getContext(), "Oops, something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }


    @Override
    protected CharSequence getDescription(ApplicationInfo info) {
        return data.getTitle();
    }

    @Override
    protected void initImage(ApplicationInfo info, ImageView imageView) {
        imageView.setImageDrawable(data.getIcon());
    }
}
