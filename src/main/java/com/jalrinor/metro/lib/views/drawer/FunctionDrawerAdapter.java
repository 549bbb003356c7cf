/*
 * Builds a drawer list from the BasicApplicationTiles constants and lets the user run or pin one.
 * mData is the fixed source list and mFiltered is what the RecyclerView shows. The Filter searches
 * mData on a worker thread, and publishResults then replaces mFiltered. Binding sets each row's
 * label, symbol and a random background colour. A click runs the tile's action, and a long click
 * opens a popup whose add item stores a function tile and broadcasts a home update.
 */
package com.jalrinor.metro.lib.views.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.ad.AdvertisementUtils;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileSQLTable;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.tiles.BasicApplicationTiles;
import com.jalrinor.metro.lib.utils.TileUtils;
import com.jalrinor.metro.lib.views.general.Win8RecyclerView;
import com.jalrinor.win8.lib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drawer list of BasicApplicationTiles, minus Desktop, Weather, Gallery and Advertisement,
 * filterable by a substring of the shown label.
 */
public class FunctionDrawerAdapter extends Win8RecyclerView.Adapter<FunctionDrawerAdapter.ViewHolder> implements Filterable {

	private static final String TAG = LogHelper.makeLogTag("FunctionDrawerGridAdapter");

	private Context context;
	/**
	 * Full list, built once in the constructor; every filter pass searches this list, so the
	 * removed constants cannot reappear.
	 */
	private List<BasicApplicationTiles> mData;
	/**
	 * The list actually shown; item count and bind positions come from it, not from mData.
	 */
	private List<BasicApplicationTiles> mFiltered;
	private Filter mFilter;

	public FunctionDrawerAdapter(Context context) {
		this.context = context;

		// init data
		BasicApplicationTiles[] values = BasicApplicationTiles.values();
		mData = new ArrayList<>(Arrays.asList(values));
		// These constants never appear in the drawer or in filter results, because filtering
		// only searches mData. Advertisement has no action.
		mData.remove(BasicApplicationTiles.Desktop);
		mData.remove(BasicApplicationTiles.Weather);
		mData.remove(BasicApplicationTiles.Gallery);
		mData.remove(BasicApplicationTiles.Advertisement);

		// A separate copy, so the full list shows before any filtering and clearing mFiltered in
		// publishResults leaves mData untouched.
		mFiltered = new ArrayList<>(mData);

		mFilter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the filter's worker thread: the shown list changes only in publishResults.
				// A null constraint or a search with no matches leaves the list empty.
				FilterResults f = new FilterResults();

				if (constraint != null) {
					ArrayList<BasicApplicationTiles> res = new ArrayList<BasicApplicationTiles>();

					for (int x = 0; x < mData.size(); x++) {
						BasicApplicationTiles tile = mData.get(x);
						getContext().getPackageManager();

						// Matching uses the shown label, lower-cased on both sides, so the test is
						// a case-insensitive substring check.
						CharSequence appName = tile.getDescription(getContext());

						// Example: a constraint "SET" becomes "set" and matches a label
						// "Settings", which lowers to "settings".
						String lowerConstraint = constraint.toString().toLowerCase();
						String lowerAppName = TextUtils.toEmptyNullable(appName)
								.toLowerCase();

						if (lowerAppName.contains(lowerConstraint)) {
							res.add(tile);
						}
					}

					// Matches keep mData order, so filtered rows appear in the same relative order
					// as the full list.
					f.values = res;
					f.count = res.size();
				}
				return f;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Cleared before the count check, so a null constraint (count 0, values null) or a
				// search with no hits shows an empty list; values is only read when count is
				// positive.
				mFiltered.clear();
				if (results.count > 0) {
					Logger.d(TAG, "Results: FOUND");
					mFiltered.addAll((ArrayList<BasicApplicationTiles>) results.values);

				} else {
					Logger.d(TAG, "Results: -");
				}
				// Called after mFiltered holds the new contents, so the view learns about the
				// change only once the list is complete.
				dataSetChanged();
			}
		};
	}

	/**
	 * Caches the four views of the view_tile_app_small layout; the logging click listener set here
	 * is replaced by the one onBindViewHolder sets on the same root view.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		View rootView;
		TextView titleView;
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

			rootView = v;
			titleView = (TextView) v.findViewById(R.id.view_app_small_text);
			imageView = (ImageView) v.findViewById(R.id.view_app_small_image);
			imageContainer = (ViewGroup) v
					.findViewById(R.id.view_app_small_image_container);

		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		Context context = parent.getContext();
		View view = LayoutInflater.from(context)
				.inflate(R.layout.view_tile_app_small, parent, false);

		ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final View rootView = holder.rootView;
		final TextView titleView = holder.titleView;
		final ImageView photoView = holder.imageView;
		final ViewGroup imageContainer = holder.imageContainer;

		// Position indexes mFiltered, so after a search it refers to the filtered subset rather
		// than mData.
		final BasicApplicationTiles info = mFiltered.get(position);

		RuntimeProperty.TEXT_COLOR.get().getInt();

		CharSequence text = info.getDescription(getContext());
		titleView.setText(text);

		int image = info.getSymbolImage();
		// A value of -1 means there is no symbol, and the image view is cleared.
		if (image != -1) {
			photoView.setImageResource(image);
		} else {
			photoView.setImageDrawable(null);
		}

		// set background
		Context context = getContext();
		MetroLauncherLibApplication application = (MetroLauncherLibApplication) context
				.getApplicationContext();
		List<Integer> colors = application.getColors();
		// The truncated index runs from 0 to size-1. An empty list makes get(0) throw.
		int colorIndex = (int) (Math.random() * colors.size());
		// Example: with 5 colours and a random value of 0.99, 0.99 * 5 = 4.95 truncates to 4; a
		// new colour is picked on every bind, so a row can change colour when it is rebound.
		int newColor = colors.get(colorIndex);
		imageContainer.setBackgroundColor(newColor);

		// set on click listener
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The analytics event uses the constant's name() and is sent before the tile's
				// action runs.
				AnalyticsManager
						.initializeAnalyticsTracker(getContext().getApplicationContext());
				AnalyticsManager.sendEvent("Drawer", "Function", info.name(), 0L);

				info.performPreviousClick(getContext());
			}
		});
		rootView.setClickable(true);
		rootView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showPopupMenu(v, info);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});

	}

	/**
	 * Returns the constructor's context; the filter also uses it on its worker thread.
	 */
	protected Context getContext() {
		return context;
	}

	@Override
	public int getItemCount() {
		return mFiltered.size();
	}

	/**
	 * Shows a popup menu for pinning tiles
	 */
	protected void showPopupMenu(View v, final BasicApplicationTiles info) {

		PopupMenu popupMenu = new PopupMenu(getContext(), v);

		popupMenu.getMenuInflater().inflate(R.menu.function_drawer_popupmenu,
				popupMenu.getMenu());

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Hide returns true, unknown items return false, and add returns whatever
				// performPopupAdd gives, which is always false.
				boolean consumed = true;
				// Runs for every menu item, before the item is dispatched.
				AdvertisementUtils.checkAdvertisement(context);

				if (item.getItemId() == R.id.mainapp_popup_hide) {
					Toast.makeText(getContext(),
							"Sorry, not yet completely integrated", Toast.LENGTH_LONG)
							.show();

				} else if (item.getItemId() == R.id.mainapp_popup_add) {
					consumed = performPopupAdd(info);

				} else {
					consumed = false;
				}
				return consumed;
			}
		});

		popupMenu.show();
	}

	/**
	 * Stores a new tile of TYPE_FUNCTION whose content is the constant's name(), so the stored
	 * value depends on the enum constant names. The context must be an Activity. Otherwise the
	 * cast throws inside the try, and the catch turns that into a toast.
	 */
	private boolean performPopupAdd(BasicApplicationTiles function) {
		AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
		AnalyticsManager.sendEvent("Pin", "Function", function.name(), 0L);

		try {
			final Activity activity = (Activity) context;
			MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity
					.getApplication();
			MetroSQLDataSource datasource = application.getDatasource();
			TileSQLTable tileTable = datasource.getTileTable();

			TileEntity entity = TileUtils.createNewTile(getContext());
			entity.setTType(Long.valueOf(TileEntity.TYPE_FUNCTION));
			entity.setTContent(function.name());

			tileTable.addData(entity);

		} catch (Throwable t) {
			Logger.e(TAG, "Error adding Tile", t);
			Toast.makeText(context, "Error adding Tile. Please contact developer",
					Toast.LENGTH_SHORT).show();
		}
		// Outside the try, so the home update is broadcast after both success and failure.
		context.sendBroadcast(new Intent(MetroLauncherLibApplication.HOME_UPDATE_INTENT));
		return false;
	}

	@Override
	public Filter getFilter() {
		// The same Filter instance created in the constructor is returned on every call.
		return mFilter;
	}

}
