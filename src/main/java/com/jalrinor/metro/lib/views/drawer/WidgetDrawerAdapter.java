/*
 * Fills the drawer with one PagedViewWidget for each installed app widget provider, each tagged
 * with a PendingAddWidgetInfo. A long press opens a popup that allocates a widget id and, on Jelly
 * Bean or later, tries to bind it. When binding is allowed, the widget is either sent to its
 * configure activity or stored at once as a widget tile followed by a home update broadcast. When
 * binding is refused, the user is asked for bind permission. Those activity results come back to
 * the hosting Activity under the REQUEST_* codes.
 */
package com.jalrinor.metro.lib.views.drawer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.ad.AdvertisementUtils;
import com.jalrinor.metro.lib.appwidget.PagedViewWidget;
import com.jalrinor.metro.lib.appwidget.PendingAddWidgetInfo;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileSQLTable;
import com.jalrinor.metro.lib.utils.HolographicOutlineHelper;
import com.jalrinor.metro.lib.utils.TileUtils;
import com.jalrinor.win8.lib.R;
import com.gardabex.matrix.drag.IDataViewContainer;

import java.util.List;

public class WidgetDrawerAdapter extends AbstractMainDrawer<AppWidgetProviderInfo> {

	private static final String TAG = "WidgetDrawerAdapter";
	private final HolographicOutlineHelper mHolographicOutlineHelper = new HolographicOutlineHelper();

	public WidgetDrawerAdapter(Context context) {
		super(context);
	}

	/**
	 * Removes existing items first, so calling it again does not duplicate entries. Listener
	 * notification is off during the loop and is sent once at the end. getContext() must be an
	 * Activity, or the cast in the loop throws.
	 */
	protected void init(ViewGroup parent) {
		removeAll();
		setNotificationEnabled(false);

		// create widgets
		List<AppWidgetProviderInfo> items = AppWidgetManager.getInstance(getContext())
				.getInstalledProviders();
		for (int i = 0; i < items.size(); i++) {
			Logger.d(TAG, "Loading Widget " + i + "/" + items.size());
			AppWidgetProviderInfo info = items.get(i);
			Activity activity = (Activity) getContext();
			LayoutInflater layoutInflater = activity.getLayoutInflater();

			PagedViewWidget widget = (PagedViewWidget) layoutInflater
					.inflate(R.layout.apps_customize_widget, parent, false);
			PendingAddWidgetInfo createItemInfo = new PendingAddWidgetInfo(info, null,
					null);
			ComponentName provider = info.provider;

			getSpanForWidget(info, provider, null);

			widget.setTag(createItemInfo);

			// Only the loadImage call is timed, and the elapsed time is logged in nanoseconds.
			long startTime = System.nanoTime();

			ImageView viewWidgetImageView = widget.getPagedViewWidgetImageView();
			mImageFetcher.loadImage(info, viewWidgetImageView);

			long endTime = System.nanoTime();

			long duration = endTime - startTime;
			Log.d(TAG, "Bitmap duration took " + duration + "ns");

			widget.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Consumed only when the view implements IDataViewContainer; otherwise false
					// lets other handlers see the long press.
					boolean consumed = false;
					if (v instanceof IDataViewContainer<?>) {
						IDataViewContainer<AppWidgetProviderInfo> data = (IDataViewContainer<AppWidgetProviderInfo>) v;
						showPopupMenu(v, data.getContainer());
						consumed = true;
					}
					return consumed;
				}
			});

			addItem(widget);
		}

		setNotificationEnabled(true);
		notifyListeners();
	}

	/**
	 * Calculates the cell span of a widget
	 * 
	 * @return columns and rows the widget needs
	 */
	@SuppressLint("NewApi")
	private int[] getSpanForWidget(AppWidgetProviderInfo info, ComponentName provider,
			Object object) {

		// Example: minWidth 150 plus left and right padding 8 + 8 gives 166. With a cell size of
		// 80, max(166, 80) = 166, and 166 / 80 truncates to 2 columns. A 40-wide widget is raised
		// to 80 and spans 1 column.
		int minWidth = info.minWidth;
		int minHeight = info.minHeight;

		int finalWidth = minWidth;
		int finalHeight = minHeight;

		// The default widget padding is added only when hasIceCreamSandwichMR1() is true;
		// otherwise the raw minimum size is used.
		if (ApplicationUtils.hasIceCreamSandwichMR1()) {
			Rect padding = AppWidgetHostView
					.getDefaultPaddingForWidget(context, provider, null);
			finalWidth += padding.left + padding.right;
			finalHeight += padding.top + padding.bottom;
		}

		Resources resources = getContext().getResources();
		// getDimension gives pixels as a float and the cast truncates them. Raising both sizes to
		// at least one cell keeps each span at 1 or more.
		int gridCellSize = (int) resources.getDimension(R.dimen.activity_app_size);
		finalWidth = Math.max(finalWidth, gridCellSize);
		finalHeight = Math.max(finalHeight, gridCellSize);

		int spanX = finalWidth / gridCellSize;
		int spanY = finalHeight / gridCellSize;
		int[] span = { spanX, spanY };
		return span;
	}

	@Override
	protected void showPopupMenu(View v,
			final AppWidgetProviderInfo newAppWidgetProviderInfo) {

		PopupMenu popupMenu = new PopupMenu(getContext(), v);

		popupMenu.getMenuInflater().inflate(R.menu.widget_drawer_popupmenu,
				popupMenu.getMenu());

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The item id is never checked, so any item in this menu runs the same allocation
				// and binding steps.
				AdvertisementUtils.checkAdvertisement(context);

				final int appWidgetHostId = MetroLauncherLibApplication.APPWIDGET_HOST_ID;
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(getContext());
				AppWidgetHost appWidgetHost = new AppWidgetHost(getContext(),
						appWidgetHostId);
				// A fresh widget id is allocated on every click, through a new AppWidgetHost that
				// uses the shared host id.
				int appWidgetId = appWidgetHost.allocateAppWidgetId();

				AppWidgetHostView appWidgetHostView = appWidgetHost
						.createView(getContext(), appWidgetId,
								newAppWidgetProviderInfo);
				appWidgetHostView.setAppWidget(appWidgetId, newAppWidgetProviderInfo);

				// Below Jelly Bean the id is allocated and a host view created, but nothing is
				// bound or stored.
				if (ApplicationUtils.hasJellyBean()) {
					boolean allowed = appWidgetManager.bindAppWidgetIdIfAllowed(
							appWidgetId, newAppWidgetProviderInfo.provider);

					if (allowed) {
						// When the provider has a configure activity, no tile is stored here; the
						// result returns to the Activity with REQUEST_CREATE_APPWIDGET.
						if (newAppWidgetProviderInfo.configure != null) {
							Intent intent = new Intent(
									AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
							intent.setComponent(newAppWidgetProviderInfo.configure);
							intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
									appWidgetId);
							((Activity) getContext()).startActivityForResult(
									intent, MetroLauncherLibApplication.REQUEST_CREATE_APPWIDGET);
						} else {
							performPopupAdd(getContext(), appWidgetId,
									newAppWidgetProviderInfo);
							Intent intent = new Intent();
							intent.setAction(MetroLauncherLibApplication.HOME_UPDATE_INTENT);

							getContext().sendBroadcast(intent);
						}

					} else {
						// not allowed
						Intent bindIntent = new Intent(
								AppWidgetManager.ACTION_APPWIDGET_BIND);
						bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
								appWidgetId);
						bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER,
								newAppWidgetProviderInfo.provider);
						((Activity) getContext()).startActivityForResult(bindIntent,
								MetroLauncherLibApplication.REQUEST_BIND_APPWIDGET);
					}

				}
				// Always consumed, whatever the outcome.
				return true;
			}
		});

		popupMenu.show();
	}

	/**
	 * Stores a TYPE_WIDGET tile of SIZE_XLARGE whose content is the widget id as decimal text (id
	 * 42 gives "42"). The size does not depend on the widget's span. The context parameter is used
	 * only for the error toast. Unlike the function drawer, this method sends no broadcast,
	 * because the caller sends it.
	 */
	private void performPopupAdd(Context context, int appWidgetId,
			AppWidgetProviderInfo newAppWidgetProviderInfo) {
		ComponentName provider = newAppWidgetProviderInfo.provider;
		String packageName = provider.getPackageName();

		AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
		AnalyticsManager.sendEvent("Pin", "Widget", packageName, 0L);

		try {
			final Activity activity = (Activity) getContext();
			MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity
					.getApplication();
			MetroSQLDataSource datasource = application.getDatasource();
			TileSQLTable tileTable = datasource.getTileTable();

			TileEntity entity = TileUtils.createNewTile(getContext());

			entity.setTType(Long.valueOf(TileEntity.TYPE_WIDGET));
			entity.setTContent("" + appWidgetId);
			entity.setSize(TileEntity.SIZE_XLARGE);

			tileTable.addData(entity);
		} catch (Throwable t) {
			Log.e(TAG, "Error adding Tile", t);
			Toast.makeText(context, "Error adding Tile. Please contact developer",
					Toast.LENGTH_SHORT).show();
		}
	}
}
