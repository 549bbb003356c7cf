/*
 * Runs the launcher's start screen. onCreate sets up a thumbnail image fetcher, the swipe handler,
 * a receiver for home update broadcasts and a listener that scales the home content while a drag
 * is active. onCreateView inflates the layout, wires the sidebars, the watch and the all-apps
 * controls, and fills the home content with one grid container for each active tile group read
 * from the SQL data source. Swipes on the scroll view go to MetroHomeSwipeAdapter, which shows or
 * hides the app bar, charm bar, watch and device bar, or switches the activity to the app drawer.
 * A received update broadcast removes the tile group containers and builds them again. onDestroy
 * undoes what onCreate registered: the drag listener, the receiver and the image cache.
 */
package com.jalrinor.metro.lib.views.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;
import com.jalrinor.basic.network.entity.ObjectUtils;
import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.utils.ListUtils;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.image.ImageCache;
import com.jalrinor.gui.image.ImageFetcher;
import com.jalrinor.gui.material.OnBackPressedListener;
import com.jalrinor.gui.material.account.IAccountAdapter;
import com.jalrinor.gui.material.util.AccountUtils;
import com.jalrinor.gui.material.util.LoginAndAuthHelper;
import com.jalrinor.gui.swipe.SwipeAdapter;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.MetroActivity;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.MetroHomeMode;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileGroupEntity;
import com.jalrinor.metro.lib.data.TileGroupSQLTable;
import com.jalrinor.metro.lib.image.MetroImageFetcher;
import com.jalrinor.metro.lib.launcher.IconCache;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.views.general.CharmBar;
import com.jalrinor.metro.lib.views.general.SidebarDirection;
import com.jalrinor.metro.lib.views.general.SidebarView;
import com.jalrinor.metro.lib.views.general.SidebarVisibilityListener;
import com.jalrinor.metro.lib.views.general.UserAccountView;
import com.jalrinor.metro.lib.views.general.Win8WallpaperScrollView;
import com.jalrinor.metro.lib.views.general.WinWatch;
import com.jalrinor.metro.lib.views.home.CategoryAppGridView;
import com.jalrinor.metro.lib.views.home.CategoryAppGridViewContainer;
import com.jalrinor.win8.lib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * As an OnBackPressedListener, back presses close every open overlay and are always reported as
 * handled. As a LoginAndAuthHelper callback, successful sign-in events refresh the account view.
 */
public class MetroHomeFragment extends Fragment implements OnBackPressedListener, LoginAndAuthHelper.Callbacks
{
	/**
	 * Account type string that AccountManager uses for Google accounts.
	 */
	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
	private static final String TAG = Logger.makeLogTag(MetroHomeFragment.class);
	/**
	 * Directory name given to ImageCacheParams for this fragment's image cache.
	 */
	private static final String IMAGE_CACHE_DIR = "home";
	protected SidebarView appBar;
	protected View			allAppsIcon;

	protected View			allAppsButton;

	/**
	 * The view references below are set in onCreateView and stay null until it runs, which is why
	 * onResume, onPause and the drag listener check some of them before use.
	 */
	private WinWatch		winwatch;
	protected ViewGroup		homeContent;
	private CharmBar		charmBar;
	private SidebarView		deviceBar;
	protected UserAccountView	userAccountView;
	protected MetroHomeSwipeAdapter	swipeAdapter;
	protected View				rootView;
	protected Win8WallpaperScrollView	scrollView;

	/**
	 * Kept in a field so that onDestroy unregisters the same instance that onCreate registered on
	 * the activity.
	 */
	private HomeUpdateReceiver		homeUpdateReceiver;
	/**
	 * Kept so that onDestroy can remove exactly this listener from the shared DRAG_ACTIVE
	 * property. It is set to null afterwards.
	 */
	private IObjectChangeListener	dragListener;

	/**
	 * Thumbnail size in pixels read from resources and passed to MetroImageFetcher.
	 */
	private int												mImageThumbSize;
	private int												mImageThumbSpacing;
	private ImageFetcher									mImageFetcher;
	private IconCache										mIconCache;

	/**
	 * init enables gestures from the right and bottom edges, and from the left edge only when the
	 * configured charm bar position equals POSITION_LEFT. The horizontal handlers open the charm
	 * bar and watch only when the swipe matches the charm bar's configured side.
	 */
	protected class MetroHomeSwipeAdapter extends SwipeAdapter
	{
		@Override
		protected void init()
		{
			this.setRightEnabled(true);
			this.setBotEnabled(true);
			if(ObjectUtils.EqualsNullSafe(RuntimeProperty.SYSTEM_CHARMBAR_POSITION.get().getString(), CharmBar.POSITION_LEFT))
			{
				this.setLeftEnabled(true);
			}
		}

		@Override
		public void onRightToLeftSwipe()
		{
			// Every horizontal swipe closes the app bar. The charm bar and watch open only when
			// the charm bar is configured on the right, the side this swipe comes from.
			appBar.hide();
			if(ObjectUtils.EqualsNullSafe(RuntimeProperty.SYSTEM_CHARMBAR_POSITION.get().getString(), CharmBar.POSITION_RIGHT))
			{			
				charmBar.show();
				winwatch.show();
			}
		}

		@Override
		public void onBottomToTopSwipe()
		{
			// Both bars close before the mode switch. The switch to the app drawer happens only
			// when the host is a MetroHomeActivity, so under any other host the swipe only hides
			// the bars.
			appBar.hide();
			charmBar.hide();

			Activity a = getActivity();
			if(a instanceof MetroHomeActivity)
			{
				MetroHomeActivity m = (MetroHomeActivity) a;
				m.switchMode(MetroHomeMode.APPDRAWER);
			}
		}

		@Override
		public void onLeftToRightSwipe()
		{
			// Unlike the other handlers, this one runs the superclass behaviour before its own.
			super.onLeftToRightSwipe();
			appBar.hide();
			if(ObjectUtils.EqualsNullSafe(RuntimeProperty.SYSTEM_CHARMBAR_POSITION.get().getString(), CharmBar.POSITION_LEFT))
			{			
				charmBar.show();
				winwatch.show();
			}
		}

		@Override
		public void hideViews()
		{
			// Closes all four overlays. onBackPressed uses this to handle the back key.
			appBar.hide();
			charmBar.hide();
			winwatch.hide();
			deviceBar.hide();
		}
	};

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initCache must run first because it creates mImageFetcher, which onResume, onPause and
		// onDestroy use without a null check. The swipe adapter must exist before onCreateView
		// hands it to the scroll view.
		initCache();
		initSwipeAdapter();
		
                FragmentActivity a = this.getActivity();
                // Any broadcast with this action rebuilds the tile group views through
                // HomeUpdateReceiver. The receiver is registered on the activity, so onDestroy has
                // to unregister it there.
                IntentFilter f = new IntentFilter("com.example.win8.home.update");
                this.homeUpdateReceiver = new HomeUpdateReceiver();
                a.registerReceiver(this.homeUpdateReceiver, f);
                
                // Shrink the home content slightly while a drag is active
                this.dragListener = new IObjectChangeListener() {
                    @Override
                    public void onChange(ObjectChangeEvent oce) {
                        // The target scale is 0.95 while a drag is active and 1.0 otherwise. A
                        // drag therefore shrinks the content by 5% over 300 ms, and ending the
                        // drag animates it back to full size.
                        boolean drag = RuntimeProperty.DRAG_ACTIVE.get().getBoolean();
                        float f = 1.0f;
                        if(drag){
                            f = 0.95f;
                        }
                        // The listener sits on a shared property and can fire before the views
                        // exist or after the fragment is hidden or detached. In those cases the
                        // animation is skipped.
                        if(homeContent!=null && isVisible() && isAdded()){
                            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(homeContent, "scaleX", f);
                            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(homeContent, "scaleY", f);
                            scaleDownX.setDuration(300);
                            scaleDownY.setDuration(300);

                            AnimatorSet scaleDown = new AnimatorSet();
                            scaleDown.play(scaleDownX).with(scaleDownY);
                            // An error while starting the animation is logged instead of thrown,
                            // so it does not propagate to the code that changed DRAG_ACTIVE.
                            try{
                                scaleDown.start();
                            }catch(Throwable t)
                            {
                                Log.e(TAG, t.getMessage(), t);
                            }
                        }
                    }
                };
                // Balanced by removeListener in onDestroy. Without that removal, the property
                // would keep this fragment reachable.
                RuntimeProperty.DRAG_ACTIVE.get().addListener(this.dragListener);
		
	}

	/**
	 * Overridable factory, so a subclass can install a different swipe adapter before onCreateView
	 * uses it.
	 */
	protected void initSwipeAdapter()
	{
		swipeAdapter = new MetroHomeSwipeAdapter();
	}

	/**
	 * Needs the attached activity for the application, the resources and the support fragment
	 * manager, so it runs from onCreate and not earlier.
	 */
	protected void initCache()
	{

		FragmentActivity a = this.getActivity();
                // The cast requires the application class to be MetroLauncherLibApplication and
                // fails with ClassCastException otherwise.
                MetroLauncherLibApplication app = (MetroLauncherLibApplication) a.getApplication();
                this.mIconCache = app.getIconCache();

		Resources res = this.getResources();
		mImageThumbSize = res.getDimensionPixelSize(R.dimen.image_thumbnail_size);
		mImageThumbSpacing = res.getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(a, IMAGE_CACHE_DIR);

		// Set memory cache to 25% of mem class
		cacheParams.setMemCacheSizePercent(0.25f);

                // The fetcher is built with the thumbnail size read above. The spacing value is
                // read only into its field.
                this.mImageFetcher = new MetroImageFetcher(a, mImageThumbSize);
		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		mImageFetcher.setLoadingImage(R.drawable.translucent);

		// Add ImageCache params
		FragmentManager fm = a.getSupportFragmentManager();
		mImageFetcher.addImageCache(fm, cacheParams);
	}

	/** {@inheritDoc} */
	@SuppressLint("NewApi")
	@Override
	public void onResume()
	{
		super.onResume();
		Logger.d(TAG,"onResume");
		// Reverses what onPause set, so image loading resumes normally when the screen is visible
		// again.
		mImageFetcher.setExitTasksEarly(false);
		mImageFetcher.setPauseWork(false);
		// setScrollX needs API level 14, hence the version check. On each resume, the start screen
		// scrolls back to its leftmost position.
		if(ApplicationUtils.hasIceCreamSandwich() && scrollView != null)
		{
			scrollView.setScrollX(0);
		}
		// In sidebar watch mode the watch starts hidden on every resume, and it appears only when
		// the charm bar's visibility listener shows it.
		if(ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.get().getString(), WinWatch.WATCH_BEHAVE_SIDEBAR) && winwatch != null)
		{
			winwatch.setVisibility(View.INVISIBLE);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onPause()
	{
		super.onPause();
		// Loading is unpaused and told to exit early, and the cache is flushed while the fragment
		// is off screen. onResume turns early exit off again.
		mImageFetcher.setPauseWork(false);
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
		// The charm bar is closed so that it is not still open when the user comes back.
		if(charmBar != null)charmBar.hide();
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Releases the image cache and both registrations made in onCreate, in the reverse roles
		// of onResume's setup.
		mImageFetcher.closeCache();
		RuntimeProperty.DRAG_ACTIVE.get().removeListener(this.dragListener);
		dragListener = null;
		
		FragmentActivity a = this.getActivity();
		a.unregisterReceiver(homeUpdateReceiver);
	}

	/** {@inheritDoc} */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The lookups below assume fragment_home contains every one of these ids. Each result is
		// used later without a null check.
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		// Setup Sidebars
		charmBar = (CharmBar) rootView.findViewById(R.id.main_charmbar);
		deviceBar = (SidebarView) rootView.findViewById(R.id.main_devicebar);
		appBar = (SidebarView) rootView.findViewById(R.id.main_appsettingsbar);
		winwatch = (WinWatch) rootView.findViewById(R.id.main_watch);
		homeContent = (ViewGroup) rootView.findViewById(R.id.main_content_home_view);
		scrollView = (Win8WallpaperScrollView) rootView.findViewById(R.id.main_content_view_scroll_container);
		allAppsButton = rootView.findViewById(R.id.metro_home_showappbutton);
		allAppsIcon = rootView.findViewById(R.id.home_image_search);
		userAccountView = (UserAccountView) rootView.findViewById(R.id.main_useraccount);
		
		// On TV devices the scroll view gets none of the focus, touch or swipe wiring, so swipe
		// gestures reach swipeAdapter only on other devices.
		if(ApplicationUtils.isTVDevice(this.getActivity()))
		{
			Logger.d(TAG, "Running on a TV Device");
		}
		else
		{
			Logger.d(TAG, "Running on a non-TV Device");
			scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			scrollView.setFocusable(true);
			scrollView.setFocusableInTouchMode(true);
			scrollView.setSwipeListener(swipeAdapter);
			scrollView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// A touch moves focus onto the scroll view. Returning false leaves the event
					// unconsumed, so normal scrolling and swipe detection still happen.
					v.requestFocusFromTouch();
					return false;
				}
		
			});
		}
                // Initial focus and the D-pad down and right targets of the scroll view all point
                // to the all-apps button, which gives remote and keyboard users a path to the app
                // drawer.
                this.allAppsButton.requestFocus();
                this.scrollView.setNextFocusDownId(R.id.metro_home_showappbutton);
                this.scrollView.setNextFocusRightId(R.id.metro_home_showappbutton);
		 	
		// Both controls open the app drawer, but the icon passes an extra true to switchMode and
		// the button does not. Both casts require the host to be a MetroHomeActivity.
		allAppsIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				MetroHomeActivity activity = (MetroHomeActivity) getActivity();
				activity.switchMode(MetroHomeMode.APPDRAWER, true);
			}
		});

		allAppsButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				MetroHomeActivity activity = (MetroHomeActivity) getActivity();
				activity.switchMode(MetroHomeMode.APPDRAWER);

			}
		});

		// Runs after every view is looked up, because each of these steps uses the fields set
		// above.
		userAccountView.updateAccount();
		initCategoryAppViews();
		initCharmbar();
		updateWatch();
		return rootView;
	}

	/**
	 * When the charm bar is configured on the left and the device runs API level 17 or later, the
	 * bar is re-anchored from the right edge to the left and slides from that side. removeRule
	 * exists only from API level 17.
	 */
	protected void initCharmbar()
	{
		// Do we need to update the CharmBar?
		if(ObjectUtils.EqualsNullSafe(RuntimeProperty.SYSTEM_CHARMBAR_POSITION.get().getString(), CharmBar.POSITION_LEFT)
				&& ApplicationUtils.hasJellyBeanMR1())
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) charmBar.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			if(charmBar != null)
			{
				charmBar.setLayoutParams(params);
				charmBar.setSidebarDirection(SidebarDirection.LEFT);
			}
			// The home content is laid out again so that it reflects the moved charm bar.
			this.homeContent.requestLayout();
		}

		// The watch always appears with the charm bar. It hides with it in sidebar mode or when it is
		// off for the start screen, and otherwise stays visible.
		SidebarVisibilityListener visibilityListener = new SidebarVisibilityListener()
		{
			@Override
			public void show()
			{
				winwatch.show();
			}

			@Override
			public void hide()
			{
				if(!RuntimeProperty.HOME_SHOWWATCH.get().getBoolean() || ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.get().getString(), WinWatch.WATCH_BEHAVE_SIDEBAR))
				{
					winwatch.hide();
				}
			}
		};
		charmBar.setVisibilityListener(visibilityListener);

		// The devices entry swaps the charm bar for the device bar.
		charmBar.setDevicesClickListener(new View.OnClickListener()
		{
			/**
			 * @see View.OnClickListener#onClick(View)
			 */
			@Override
			public void onClick(View v)
			{
				charmBar.hide();
				deviceBar.show();
			}
		});
	}

	/**
	 * Any activity started through this fragment leaves the charm bar closed behind it.
	 */
	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		this.charmBar.hide();
	}

	/**
	 * Positions the watch first. If the watch is turned off, or if it uses sidebar behaviour, it
	 * ends up invisible; otherwise its visibility is left as the layout set it.
	 */
	protected void updateWatch()
	{
		// Apply vertical percentage
		winwatch.refreshPosition();

		// Does the user not want to see the Watch even on the Start Screen
		boolean canShowWatch = RuntimeProperty.HOME_SHOWWATCH.get().getBoolean();
		if(!canShowWatch)
		{
			// If they don't want to see it then make it totally invisible
			winwatch.setVisibility(View.INVISIBLE);
		}
		else if(ObjectUtils.EqualsNullSafe(RuntimeProperty.WATCH_BEHAVIOR.get().getString(), WinWatch.WATCH_BEHAVE_SIDEBAR))
		{
			// If they don't want to see it on the Start Screen then hide it by
			// default
			winwatch.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adds one CategoryAppGridViewContainer for each active tile group, in the order the table
	 * returns them. Every container after the first gets left padding of twice the grid margin;
	 * for example, an 8 px margin gives a 16 px gap between groups.
	 */
	protected void initCategoryAppViews()
	{
		Logger.d(TAG, "initCategoryAppViews");

		int combinedMargin = (int) getResources().getDimension(R.dimen.metro_grid_margin);
		int appMargin = (int) getResources().getDimension(R.dimen.activity_app_margin);

		MetroHomeActivity a = (MetroHomeActivity) this.getActivity();
                MetroLauncherLibApplication app = (MetroLauncherLibApplication) a.getApplication();
                MetroSQLDataSource datasource = app.getDatasource();
		TileGroupSQLTable table = datasource.getTileGroupTable();
		try{
			int count=0;
			List<TileGroupEntity> data = table.getAllActiveData();
			// When the table returns nothing, initData seeds the data source and the table is read
			// again. An empty second read adds no containers.
			if(ListUtils.isNullOrEmpty(data))
			{
                            datasource.initData();
                            Log.w(TAG, "Don't know why, but data should already be initialized");
                            data = table.getAllActiveData();
			}

            for (TileGroupEntity tileGroupEntity : data) {
                CategoryAppGridViewContainer v = new CategoryAppGridViewContainer(a);
				if(count>0)
				{
					v.setPadding(combinedMargin*2, 0, 0, 0);
				}
				CategoryAppGridView g = v.getGridView();

				v.setTileGroup(tileGroupEntity);
				g.performInit();

				LinearLayout.LayoutParams lstParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				homeContent.addView(v, lstParams);
				count++;
			}

		}catch(SQLTableException e){
			LogHelper.e(TAG, e.getMessage(), e);
		}
			
	}

	/**
	 * Removes only the tile group containers, leaving other children of homeContent in place, then
	 * rebuilds them from the current table contents.
	 */
	public void updateCategoryViews(){		
		Logger.d(TAG, "updateCategoryViews");
		// Delete old items
		Collection<View> toDelete = new ArrayList<View>();
		// Children are only collected during this indexed walk. Removing them inside it would
		// shift later children to lower indexes, and some would be skipped.
		for(int i = 0; i < homeContent.getChildCount(); i++)
		{
			View v = homeContent.getChildAt(i);
			if(v instanceof CategoryAppGridViewContainer)
			{
				toDelete.add(v);
			}
		}

		// Avoid ConcurrentMod
		for(View v : toDelete)
		{
			homeContent.removeView(v);
		}
		
		initCategoryAppViews();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public boolean onBackPressed()
	{
		if(ApplicationUtils.hasIceCreamSandwich())
		{
			if(scrollView != null)
			{
			}
		}

		// Every back press closes the overlays and returns true, so this fragment always consumes
		// it.
		swipeAdapter.hideViews();
		return true;
	}

	/**
	 * The receiver is registered in onCreate, before any views exist. The homeContent check makes
	 * broadcasts that arrive before onCreateView do nothing.
	 */
	protected class HomeUpdateReceiver extends BroadcastReceiver {
		private static final String TAG = "AppsIntentReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d(TAG, "onReceive");
			if (homeContent != null) {
                updateCategoryViews();
            }
		}
	}

	/**
	 * A profile info load and a successful authentication both refresh the account view. A failure
	 * leaves it unchanged.
	 */
	@Override
	public void onPlusInfoLoaded(String accountName)
	{
		setupAccountBox();
	}

	@Override
	public void onAuthSuccess(String accountName, boolean newlyAuthenticated)
	{
		setupAccountBox();
	}

	@Override
	public void onAuthFailure(String accountName)
	{

	}

	protected void setupAccountBox()
	{
		userAccountView.updateAccount();
	}

	protected void setupAccountBox2()
	{
		userAccountView.updateAccount();
		MetroActivity a = (MetroActivity) getActivity();
		Account account = AccountUtils.getActiveAccount(a);
		if(account!=null){
			AccountManager accountManager = AccountManager.get(a);
			Account[] googleAccounts = accountManager.getAccountsByType("com.google");
			List<Account> lstAccounts = new ArrayList<Account>(Arrays.asList(googleAccounts));
			lstAccounts.remove(account);
			IAccountAdapter accountAdapter = a.getAccountAdapter();
			String name = accountAdapter.getDisplayName();
			// An empty display name falls back to the account's email address.
			if(TextUtils.isEmpty(name)) name = accountAdapter.getEmail();
	        if(name!=null){
		        TextView nameView = (TextView) rootView.findViewById(R.id.view_useraccount_name);
		        nameView.setTextAppearance(a, android.R.style.TextAppearance_Small);
		        // Each space becomes a line break, so a two-word name shows on two lines. Any
		        // further lines are cut at two and end with an ellipsis.
		        nameView.setText(name.replace(' ', '\n'));
		        nameView.setTextColor(this.getResources().getColorStateList(R.color.metro_text_color));
		        nameView.setMaxLines(2);
		        nameView.setEllipsize(android.text.TextUtils.TruncateAt.END);
	        }
	        String photoUrl = accountAdapter.getProfileImageUrl();
	        if(photoUrl!=null){
		        ImageView accountIcon = (ImageView) rootView.findViewById(R.id.view_useraccount_icon);
			}
		}
	}

	/**
	 * Returns the fetcher created in initCache. It is null before onCreate has run.
	 */
	public ImageFetcher getImageFetcher()
	{
		return this.mImageFetcher;
	}
}
