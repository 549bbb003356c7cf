/*
 * Lists the themes supplied by a ThemeAdapter in a ListView. Tapping a row takes the theme at that
 * position from the adapter's themes list and starts ThemeDetailsActivity with its package, type
 * and name as extras. The Up button appears only when the launching intent sets
 * display_home_as_up_enabled to true, and pressing it finishes this activity.
 */
package com.gardabex.win8.launcher.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardabex.win8.launcher.R;

public class ThemeListActivityOld extends Activity
  implements AdapterView.OnItemClickListener
{
  private String name;
  private boolean displayHomeAsUpEnabled;
  private String packageName;
  private ThemeAdapter themeAdapter;
  private ListView themeList;
  private String type;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_themes);
    Intent localIntent = getIntent();
    if ((localIntent != null) && 
    		localIntent.getBooleanExtra("display_home_as_up_enabled", false)) {
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }
    this.themeList = ((ListView)findViewById(R.id.list));
    this.themeAdapter = new ThemeAdapter(this);
    this.themeList.setOnItemClickListener(this);
    this.themeList.setAdapter(this.themeAdapter);
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
	  // The row position indexes the adapter's themes list directly, so rows and list entries must
	  // stay one to one.
	  AbstractTheme theme = this.themeAdapter.themes.get(paramInt);
    Intent localIntent = new Intent();
    localIntent.setClass(this, ThemeDetailsActivity.class);
    localIntent.putExtra(ThemeDetailsActivity.EXTRA_PACKAGE, theme.getPackageName());
	localIntent.putExtra(ThemeDetailsActivity.EXTRA_TYPE, theme.getType());
	localIntent.putExtra(ThemeDetailsActivity.EXTRA_NAME, theme.getName());
    startActivity(localIntent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    switch (paramMenuItem.getItemId()){ 
    case android.R.id.home:
		// Finishing returns to whichever activity started this one, rather than to a fixed parent.
		finish();
		return true;
	}
	return super.onOptionsItemSelected(paramMenuItem);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  /**
   * Returns false for every argument.
   */
  public static boolean isTwoPane(
		  ThemeListActivityOld themeActivity) {
	  return false;
  }
  
  
}
