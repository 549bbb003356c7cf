package com.gardabex.win8.launcher.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gardabex.win8.launcher.R;

/**
 * An activity representing a list of Themes. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link ThemeDetailActivity} representing item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link ThemeListFragment} and the item details (if present) is a
 * {@link ThemeDetailFragment}.
 * <p>
 * This activity also implements the required
 * {@link ThemeListFragment.Callbacks} interface to listen for item selections.
 */
public class ThemeListActivity extends Activity implements ThemeListFragment.Callbacks {

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private boolean mTwoPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);

        if (findViewById(R.id.theme_detail_container) != null) {
            // The detail container view will be present only in the
            // large-screen layouts. If this view is present, then the
            // activity should be in two-pane mode.
            mTwoPane = true;

            // In two-pane mode, list items should be given the
            // 'activated' state when touched.
            ((ThemeListFragment) getFragmentManager().findFragmentById(
                    R.id.theme_list)).setActivateOnItemClick(true);
        }
    }

    /**
     * Callback method from {@link ThemeListFragment.Callbacks} indicating that
     * the item with the given ID was selected.
     */
    @Override
    public void onItemSelected(String id) {
    }
    
    /**
     * Only this overload acts on a selection; the String overload does nothing.
     */
    @Override
	public void onItemSelected(AbstractTheme theme) {

    	// In two-pane mode, replace rather than add swaps out the previously shown detail
    	// fragment, so only one stays in the container.
    	if (mTwoPane) {
            Bundle arguments = new Bundle();

            ThemeDetailFragment fragment = new ThemeDetailFragment();
            
            arguments.putString(ThemeDetailsActivity.EXTRA_PACKAGE, theme.getPackageName());
			arguments.putString(ThemeDetailsActivity.EXTRA_TYPE, theme.getType());
			arguments.putString(ThemeDetailsActivity.EXTRA_NAME, theme.getName());
            
            
            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction()
                    .replace(R.id.theme_detail_container, fragment)
                    .commit();

        } else {
            // In single-pane mode, simply start the detail activity
            // for the selected theme.
            Intent detailIntent = new Intent(this, ThemeDetailActivity.class);
			// These extras are written with ThemeDetailsActivity's keys but read by
			// ThemeDetailActivity. That works because both classes hold the same strings.
			detailIntent.putExtra(ThemeDetailsActivity.EXTRA_PACKAGE, theme.getPackageName());
			detailIntent.putExtra(ThemeDetailsActivity.EXTRA_TYPE, theme.getType());
			detailIntent.putExtra(ThemeDetailsActivity.EXTRA_NAME, theme.getName());

            startActivity(detailIntent);
        }
    
		
	}
}
