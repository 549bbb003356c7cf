/*
 * Inflates the home screen layout and fills its content container with one
 * CategoryAppGridViewContainer per active tile group read from the application's SQL data source.
 * init wires the search icon and the arrow button to switch the hosting MetroHomeActivity into app
 * drawer mode. It also lets the scroll container take focus on touch and then builds the category
 * views. updateCategoryViews removes the category containers and rebuilds them from the table,
 * leaving the container's other children in place. bindRecents2 collects recent launchable tasks
 * and hands them to the RecentAppView, while bindRecents does nothing. The context must be a
 * MetroHomeActivity, because several paths cast it.
 */
package com.jalrinor.metro.lib.views.home;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.utils.ListUtils;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.metro.lib.ApplicationInfo;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroHomeMode;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileGroupEntity;
import com.jalrinor.metro.lib.data.TileGroupSQLTable;
import com.jalrinor.metro.lib.utils.TileUtils;
import com.jalrinor.metro.lib.views.general.Win8WallpaperScrollView;
import com.jalrinor.win8.lib.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Deprecated
public class MetroHomeView extends RelativeLayout {

	private static final String TAG = "MetroHomeView";
	private ViewGroup homeContent;
	private RecentAppView recentAppView;
	private Win8WallpaperScrollView scrollView;
	private ImageView arrowDownButton;

	public MetroHomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MetroHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MetroHomeView(Context context) {
		super(context);
		init();
	}



	/**
	 * The inflated children are attached to this view, so findViewById below finds them. In the
	 * layout preview only the inflation runs, because no activity or data source exists there.
	 */
	protected void init(){
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_metro_home, this, true);

		if(!isInEditMode()) {
			homeContent = (ViewGroup) findViewById(R.id.main_content_home_view);

			scrollView = (Win8WallpaperScrollView) findViewById(R.id.main_content_view_scroll_container);


			arrowDownButton = (ImageView) findViewById(R.id.metro_home_showappbutton);

			ImageView searchIcon = (ImageView) findViewById(R.id.home_image_search);
			searchIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MetroHomeActivity activity = (MetroHomeActivity)getContext();
					activity.switchMode(MetroHomeMode.APPDRAWER, true);
				}
			});

			// The scroll container is offered focus before its children, so it can hold focus
			// itself.
			scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			scrollView.setFocusable(true);
			scrollView.setFocusableInTouchMode(true);

			// take the focus on touch
			OnTouchListener onTouchListener = new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the event unconsumed, so scrolling and child clicks
					// still work after focus is taken.
					v.requestFocusFromTouch();
					return false;
				}
			};
			scrollView.setOnTouchListener(onTouchListener);
			
			// This must follow the homeContent lookup, because the category views are added to it.
			initCategoryAppViews();

			arrowDownButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
                    MetroHomeActivity activity = (MetroHomeActivity)getContext();
                    activity.switchMode(MetroHomeMode.APPDRAWER);
				}

			});
		}

	}

	private void initCategoryAppViews() {
		// Only the left padding depends on this margin. For example, with metro_grid_margin of 8
		// px, every group after the first gets 16 px left padding and the first gets none.
		int leftMargin = (int) getResources().getDimension(R.dimen.metro_grid_margin);
		int i = (int) getResources().getDimension(R.dimen.activity_app_margin);
		MetroHomeActivity activity = (MetroHomeActivity)getContext();
		MetroSQLDataSource dataSource = ((MetroLauncherLibApplication)activity.getApplication()).getDatasource();
		TileGroupSQLTable tableFolder = dataSource.getTileGroupTable();
		try {

			int index = 0;
			List<TileGroupEntity> groups = tableFolder.getAllActiveData();
			// If there are no active groups, the data is initialized and read once more. If the
			// list is still empty, the loop adds no views.
			if (ListUtils.isNullOrEmpty(groups)) {
				dataSource.initData();
				Log.w(TAG, "Don't know why, but data should already be initialized");
				groups = tableFolder.getAllActiveData();
			}

			for (TileGroupEntity tileGroupEntity : groups) {
				CategoryAppGridViewContainer gridViewContainer = new CategoryAppGridViewContainer(getContext());
				if (index>0){
					gridViewContainer.setPadding(leftMargin*2, 0, 0, 0);
				}
				CategoryAppGridView gridView = gridViewContainer.getGridView();
				// The container gets its tile group before the grid's performInit runs and before
				// the container is attached to homeContent.
				gridViewContainer.setTileGroup(tileGroupEntity);
				gridView.performInit();
				homeContent.addView(gridViewContainer);
				index++;
			}
		} catch (SQLTableException e) {
			// On a table error the failure is logged, and any containers added before it stay on
			// screen.
			LogHelper.e(TAG, e.getMessage(), e);
		}
	}


	/**
	 * The containers are collected first and removed afterwards, because removing them inside the
	 * index loop would shift later children down and skip some.
	 */
	public void updateCategoryViews(){
		Collection<View> toDelete = new ArrayList<>();
		for(int i = 0; i < this.homeContent.getChildCount(); i++){
			View child = this.homeContent.getChildAt(i);
			if(child instanceof CategoryAppGridViewContainer){
				toDelete.add(child);
			}
		}
		for(View view : toDelete){
			this.homeContent.removeView(view);
		}

		initCategoryAppViews();
	}

	public void bindRecents() {
	}

	/**
	 * The RecentAppView is looked up on first use and reused on later calls.
	 */
	public void bindRecents2() {
		if(recentAppView == null){
			recentAppView = (RecentAppView) findViewById(R.id.main_apps_recent);
		}

		PackageManager pm = getContext().getPackageManager();

		List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		final int max = RecentAppView.MAX_RECENT_TASKS;

		// At most MAX_RECENT_TASKS, which is 12, tasks are requested, matching the 2 by 6 recent
		// grid.
		List<ActivityManager.RecentTaskInfo> tasks = activityManager.getRecentTasks(max, 0);

		int tasksSize = tasks.size();
		// Walking from the last index to the first reverses the order the ActivityManager
		// returned.
		for (int i = tasksSize-1; i >= 0; i--) {
			Intent intent=tasks.get(i).baseIntent;

			// Only main-launch intents are kept, home tasks are excluded, and intents that resolve
			// to no activity are dropped.
			if (Intent.ACTION_MAIN.equals(intent.getAction())&& !intent.hasCategory(Intent.CATEGORY_HOME) ) {
				ApplicationInfo applicationInfo = getApplicationInfo(pm, intent);
				if(applicationInfo != null) {
					applicationInfo.setIntent(intent);
					apps.add(applicationInfo);
				}
			}
		}

		recentAppView.setRecents(apps);
	}

	/**
	 * Returns null when the intent resolves to no activity. Otherwise it returns an entry with
	 * resolve info, an icon and a non-null title.
	 */
	private ApplicationInfo getApplicationInfo(PackageManager pm, Intent intent) {
		ApplicationInfo result;

		ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
		if (resolveInfo == null) {
			result = null;
		} else {
			result = new ApplicationInfo();
			result.setResolveInfo(resolveInfo);

			final ActivityInfo activityInfo = resolveInfo.activityInfo;

			final Drawable drawable = TileUtils.getDrawable(getContext(), resolveInfo);
			result.setIcon(drawable);

			// A missing or empty title falls back to the activity label, and a still-null label
			// becomes "".
			if(result.getTitle() == null || result.getTitle().length() == 0) {
				result.setTitle(activityInfo.loadLabel(pm));
			}
			if(result.getTitle() == null){
				result.setTitle("");
			}
		}

		return result;
	}


	public Win8WallpaperScrollView getScrollView() {
		return scrollView;
	}
}
