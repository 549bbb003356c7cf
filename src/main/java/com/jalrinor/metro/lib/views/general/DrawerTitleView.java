/*
 * A title label for the app drawer that names the active search category. updateText reads
 * FILTER_SEARCH_CATEGORY and maps codes 0 to 6 to string resources, and any other code falls back
 * to the plain apps title. It does not update itself, so callers must invoke updateText after the
 * category changes.
 */
package com.jalrinor.metro.lib.views.general;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.views.app.MetroTextView;
import com.jalrinor.win8.lib.R;

public class DrawerTitleView extends MetroTextView {

    public DrawerTitleView(Context context) {
        super(context);
        init();
    }

    public DrawerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawerTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void init() {
        // Adds nothing to MetroTextView's init, but each constructor still calls it after super().
        super.init();
    }

    public void updateText() {
        // Example: a stored value of 3 shows appsearchbar_live. A value of 7 or -1 hits the
        // default case and shows the same title as 0.
        int value = RuntimeProperty.FILTER_SEARCH_CATEGORY.get().getInt();
        Context activity = getContext();

        switch (value) {
        case 0:
            setText(activity.getString(R.string.title_activity_app));
            break;
        case 1:
            setText(activity.getString(R.string.appsearchbar_widgets));
            break;
        case 2:
            setText(activity.getString(R.string.appsearchbar_functions));
            break;
        case 3:
            setText(activity.getString(R.string.appsearchbar_live));
            break;
        case 4:
            setText(activity.getString(R.string.appsearchbar_people));
            break;
        case 5:
            setText(activity.getString(R.string.appsearchbar_settings));
            break;
        case 6:
            setText(activity.getString(R.string.appsearchbar_files));
            break;
        default:
            setText(activity.getString(R.string.title_activity_app));
            break;
        }
    }
}
