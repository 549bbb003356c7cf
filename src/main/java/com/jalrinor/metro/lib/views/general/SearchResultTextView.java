/*
 * A label that reports the current app search filter. It starts INVISIBLE and then, outside the
 * layout editor, calls update. update formats apps_search_result with FILTER_SEARCH_CRITERIA and
 * shows it, or hides the label when the criteria are empty or null. Callers must call update again
 * after the criteria change.
 */
package com.jalrinor.metro.lib.views.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.views.app.MetroTextView;
import com.jalrinor.win8.lib.R;

public class SearchResultTextView extends MetroTextView {
    private IObjectChangeListener listener;

    public SearchResultTextView(Context context) {
        super(context);
        init();
    }

    public SearchResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchResultTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void init() {
        super.init();
        // INVISIBLE rather than GONE, so the label keeps its space in the layout and does not
        // shift its neighbours when it appears.
        setVisibility(View.INVISIBLE);
        if (!isInEditMode()) {
            update();
        }
    }

    public void update() {
        String filterCriteria = RuntimeProperty.FILTER_SEARCH_CRITERIA.get().getString();


        // Example: the criteria "mail" give apps_search_result formatted with "mail", and the
        // label becomes visible. Both "" and null hide it again.
        if (TextUtils.isEmptyNullable(filterCriteria)) {
            setVisibility(View.INVISIBLE);
        } else {
            setText(getContext().getString(R.string.apps_search_result, filterCriteria));
            setVisibility(View.VISIBLE);
        }
    }

}
