/*
 * Feeds a RecyclerView with launcher apps shown as small tiles, with native ad slots mixed in. The
 * constructor sorts the app list mData by the DRAWER_SORT setting, copies it into mFiltered (the
 * list actually shown) and inserts ad placeholders. The Filter later rebuilds mFiltered from mData
 * by title. Binding sends each row either to bindApplication, which launches the app on click and
 * opens a popup menu on long click, or to bindAdvertisement. That method loads a native ad
 * asynchronously and uses the row's tag to notice whether the row was recycled in the meantime.
 */
package com.jalrinor.metro.lib.views.drawer;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.mediation.INativeAd;
import com.jalrinor.mediation.INativeAdCallback;
import com.jalrinor.metro.lib.MetroActivity;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.PreviewActivity;
import com.jalrinor.metro.lib.ad.AdvertisementUtils;
import com.jalrinor.metro.lib.ad.MetroNativeMediationManager;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileSQLTable;
import com.jalrinor.metro.lib.launcher.AppInfo;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.utils.FastBitmapDrawable;
import com.jalrinor.metro.lib.utils.IntentUtils;
import com.jalrinor.metro.lib.utils.TileUtils;
import com.jalrinor.metro.lib.views.general.Win8RecyclerView;
import com.jalrinor.win8.lib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationDrawerAdapter extends Win8RecyclerView.Adapter<ApplicationDrawerAdapter.ViewHolder> implements Filterable {

    private static final String TAG = Logger.makeLogTag(ApplicationDrawerAdapter.class);
    /**
     * Tag put on ad rows. displayAd compares the row's current tag with it before filling a
     * late-arriving ad into the row.
     */
    protected static final String AD_TAG = "Advertisement";

    private Filter mFilter;
    /**
     * mData holds every app, sorted once in the constructor and read by the filter. mFiltered is
     * what getItemCount and onBindViewHolder see, ad placeholders included.
     */
    private List<AppInfo> mData;
    private List<AppInfo> mFiltered;
    private Context context;

    /**
     * Caches the child views of one tile so binding does not search the layout each time. Every
     * bind replaces or clears the click listener set here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        TextView subtitleView;
        ImageView imageView;
        ViewGroup imageContainer;
        
        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d(TAG, "Element " + getPosition() + " clicked.");
                }
            });
            this.rootView = v;
            this.titleView = (TextView) v.findViewById(R.id.view_app_small_text);
            this.subtitleView = (TextView) v.findViewById(R.id.view_app_small_subtitle);
            this.imageView = (ImageView) v.findViewById(R.id.view_app_small_image);
            this.imageContainer = (ViewGroup) v.findViewById(R.id.view_app_small_image_container);
        }
    }
    
    /**
     * Returns a new, empty list, so the one-argument constructor starts with no apps.
     */
    public static List<AppInfo> retrieveApplications(Context context){
        return new ArrayList<AppInfo>();
    }

    /**
     * Lists every activity shown in the launcher (ACTION_MAIN plus CATEGORY_LAUNCHER), drops this
     * app's own entries and sorts the rest by display label. A failing query leaves the list
     * empty, and a failing sort is only logged.
     */
    public static List<ResolveInfo> retrieveActivityList(Context context){
        Logger.d(TAG, "retrieveApplications");
        PackageManager manager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        List<ResolveInfo> mAllApplications = new ArrayList<ResolveInfo>();
        if (manager!=null){
	        try {
	        	mAllApplications = manager.queryIntentActivities(mainIntent, 0);
	        } catch (Throwable t){
		        Logger.d(TAG, t.getMessage(), t);	        	
	        }
        }

        // Filter our own applications
        Collection<ResolveInfo> toRemove = new ArrayList<ResolveInfo>();
        for (ResolveInfo resolveInfo : mAllApplications) {
            String packageName = context.getPackageName();
            // Matches by substring. A package whose name occurs inside this app's package name is
            // removed too, e.g. "com.jalrinor" when running as "com.jalrinor.metro".
            if (packageName.contains(resolveInfo.activityInfo.packageName)) {
                toRemove.add(resolveInfo);
            }
        }
        mAllApplications.removeAll(toRemove);

        try {
            ResolveInfo.DisplayNameComparator comparator = new ResolveInfo.DisplayNameComparator(manager);
            Collections.sort(mAllApplications, comparator);
        } catch (Throwable t){
            Log.e(TAG, t.getMessage(), t);
        }

        return mAllApplications;
    }

    public ApplicationDrawerAdapter(Context context) {
        this(context,retrieveApplications(context));
    }

    /**
     * Uses the last-modified time of the package's APK file as its install or update time. Returns
     * -1 when the package is unknown, and 0 when the file cannot be read, as File.lastModified
     * does.
     */
    public long getLastModificationDate(Context context, AppInfo info){
        long installed = -1;
        PackageManager pm = context.getPackageManager();
        try {
            // Load package Name
            String packageName = info.componentName.getPackageName();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);

            String appFileLeft = appInfo.sourceDir;
            File appFile = new File(appFileLeft);

            installed = appFile.lastModified();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
        return installed;
    }

    public ApplicationDrawerAdapter(Context context, List<AppInfo> data) {
        this.context = context;
        mData = data;

        // Sorting happens before the copy, so the shown list and the filter source start in the
        // same order.
        sortData(context);

        // mFiltered is a separate copy, so inserting ads here and clearing it on publish never
        // change mData.
        if (mData != null){
            mFiltered = new ArrayList(mData);
        } else {
            mFiltered = new ArrayList<AppInfo>();
        }

        // Ad placeholders go only into mFiltered, never into mData, so any filter result drops
        // them again.
        if (AdvertisementUtils.shouldShowAdvertisement(context)){
            // Include Advertisement
            int start = 5;
            int step = 20;
            // The loop bound reads the growing size, and each insert shifts the later apps, so ads
            // land 20 positions apart with 19 apps between them. With 30 apps: insert at 5 (size
            // 31), insert at 25 (size 32), then 45 is past the end. Fewer than 6 apps get no ad.
            for (int index = start; index < mFiltered.size(); index = index + step){
                AppInfo addItem = new AppInfo(true);
                mFiltered.add(index, addItem);
            }
        }

        mFilter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread: only the result is built here, the shown list
                // changes in publishResults on the main thread.
                FilterResults f = new FilterResults();
                if (constraint != null) {
                    final ArrayList<AppInfo> res = new ArrayList<AppInfo>();
                    // Scans mData rather than mFiltered, so each query starts from all apps and
                    // the result holds no ad placeholders. Matching is a case-insensitive
                    // substring test on the title in the default locale: "CALC" matches
                    // "Calculator". An empty constraint matches every app.
                    for (int x = 0; x < mData.size(); x++) {
                        AppInfo appInfo = mData.get(x);
                        PackageManager pm = getContext().getPackageManager();

                        CharSequence appName = appInfo.title;

                        String lowerConstraint = constraint.toString().toLowerCase();
                        String lowerAppName = TextUtils.toEmptyNullable(appName).toLowerCase();

                        if (lowerAppName.contains(lowerConstraint) == true) {
                            res.add(appInfo);
                        }
                    }
                    f.values = res;
                    f.count = res.size();
                }
                return f;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                    FilterResults results) {

                Logger.d(TAG, "publishResults" + results.count);

                // A null constraint has no values and leaves the list empty.
                mFiltered.clear();
                if (results.values != null) {
                    mFiltered.addAll((ArrayList<AppInfo>) results.values);
                }
                dataSetChanged();
            }

        };
    }

    private void sortData(final Context context) {
        if (mData != null) {
            try {
                // The setting is read once per sort, and usage statistics are queried only for
                // mode 5, not once per comparison.
                final int drawerSort = RuntimeProperty.DRAWER_SORT.get().getInt();
                final Map<String, Long> usage = drawerSort == 5 ? getUsageTimes(context) : null;

                // Sort items
                Collections.sort(mData, new Comparator<AppInfo>() {
                    @Override
                    public int compare(AppInfo lhs, AppInfo rhs) {

                        int compareTo = 0;
                        // 1 to 3 sort by title with case-sensitive String.compareTo. 4 puts the
                        // most recently modified APK first, with -1 (not found) last. 5 puts the
                        // app used longest in the foreground first; apps without usage data keep
                        // their order after them. Any other value treats all items as equal, and
                        // the stable Collections.sort keeps the incoming order.
                        switch (drawerSort) {
                        case 1:
                        case 2:
                        case 3:
                            PackageManager pm = context.getPackageManager();
                            String leftLabel = TextUtils.toEmptyNullable(lhs.title);
                            String rightLabel = TextUtils.toEmptyNullable(rhs.title);
                            compareTo = leftLabel.compareTo(rightLabel);
                            break;
                        case 4:
                            // Mode 4 reads both APK times through the package manager on every
                            // comparison, so each comparison costs two lookups.
                            long installedLeft = getLastModificationDate(context,lhs);
                            long installedRight = getLastModificationDate(context,rhs);
                            // Arguments are reversed so the newest comes first: left 2000 and
                            // right 1000 give Long.compare(1000, 2000) = -1, so left goes first.
                            compareTo = Long.compare(installedRight, installedLeft);
                            break;
                        case 5:
                            compareTo = Long.compare(getUsageTime(usage, rhs), getUsageTime(usage, lhs));
                            break;
                        }
                        return compareTo;
                    }
                });
            } catch (Throwable t){
                // A failure while reading the setting or comparing is only logged, and the
                // constructor carries on.
                Log.e(TAG, t.getMessage(), t);
            }
        }
    }

    /**
     * Foreground time per package over the last 30 days, from the system's usage statistics. Empty
     * before Lollipop or without usage access.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Map<String, Long> getUsageTimes(final Context context) {
        final Map<String, Long> times = new HashMap<String, Long>();
        if (ApplicationUtils.hasLollipop()) {
            final UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            final long now = System.currentTimeMillis();
            // 30L forces long arithmetic, since 30 days are 2,592,000,000 ms, more than an int can
            // hold (2,147,483,647). A null manager leaves the map empty.
            final List<UsageStats> stats = manager == null ? null
                    : manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 30L * 24 * 60 * 60 * 1000, now);
            if (stats != null) {
                // Several entries can share a package, since INTERVAL_BEST may return more than
                // one bucket. Their foreground times are added, e.g. 1000 ms and 2500 ms give 3500
                // ms.
                for (UsageStats stat : stats) {
                    final Long known = times.get(stat.getPackageName());
                    times.put(stat.getPackageName(), (known == null ? 0L : known) + stat.getTotalTimeInForeground());
                }
            }
        }
        return times;
    }

    /**
     * Gives 0 when the app has no component or no usage entry, which ranks it with apps never
     * used.
     */
    private static long getUsageTime(final Map<String, Long> usage, final AppInfo info) {
        final Long time = info.componentName == null ? null : usage.get(info.componentName.getPackageName());
        return time == null ? 0L : time;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // The view is inflated without attaching it to the parent, because RecyclerView adds it
        // itself.
        final Context context = parent.getContext();

        // create a new view
        View v = LayoutInflater.from(context).inflate(R.layout.view_tile_app_small, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {
        View rootView = holder.rootView;
        TextView titleView = holder.titleView;
        TextView subtitleView = holder.subtitleView;
        ImageView imageView = holder.imageView;
        ViewGroup imageContainer = holder.imageContainer;

        final AppInfo info;
        
        // Need to cover IndexOutOfBounds
        try {
        	// A position past the end of mFiltered is logged, and the row keeps its previous
        	// content.
        	info = mFiltered.get(position);
        } catch (IndexOutOfBoundsException ex){
            Log.e(TAG, ex.getMessage(), ex);
        	return;
        }
        
        Logger.debug(TAG, "Recycle position " + position + "(" + rootView.getTag() + ") :'" + titleView.getText() + "' with '" + info.title + "'");

        // The tag written below is the recycling guard. An ad that loads later for this row is
        // shown only if the tag is still AD_TAG.
        boolean advertisement = info.isAdvertisement();
        if (advertisement){
        	rootView.setTag(AD_TAG);
            bindAdvertisement(holder);
        } else {
        	rootView.setTag(info.title);
            bindApplication(holder, info);
        }
        
        // Randomize BackgroundColor
        try {
        	MetroLauncherLibApplication application = (MetroLauncherLibApplication) context.getApplicationContext();
        	List<Integer> colors = application.getColors();
        	int colorCount = colors.size();
        	// Index lies in 0..colorCount-1. An empty list yields index 0 and throws, and the
        	// catch below keeps the previous background.
        	int colorIndex = (int) (Math.random()*colorCount);
        	// With 4 colors, a random value of 0.9 gives 3.6, which truncates to index 3. Each
        	// bind picks again, so a recycled tile can change color.
        	int newColor = colors.get(colorIndex); 
            imageContainer.setBackgroundColor(newColor);
       	} catch (IndexOutOfBoundsException t){
            Logger.e(TAG, t.getMessage(), t);
        }
        
    }
    
    private void bindApplication(ViewHolder holder, final AppInfo info){
        ViewGroup rootView = (ViewGroup) holder.rootView;
        TextView titleView = holder.titleView;
        TextView subtitleView = holder.subtitleView;
        ImageView photoView = holder.imageView;
        ViewGroup imageContainer = holder.imageContainer;

        // Hides the subtitle and the AdChoices area that bindAdvertisement makes visible, since
        // this holder may have shown an ad before.
        subtitleView.setVisibility(View.GONE);
        
        ViewGroup adChoicesContainer = (ViewGroup) rootView.findViewById(R.id.adview_adchoices);
        if (adChoicesContainer!=null){
        	adChoicesContainer.setVisibility(View.GONE);        	
        }
        
        int color = RuntimeProperty.TEXT_COLOR.get().getInt();
        final Context context = getContext();
        
        // Set Title
        CharSequence text = info.title;
        titleView.setText(text);

        // Set Image

        try {

        	// Any failure here, including a context that is not a MetroActivity, is only logged
        	// and leaves the image view with its previous drawable.
        	MetroActivity activity = (MetroActivity) context;
        	FastBitmapDrawable iconDrawable = activity.createIconDrawable(info.iconBitmap);
        	int width = photoView.getWidth();
        	int height = photoView.getHeight();
            photoView.setImageDrawable(iconDrawable);
        } catch (Throwable t){
            Logger.e(TAG, t.getMessage(), t );
        }

        // Open Application on Click
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Google Analytics
            	AnalyticsManager.initializeAnalyticsTracker(context.getApplicationContext());
        		String category = "Drawer";
        		String action = "App";
        		ComponentName componentName = info.componentName;
        		// Rows without a component name ignore the click, including the analytics event.
        		if (componentName != null) {
        			String label = componentName.getPackageName();
        			AnalyticsManager.sendEvent(category, action, label);
        			// Clears the stored search text before leaving the drawer. With
        			// SYSTEM_SHOWPREVIEW on, PreviewActivity opens instead of the app. Otherwise
        			// an intent is built from the package and class name, and a failed start is
        			// only logged.
        			RuntimeProperty.FILTER_SEARCH_CRITERIA.get().setString("");
        			Boolean showPreview = RuntimeProperty.SYSTEM_SHOWPREVIEW.get().getBoolean();

        			if (showPreview){
        				PreviewActivity.show(context, info);
        			} else {
        				try {
        					String className = componentName.getClassName();

        					Intent i = IntentUtils.readApplicationIntent(label,
        							className);
        					
        					context.startActivity(i);
        				} catch (Throwable t) {
        					Log.e(TAG, t.getMessage(), t);
        				}
        			}
        		}
            }
        });
        rootView.setClickable(true);
        // Show Popup Menu on LongClick
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Show PopupMenu
                showPopupMenu(v,info);
                // Returning true consumes the long press, so no click, and no launch, follows it.
                return true;
            }
        });
    }

    /**
     * Each bind creates a new MetroNativeMediationManager and asks it for the next ad. The
     * callbacks below may run after the row has been rebound to something else.
     */
    private void bindAdvertisement(ViewHolder holder) {
        ViewGroup rootView = (ViewGroup) holder.rootView;
        final TextView titleView = holder.titleView;
        TextView subtitleView = holder.subtitleView;
        ImageView photoView = holder.imageView;

        titleView.setText(R.string.adview_loading);
        subtitleView.setText(R.string.adview_sponsored);
        subtitleView.setVisibility(View.VISIBLE);
        // A recycled app row must not keep that app's icon, click and menu.
        photoView.setImageResource(R.drawable.ic_launcher);
        rootView.setOnClickListener(null);
        rootView.setOnLongClickListener(null);

        ViewGroup adChoicesContainer = (ViewGroup) rootView.findViewById(R.id.adview_adchoices);
        if (adChoicesContainer!=null){
        	adChoicesContainer.setVisibility(View.VISIBLE);        	
        }

        final Context context = getContext();
        
        // Load next ad
        MetroNativeMediationManager metroMediationManager = new MetroNativeMediationManager(context, new INativeAdCallback() {
            // Title of the ad on display, kept only for the impression log.
            String titleForAd;
            @Override
            public void showImpression() {
                Logger.d(TAG, "showImpression: " + titleForAd);
            }
            @Override
            public void onError() {
                Logger.d(TAG, "onError");
                titleView.setText(R.string.adview_native_error);
            }

            @Override
            public void load() {
                Logger.d(TAG, "load");
            }
            
            @Override
            public void displayAd(INativeAd nativeAd) {
                Logger.d(TAG, "displayAd");

                if (nativeAd == null){
                    Logger.w(TAG, "Nothing to do, ad is empty");
                    return;
                }

                // The row may have been rebound to an app while the ad loaded, and its tag then
                // holds that app's title. A tile rebound to "Clock" carries "Clock", so the ad is
                // dropped.
                if (!TextUtils.equals(String.valueOf(rootView.getTag()), AD_TAG)) {
                    Logger.w(TAG, "Nothing to do, ad is recycled");
                    return;
                }

                titleForAd = nativeAd.getTitle();
                String iconForAd  = nativeAd.getIconUrl();

                titleView.setText(titleForAd);

                try {
                	// Glide shows the launcher icon while the remote icon loads. If this fails,
                	// the failure is logged and the title stays.
                	Glide.with(context)
                            .load(iconForAd)
                            .placeholder(R.drawable.ic_launcher)
                            .crossFade()
                            .into(photoView);
                } catch (Throwable t){
                    Logger.e(TAG, t.getMessage(), t);
                }

                // The root view is handed to the ad object only after its title and icon are in
                // place.
                nativeAd.registerView(rootView);
            }

			@Override
			public void adClicked() {
                Logger.d(TAG, "adClicked");
			}

        });

        metroMediationManager.setAdView(rootView);
        metroMediationManager.loadNext();
    }

    protected Context getContext() {
        return context;
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getItemCount() {
        // Counts ad placeholders too, so positions index mFiltered, not mData.
        return mFiltered.size();
    }

    protected void showPopupMenu(View v, final AppInfo info) {
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.getMenuInflater().inflate(R.menu.mainapp_popupmenu,
                popupMenu.getMenu());
        popupMenu
                .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {


					@Override
                    public boolean onMenuItemClick(MenuItem item) {
                		// Runs before every menu action, whichever item was picked.
                		AdvertisementUtils.checkAdvertisement(context);
                		
                        final Context context = getContext();
                        // Hide only shows a notice. For ad rows it is the only item handled; all
                        // other items return false.
                        if (item.getItemId() == R.id.mainapp_popup_hide) {
                            Toast.makeText(context, "Sorry, not yet completely integrated",
                                    Toast.LENGTH_LONG).show();
                            return true;
                        }

                        if (!info.isAdvertisement()){

                            // App rows need a component name at this point, because the uninstall,
                            // pin and info items all use its package.
                            String packageName = info.componentName.getPackageName();

                            // Remove application
                            if (item.getItemId() == R.id.mainapp_popup_remove) {
                                // ACTION_DELETE with a package: URI opens the system uninstall
                                // screen for that package.
                                Uri packageURI = Uri.parse("package:" + packageName);
                                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                                context.startActivity(uninstallIntent);

                                Intent i = new Intent();
                                // The drawer update broadcast is sent right after the uninstall
                                // screen is started, before the user has confirmed.
                                i.setAction("com.example.win8.drawer.update");
                                context.sendBroadcast(i);

                                return true;

                            } else if (item.getItemId() == R.id.mainapp_popup_add) {
                                return performPopupAdd(info);
                            } else if (item.getItemId() == R.id.mainapp_popup_info) {
                                ApplicationUtils.showInfo(context,packageName);
                                return true;
                            }
                        }

                        return false;
                    }

                    
                });
        popupMenu.show();
    }


	/**
	 * Records a pin event, stores a new app tile whose content is the package name, then
	 * broadcasts a home update. A database failure shows a toast. Either way the broadcast goes
	 * out and true is returned.
	 */
	private boolean performPopupAdd(final AppInfo info) {
		final Context context = getContext();
		
		AnalyticsManager.initializeAnalyticsTracker(context.getApplicationContext());
		String category = "Pin";
		String action = "App";
		String label = info.componentName.getPackageName();
		AnalyticsManager.sendEvent(category, action, label ,0L);

		MetroActivity activity = (MetroActivity) context;
		MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity.getApplication();
		try {
			MetroSQLDataSource datasource = application.getDatasource();
			TileSQLTable tileTable = datasource.getTileTable();
			TileEntity entity = TileUtils.createNewTile(getContext());
			entity.setTType(Long.valueOf(TileEntity.TYPE_APP));
			entity.setTContent(info.componentName.getPackageName());
			tileTable.addData(entity);

		} catch (Throwable t) {
			Log.e(TAG, "Error adding Tile", t);
			Toast.makeText(context, "Error adding Tile. Please contact developer",
					Toast.LENGTH_SHORT).show();
		}

		Intent i = new Intent();
		i.setAction("com.example.win8.home.update");
				getContext().sendBroadcast(i);
		return true;
	}
}
