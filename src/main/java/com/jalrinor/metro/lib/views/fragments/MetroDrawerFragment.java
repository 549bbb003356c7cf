/*
 * Hosts the launcher's app drawer: a grid of items, a search field, a category popup, a sort
 * control and a title. User choices are written into RuntimeProperty values and then announced by
 * broadcast. The fragment's own receivers respond by telling the grid to recompute its category
 * and filter and the title to refresh its text. The receivers are registered in onResume and
 * unregistered in onPause, so they react only while the fragment is resumed. A thumbnail
 * ImageFetcher with a memory cache is set up in onCreate and paused during fling scrolling on
 * older platforms.
 */
package com.jalrinor.metro.lib.views.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.jalrinor.basic.binding.Property;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.image.ImageCache;
import com.jalrinor.gui.image.ImageFetcher;
import com.jalrinor.gui.material.OnBackPressedListener;
import com.jalrinor.gui.material.PermissionCallback;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.MetroActivity;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.image.MetroImageFetcher;
import com.jalrinor.metro.lib.launcher.IconCache;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.views.drawer.DrawerAppGridView;
import com.jalrinor.metro.lib.views.general.AppDrawerSortView;
import com.jalrinor.metro.lib.views.general.DrawerTitleView;
import com.jalrinor.metro.lib.views.general.Win8WallpaperScrollView;
import com.jalrinor.win8.lib.R;

public class MetroDrawerFragment extends Fragment implements OnBackPressedListener {

    /**
     * These action strings are broadcast by the search field and the category popup and are
     * matched by the receivers registered in onResume.
     */
    public static final String ACTION_CATEGORY_CHANGED = "com.jalrinor.metro.filter.category";
    public static final String ACTION_SORT_CHANGED = "com.jalrinor.metro.filter.sort";
    public static final String ACTION_SEARCH_CHANGED = "com.jalrinor.metro.filter.text";
    /**
     * Names the image cache directory passed to ImageCacheParams.
     */
    private static final String IMAGE_CACHE_DIR = "drawer";
    private static final String TAG = Logger.makeLogTag(MetroDrawerFragment.class);

    private IconCache mIconCache;
    private int mImageThumbSize;
    private int mImageThumbSpacing;


    /**
     * Created in initCache during onCreate and returned by getImageFetcher. Its work is paused and
     * resumed by the grid's scroll listener.
     */
    private ImageFetcher mImageFetcher;
    private DrawerTitleView drawerTitleView;
    private DrawerAppGridView appDrawerView;
    private Win8WallpaperScrollView scrollView;
    private AppDrawerSortView sortView;

    private BroadcastReceiver drawerUpdateReceiver;
    private BroadcastReceiver searchUpdateReceiver;

    /** Argument set by MetroHomeActivity.switchMode when the drawer opens for a search. */
    public static final String ARG_SEARCH = "search";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initCache casts the activity's application to MetroLauncherLibApplication, so this
        // fragment only works under that application class.
        initCache();
    }

    protected void initCache() {
        FragmentActivity activity = getActivity();

        MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity.getApplication();
        mIconCache = application.getIconCache();

        Resources resources = getResources();
        mImageThumbSize = resources.getDimensionPixelSize(R.dimen.image_thumbnail_size);
        mImageThumbSpacing = resources.getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

        ImageCache.ImageCacheParams cacheParams =
                new ImageCache.ImageCacheParams(activity, IMAGE_CACHE_DIR);

        cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory

        // The ImageFetcher takes care of loading images into our ImageView children asynchronously
        mImageFetcher = new MetroImageFetcher(activity, mImageThumbSize);
        // Shows this drawable in a cell while its image is still loading.
        mImageFetcher.setLoadingImage(R.drawable.translucent);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Attaches the cache through the activity's support fragment manager, using the parameters
        // above including the 25% memory share.
        mImageFetcher.addImageCache(fragmentManager, cacheParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drawer, container, false);

        drawerTitleView = (DrawerTitleView) rootView.findViewById(R.id.main_drawer_start);
        sortView = (AppDrawerSortView) rootView.findViewById(R.id.main_sort);
        scrollView = (Win8WallpaperScrollView) rootView.findViewById(R.id.main_content_view_scroll_container);
        appDrawerView = (DrawerAppGridView) rootView.findViewById(R.id.home_fragment_appdrawer_grid);

        // The sortIndex argument is not used; the grid is simply told to update its category.
        sortView.setSortChangeCallback(new AppDrawerSortView.DrawerSortChangeCallback() {
            @Override
            public void onSortChange(int sortIndex) {
                appDrawerView.updateCategory();
            }
        });

        appDrawerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Work is paused only while a fling settles and only before Honeycomb. On newer
                // platforms this branch does nothing, and idle or dragging states always resume
                // the fetcher.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (!ApplicationUtils.hasHoneycomb()) {
                        mImageFetcher.setPauseWork(true);
                    }
                } else {
                    mImageFetcher.setPauseWork(false);
                }
            }
        });

        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }

        // The loading and empty views start hidden, and the empty view is handed to the grid to
        // show or hide from then on.
        View loadingView = rootView.findViewById(R.id.drawer_loading);
        loadingView.setVisibility(View.GONE);

        View emptyView = rootView.findViewById(R.id.drawer_text_empty);
        emptyView.setVisibility(View.GONE);

        if (appDrawerView != null) {
            appDrawerView.setEmptyView(emptyView);
        }

        EditText searchText = (EditText) rootView.findViewById(R.id.drawer_edit_search);
        // When the drawer is opened with ARG_SEARCH set to true, the search field takes focus at
        // once.
        if (getArguments() != null && getArguments().getBoolean(ARG_SEARCH)) {
            searchText.requestFocus();
        }
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each text change stores the whole current text as the search criteria and
                // broadcasts ACTION_SEARCH_CHANGED. The SearchUpdateReceiver then reruns the grid
                // filter. The broadcast is skipped when the fragment has no activity.
                RuntimeProperty.FILTER_SEARCH_CRITERIA.get().setString(TextUtils.toEmptyNullable(s));

                Intent filterIntent = new Intent(ACTION_SEARCH_CHANGED);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.sendBroadcast(filterIntent);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        drawerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });

        // The grid and title are filled here only if the grid has not been initialized yet; after
        // that, updates arrive through the receivers.
        if (!appDrawerView.isInitialized()) {
            appDrawerView.updateCategory();
            drawerTitleView.updateText();
        }

        // The showcase is built at most once, because the flag is set to true right after it is
        // built and later views skip this block.
        if(!RuntimeProperty.SHOWCASE_DRAWER_CATEGORY.get().getBoolean()) {
            FragmentActivity activity = getActivity();
            new ShowcaseView.Builder(activity).
                    setTarget(new ViewTarget(drawerTitleView))
                    .setContentTitle(R.string.showcase_drawer_title)
                    .setContentText(R.string.showcase_drawer_text)
                    .hideOnTouchOutside()
                    .build();
            RuntimeProperty.SHOWCASE_DRAWER_CATEGORY.get().setBoolean(true);
        }

        return rootView;
    }

    /**
     * Maps the popup entries to category values: apps is 0, widgets 1, functions 2 and contacts 4.
     * An unknown item changes nothing and returns false.
     */
    private void showPopupMenu(View v) {
        final FragmentActivity activity = getActivity();
        PopupMenu popupMenu = new PopupMenu(activity, v);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.popup_drawer, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final int itemId = item.getItemId();
                boolean resultOk = false;
                boolean performFilter = true;
                final Property property = RuntimeProperty.FILTER_SEARCH_CATEGORY.get();

                if (itemId == R.id.drawer_apps) {
                    resultOk = true;
                    property.setInt(0);
                } else if (itemId == R.id.drawer_widgets) {
                    resultOk = true;
                    property.setInt(1);
                } else if (itemId == R.id.drawer_contacts) {
                    // The category switch happens only after the contacts permission is granted
                    performFilter = false;
                    MetroActivity metroActivity = (MetroActivity) activity;
                    metroActivity.requestPermission(new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            property.setInt(4);
                            Context context = getContext();
                            Intent filterIntent = new Intent(ACTION_CATEGORY_CHANGED);
                            context.sendBroadcast(filterIntent);
                        }
                        @Override
                        public void permissionDenied() {

                        }
                    }, Manifest.permission.READ_CONTACTS);
                } else if (itemId == R.id.drawer_functions) {
                    resultOk = true;
                    property.setInt(2);
                }

                // The category broadcast is sent only after the property has been set, so
                // receivers read the new category.
                if(performFilter && resultOk) {
                    Context context = getContext();
                    Intent filterIntent = new Intent(ACTION_CATEGORY_CHANGED);
                    context.sendBroadcast(filterIntent);
                }

                return resultOk;
            }

        });

        popupMenu.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume clears the stored search criteria before the receivers are registered and
        // the refresh below runs.
        RuntimeProperty.FILTER_SEARCH_CRITERIA.get().setString("");

        final FragmentActivity activity = getActivity();
        {
            // This first filter matches the custom drawer update action, the install action, and
            // the sort and category actions, none of which need a data scheme.
            IntentFilter filter = new IntentFilter("com.example.win8.drawer.update");
            filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(ACTION_SORT_CHANGED);
            filter.addAction(ACTION_CATEGORY_CHANGED);
            drawerUpdateReceiver = new DrawerUpdateReceiver();
            activity.registerReceiver(drawerUpdateReceiver, filter);
            // Package broadcasts carry a package: URI, so they only match a filter with that scheme.
            IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addDataScheme("package");
            // The same receiver is registered under two filters. A single unregisterReceiver call
            // in onPause removes both registrations.
            activity.registerReceiver(drawerUpdateReceiver, packageFilter);
        }

        {
            IntentFilter filter = new IntentFilter(ACTION_SEARCH_CHANGED);
            searchUpdateReceiver = new SearchUpdateReceiver();
            activity.registerReceiver(searchUpdateReceiver, filter);
        }

        // Changes broadcast while paused were not received, so every resume refreshes category,
        // filter and title as the receiver does.
        drawerUpdateReceiver.onReceive(activity, null);
    }

    @Override
    public void onPause() {
        super.onPause();

        FragmentActivity activity = getActivity();
        // New receiver objects are made on each resume, and these calls release them, which keeps
        // registration paired with the resumed state.
        activity.unregisterReceiver(drawerUpdateReceiver);
        activity.unregisterReceiver(searchUpdateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public ImageFetcher getImageFetcher() {
        return mImageFetcher;
    }

    /**
     * Clears the search criteria and, on Ice Cream Sandwich and later, resets the grid's
     * horizontal scroll to 0. It returns true in every case.
     */
    @Override
    public boolean onBackPressed() {
        RuntimeProperty.FILTER_SEARCH_CRITERIA.get().setString("");
        if (ApplicationUtils.hasIceCreamSandwich() && appDrawerView != null) {
            appDrawerView.setScrollX(0);
        }
        return true;
    }

    /**
     * Refreshes the grid's category and filter and then the title. It reads neither context nor
     * intent, which lets onResume call it directly.
     */
    protected class DrawerUpdateReceiver extends BroadcastReceiver {
        private final String TAG = Logger.makeLogTag(DrawerUpdateReceiver.class);

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "onReceive");
            if (appDrawerView != null) {
                appDrawerView.updateCategory();
                appDrawerView.updateFilter();
            }
            if (drawerTitleView != null) {
                drawerTitleView.updateText();
            }
        }
    }

    /**
     * Reruns only the grid filter and the title, not the category, because a search change keeps
     * the category as it is.
     */
    protected class SearchUpdateReceiver extends BroadcastReceiver {
        private final String TAG = Logger.makeLogTag(SearchUpdateReceiver.class);

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "onReceive");
            if (appDrawerView != null) {
                appDrawerView.updateFilter();
            }
            if (drawerTitleView != null) {
                drawerTitleView.updateText();
            }
        }
    }

}
