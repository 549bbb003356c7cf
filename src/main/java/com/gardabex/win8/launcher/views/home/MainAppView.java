/*
 * Shows a horizontally scrolling drag-and-drop grid of launcher items and rebuilds its contents
 * whenever the shared search-text or category property changes. Each category loader (apps,
 * widgets, basic function tiles, the weather live tile, contacts) empties the one MainAppAdapter
 * and refills it with notifications paused, then sends a single update. Long-pressing an item
 * opens a popup menu picked by the type of the item's data. From that menu an app can be pinned as
 * a tile or uninstalled, or a widget can be bound and stored, and a broadcast tells the home
 * screen to refresh. Several paths cast the context to Activity or MetroActivity, so the view must
 * live inside such an activity.
 */
package com.gardabex.win8.launcher.views.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.gardabex.basic.gui.utils.VersionUtils;
import com.gardabex.basic.gui.views.HorizontalDragDropGridView;
import com.gardabex.basic.gui.views.IDataViewContainer;
import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.MetroActivity;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.WindowsLauncherApplication;
import com.gardabex.win8.launcher.adapter.MainAppAdapter;
import com.gardabex.win8.launcher.appwidget.PagedViewWidget;
import com.gardabex.win8.launcher.appwidget.PendingAddWidgetInfo;
import com.gardabex.win8.launcher.license.WinVersionUtils;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.tile.appdrawer.AppDrawerApplicationTile;
import com.gardabex.win8.launcher.tile.appdrawer.ContactTile;
import com.gardabex.win8.launcher.tile.appdrawer.FunctionTile;
import com.gardabex.win8.launcher.tile.bean.ContactBean;
import com.gardabex.win8.launcher.tile.compare.ContactBeanComperator;
import com.gardabex.win8.launcher.tiles.BasicApplicationTiles;
import com.gardabex.win8.launcher.utils.FastBitmapDrawable;
import com.gardabex.win8.launcher.utils.HolographicOutlineHelper;
import com.gardabex.win8.launcher.utils.TileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainAppView extends HorizontalDragDropGridView {

	/**
	 * Every category uses this one adapter; each loader empties and refills it instead of swapping
	 * in a new adapter.
	 */
	private MainAppAdapter adapter;
	/**
	 * Passed to every widget preview tile built in initWidget.
	 */
	private HolographicOutlineHelper mHolographicOutlineHelper;
	/**
	 * Both listeners are kept in fields so the same instances can be removed on detach and added
	 * again on attach.
	 */
	private IObjectChangeListener categoryChangeListener;
	private IObjectChangeListener textSearchChangeListener;

	public MainAppView(Context context) {
		super(context);
		init();
	}

	public MainAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MainAppView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The adapter must be created and set before initViews, because initViews loads the apps
	 * category into it straight away and registers listeners that use it.
	 */
	protected void init() {
		mHolographicOutlineHelper = new HolographicOutlineHelper();
		setStrechmode(3);
		setDragmode(2);
		setOrdermode(2);
		adapter = new MainAppAdapter(getContext());
		setAdapter(adapter);
		initViews();
	}

	private void initViews() {
		initApps();
		textSearchChangeListener = new IObjectChangeListener() {

			@Override
			public void onChange(ObjectChangeEvent e) {
				// New search text only changes the adapter's filter; the loaded items stay, and
				// the grid is told to refresh from them.
				adapter.setFilter(RuntimeProperty.FILTER_SEARCH_CRITERIA.getString());
				MainAppView.this.notifyDataSetChanged();
			}
		};
		RuntimeProperty.FILTER_SEARCH_CRITERIA.addListener(textSearchChangeListener);
		categoryChangeListener = new IObjectChangeListener() {

			@Override
			public void onChange(ObjectChangeEvent e) {
				int category = RuntimeProperty.FILTER_SEARCH_CATEGORY.getInt();
				RuntimeProperty.FILTER_SEARCH_CATEGORY.getInt();
				// without widget support the widget category is skipped
				if (Build.VERSION.SDK_INT < 16 && category >= 1) {
					category++;
				}
				// Example: on API 15 a chosen category 1 becomes 2 and loads the basic tiles, and
				// 3 becomes 4 and loads contacts. On API 16 and up the values map one to one. Any
				// value outside 0–4 falls back to the apps list.
				switch (category) {
				case 0:
					initApps();
					break;
				case 1:
					if (Build.VERSION.SDK_INT >= 16) {
						initWidget();
					} else {
						Toast.makeText(getContext(), "Sorry, Android 4.1 required", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					initBasics();
					break;
				case 3:
					initLiveTiles();
					break;
				case 4:
					initContacts();
					break;
				default:
					initApps();
					break;
				}
				// After the contents change, the view is redrawn and measured again at its current
				// measured size so the new item set is laid out.
				MainAppView.this.invalidate();
				MainAppView.this.measure(MainAppView.this.getMeasuredWidth(), MainAppView.this.getMeasuredHeight());
			}
		};
		RuntimeProperty.FILTER_SEARCH_CATEGORY.addListener(categoryChangeListener);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered again after a detach; removed first so that neither is held twice.
		RuntimeProperty.FILTER_SEARCH_CRITERIA.removeListener(textSearchChangeListener);
		RuntimeProperty.FILTER_SEARCH_CRITERIA.addListener(textSearchChangeListener);
		RuntimeProperty.FILTER_SEARCH_CATEGORY.removeListener(categoryChangeListener);
		RuntimeProperty.FILTER_SEARCH_CATEGORY.addListener(categoryChangeListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removed here and added back in onAttachedToWindow, so filter changes reach this view
		// only while it is attached.
		RuntimeProperty.FILTER_SEARCH_CRITERIA.removeListener(textSearchChangeListener);
		RuntimeProperty.FILTER_SEARCH_CATEGORY.removeListener(categoryChangeListener);
	}

	/**
	 * Builds one preview tile for each installed widget provider. Each tile uses a fixed 4×4 cell
	 * span and a 100×100 preview bitmap from MetroActivity, and is tagged with a
	 * PendingAddWidgetInfo that wraps the provider info.
	 */
	private void initWidget() {
		adapter.removeAll();
		applyDefaults();
		adapter.setNotificationEnabled(false);
		List<AppWidgetProviderInfo> items = AppWidgetManager.getInstance(getContext()).getInstalledProviders();
		for (int i = 0; i < items.size(); i++) {
			AppWidgetProviderInfo info = items.get(i);
			Activity activity = (Activity) getContext();
			PagedViewWidget widget = (PagedViewWidget) activity.getLayoutInflater().inflate(R.layout.apps_customize_widget, this, false);
			PendingAddWidgetInfo createItemInfo = new PendingAddWidgetInfo(info, null, null);
			int[] cellSpans = { 4, 4 };
			widget.applyFromAppWidgetProviderInfo(info, -1, cellSpans, mHolographicOutlineHelper);
			widget.setTag(createItemInfo);
			Bitmap preview = ((MetroActivity) getContext()).getWidgetPreview(info.provider, info.previewImage, info.icon, cellSpans[0], cellSpans[1], 100,
					100);
			widget.applyPreview(new FastBitmapDrawable(preview), i);
			widget.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					boolean z = false;
					// The type argument of the cast decides at compile time which showPopupMenu
					// overload runs, here the widget one. A view that doesn't implement
					// IDataViewContainer gets no menu, and the long press is reported as not
					// consumed.
					if (v instanceof IDataViewContainer<?>) {
						@SuppressWarnings("unchecked")
						IDataViewContainer<AppWidgetProviderInfo> data = (IDataViewContainer<AppWidgetProviderInfo>) v;
						showPopupMenu(v, data.getContainer());
						z = true;
					}
					return z;
				}

			});
			adapter.addItem(widget);
		}
		adapter.setNotificationEnabled(true);
		// Notifications were off while tiles were added, so this one call tells listeners about
		// the whole new set at once.
		adapter.notifyListeners();
	}

	/**
	 * Adds one FunctionTile for each BasicApplicationTiles value except Weather, which
	 * initLiveTiles shows on its own.
	 */
	protected void initBasics() {
		adapter.removeAll();
		applyDefaults();
		adapter.setNotificationEnabled(false);

		BasicApplicationTiles[] tiless = BasicApplicationTiles.values();
		for (BasicApplicationTiles contactBean : tiless) {
			if (!contactBean.equals(BasicApplicationTiles.Weather)) {

				FunctionTile tile = new FunctionTile(getContext(), contactBean);
				tile.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						boolean z = false;
						if (v instanceof IDataViewContainer<?>) {
							@SuppressWarnings("unchecked")
							IDataViewContainer<BasicApplicationTiles> data = (IDataViewContainer<BasicApplicationTiles>) v;
							showPopupMenu(v, data.getContainer());
							z = true;
						}
						return z;
					}

				});
				adapter.addItem(tile);
			}
		}
		adapter.setNotificationEnabled(true);
		adapter.notifyListeners();
	}

	/**
	 * Loads the live-tile category, which holds only the Weather function tile.
	 */
	protected void initLiveTiles() {
		adapter.removeAll();
		applyDefaults();
		adapter.setNotificationEnabled(false);

		FunctionTile tile = new FunctionTile(getContext(), BasicApplicationTiles.Weather);
		tile.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				boolean z = false;
				if (v instanceof IDataViewContainer<?>) {
					@SuppressWarnings("unchecked")
					IDataViewContainer<BasicApplicationTiles> data = (IDataViewContainer<BasicApplicationTiles>) v;
					showPopupMenu(v, data.getContainer());
					z = true;
				}
				return z;
			}

		});
		adapter.addItem(tile);
		adapter.setNotificationEnabled(true);
		adapter.notifyListeners();
	}

	/**
	 * Reads the display name and id of every contact row into ContactBeans, sorts them with
	 * ContactBeanComperator, and adds one ContactTile for each. These tiles get no long-press
	 * menu.
	 */
	protected void initContacts() {
		adapter.removeAll();
		applyDefaults();
		adapter.setNotificationEnabled(false);

		ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();

		ContentResolver cr = getContext().getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		try {
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String phoneNumber = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					Integer.parseInt(phoneNumber);

					ContactBean bean = new ContactBean(name);
					String contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
					bean.setID(contactId);
					contacts.add(bean);
				}
			}
		} finally {
			// Closed in finally, so the cursor is released even if reading a row throws.
			cur.close();
		}
		Comparator<ContactBean> comp = new ContactBeanComperator();
		// Sorting happens before any tile is created, so the tiles are added in comparator order.
		Collections.sort(contacts, comp);

		for (ContactBean contactBean : contacts) {
			ContactTile tile = new ContactTile(getContext(), contactBean);
			adapter.addItem(tile);
		}
		adapter.setNotificationEnabled(true);
		adapter.notifyListeners();
	}

	/**
	 * Adds one tile for each application the application object returns. Each tile's own click
	 * handler is wrapped in a version check, and a long-press menu is added.
	 */
	protected void initApps() {
		adapter.removeAll();
		applyDefaults();
		adapter.setNotificationEnabled(false);
		for (ResolveInfo resolveInfo : WindowsLauncherApplication.getApplication().getAllApplications()) {
			final AppDrawerApplicationTile infoView = new AppDrawerApplicationTile(getContext(), resolveInfo);
			infoView.getOnClickListener();
			infoView.getView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// In the free version, tapping an app while the search text is non-empty shows
					// the premium offer instead of launching it. With empty search text, or in the
					// pro version, the tile's own click listener runs. Example: a free user who
					// types a query and taps a result gets the offer.
					if (!WinVersionUtils.isProVersion(getContext())) {
						if (!TextUtils.isEmptyNullable(RuntimeProperty.FILTER_SEARCH_CRITERIA.getString())) {
							WinVersionUtils.showBuyPremium((Activity) getContext());
						} else {
							infoView.getOnClickListener().onClick(v);
						}
					} else {
						infoView.getOnClickListener().onClick(v);
					}
				}
			});
			infoView.getView().setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					boolean z = false;
					if (v instanceof IDataViewContainer<?>) {
						@SuppressWarnings("unchecked")
						IDataViewContainer<ResolveInfo> data = (IDataViewContainer<ResolveInfo>) v;
						showPopupMenu(v, data.getContainer());
						z = true;
					}
					return z;
				}
			});
			adapter.addItem(infoView);
		}
		adapter.setNotificationEnabled(true);
		adapter.notifyListeners();
	}

	/**
	 * Looks up the installed package's private data directory. PackageManager throws
	 * NameNotFoundException for a package that isn't installed, and the broad throws clause passes
	 * it on.
	 */
	public String getAnyDataDir(String packageName) throws Exception {
		return getContext().getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).applicationInfo.dataDir;
	}

	@Override
	protected void detachAllViewsFromParent() {
		super.detachAllViewsFromParent();
	}

	private void showPopupMenu(View v, BasicApplicationTiles container) {

	}

	@SuppressLint("NewApi")
	private void showPopupMenu(View v, final AppWidgetProviderInfo newAppWidgetProviderInfo) {
		PopupMenu popupMenu = new PopupMenu(getContext(), v);
		popupMenu.getMenuInflater().inflate(R.menu.mainapp_popupmenu, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The index is worked out first but is used only when the widget needs no
				// configuration screen.
				int newIndex = TileUtils.findNextWidgetIndex(getContext());
				if (WinVersionUtils.isProVersion(getContext())) {
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
					AppWidgetHost appWidgetHost = new AppWidgetHost(getContext(), 1202);
					int appWidgetId = appWidgetHost.allocateAppWidgetId();
					AppWidgetHostView hostView = appWidgetHost.createView(getContext(), appWidgetId, newAppWidgetProviderInfo);
					hostView.setAppWidget(appWidgetId, newAppWidgetProviderInfo);
					if (Build.VERSION.SDK_INT >= 16) {
						// Returns false unless the launcher may bind this provider without asking,
						// and in that case the system bind dialog is started below under request
						// code 6.
						boolean allowed = appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, newAppWidgetProviderInfo.provider);
						if (allowed) {
							// A provider with a configuration activity is sent there under request
							// code 5 with the new widget id. Any other provider is stored at
							// newIndex at once, and the update broadcast makes the home screen
							// reload.
							if (newAppWidgetProviderInfo.configure != null) {
								Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
								intent.setComponent(newAppWidgetProviderInfo.configure);
								intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
								((Activity) getContext()).startActivityForResult(intent, 5);
							} else {
								TileUtils.writePackage(getContext(), newIndex, newAppWidgetProviderInfo, appWidgetId);
								Intent intent = new Intent();
								intent.setAction("com.gardabex.win8.home.update");
								getContext().sendBroadcast(intent);
							}
						} else {
							// ask the user for permission to bind the widget
							Intent bindIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
							bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
							bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, newAppWidgetProviderInfo.provider);
							((Activity) getContext()).startActivityForResult(bindIntent, 6);
						}
					}
				} else {
					// Non-pro users get the purchase prompt, and no widget id is allocated.
					VersionUtils.showBuyPremium((Activity) getContext());
				}
				// The click is always reported as handled, whichever branch ran.
				return true;
			}
		});
		popupMenu.show();
	}

	private void showPopupMenu(View v, final ResolveInfo info) {
		PopupMenu popupMenu = new PopupMenu(getContext(), v);
		popupMenu.getMenuInflater().inflate(R.menu.mainapp_popupmenu, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				boolean z = true;
				// Hide only shows a notice. Remove opens the platform uninstall screen with a
				// package: URI for the app. Add pins the app as a tile. Any other id returns
				// false, so the click is left unhandled.
				if (item.getItemId() == R.id.mainapp_popup_hide) {
					Toast.makeText(getContext(), "Sorry, not yet completely integrated", Toast.LENGTH_LONG).show();
				} else if (item.getItemId() == R.id.mainapp_popup_remove) {
					String packageName = info.activityInfo.applicationInfo.packageName;
					Uri packageURI = Uri.parse("package:" + packageName);
					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
					getContext().startActivity(uninstallIntent);
				} else if (item.getItemId() == R.id.mainapp_popup_add) {
					z = performPopupAdd(info);
				} else {
					z = false;
				}
				return z;
			}
		});
		popupMenu.show();
	}

	/**
	 * Pins the app at the next free tile index. The free version may add only while that index is
	 * below MAX_TILES: once it reaches MAX_TILES, the limit toast shows and nothing is written.
	 * Pro has no cap. It returns true either way.
	 */
	private boolean performPopupAdd(ResolveInfo info) {
		int newIndex = TileUtils.getNextTileIndex(getContext());
		if (WinVersionUtils.isProVersion(getContext()) || newIndex < WinVersionUtils.MAX_TILES) {
			TileUtils.writePackage(getContext(), newIndex, info);
			Intent intent = new Intent();
			intent.setAction("com.gardabex.win8.home.update");
			getContext().sendBroadcast(intent);
		} else {
			Toast.makeText(getContext(), getContext().getString(R.string.version_pro_limit), Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
