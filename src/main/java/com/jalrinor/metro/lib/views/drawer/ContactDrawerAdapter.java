/*
 * Loads every row of the device contacts provider once, in the constructor, into ContactBean
 * objects, sorts them with ContactBeanComparator and reverses the order when the drawer sort
 * setting is 1. The full list stays in mData, while mFiltered is what the grid shows: getItemCount
 * and onBindViewHolder read mFiltered, and the Filter rebuilds it from mData by a case-insensitive
 * substring match on names. A tap on a row logs an analytics event and runs the bean's own click.
 * A long press opens a popup menu whose add entry stores a new contact tile in the tile table and
 * broadcasts a home update.
 */
package com.jalrinor.metro.lib.views.drawer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.ad.AdvertisementUtils;
import com.jalrinor.metro.lib.data.MetroSQLDataSource;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileSQLTable;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.tile.bean.ContactBean;
import com.jalrinor.metro.lib.tile.compare.ContactBeanComparator;
import com.jalrinor.metro.lib.utils.TileUtils;
import com.jalrinor.metro.lib.views.general.Win8RecyclerView;
import com.jalrinor.win8.lib.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactDrawerAdapter extends Win8RecyclerView.Adapter<ContactDrawerAdapter.ViewHolder> implements Filterable {

	public static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * The constructor below never assigns imageContainer, so it stays null and
		 * onBindViewHolder colours imageView instead.
		 */
		ImageView imageContainer;
		ImageView imageView;
		View rootView;
		TextView titleView;

		public ViewHolder(View v) {
			super(v);
			// This listener only logs; onBindViewHolder sets a new click listener on the same root
			// view, which replaces it once the row is bound.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.d(TAG, "Element " + getPosition() + " clicked.");
				}
			});
			rootView = v;
			titleView = (TextView) v.findViewById(R.id.view_app_small_text);
			imageView = (ImageView) v.findViewById(R.id.view_app_small_image);
		}

	}

	private static final String TAG = Logger.makeLogTag(ContactDrawerAdapter.class);
	private Context context;

	/**
	 * mData is set once in the constructor and only read afterwards; mFiltered starts as a copy of
	 * it and is cleared and refilled in place by publishResults.
	 */
	private List<ContactBean> mData, mFiltered;

	private Filter mFilter;

	public ContactDrawerAdapter(Context context) {
		super();
		this.context = context;

		final Collection<ContactBean> cc = new ArrayList<ContactBean>();
		ContentResolver cr = context.getContentResolver();
		Cursor cur = null;
		try {
			// A null projection returns all columns and a null selection returns every contact, so
			// each contact becomes one bean.
			cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String phoneNumber = (cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));

					// A value that is not numeric throws here; the catch below keeps the beans
					// already added and skips the remaining rows.
					int hasPhoneNumber = Integer.parseInt(phoneNumber);
					if (hasPhoneNumber > 0) {
					}
					ContactBean bean = new ContactBean(name);
					// The id stored on the bean is what performPopupAdd later writes as the tile
					// content.
					String contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
					bean.setID(contactId);
					cc.add(bean);
				}
			}
		} catch (Throwable t) {
			// Any failure while reading ends the loop early; the finally block still closes the
			// cursor.
			Logger.e(TAG, t.getMessage(), t);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		List<ContactBean> contacts = new ArrayList<ContactBean>(cc);
		Comparator<ContactBean> comp = new ContactBeanComparator();
		try {
			Collections.sort(contacts, comp);
		} catch (Throwable e) {
			// sorting failures are ignored, the unsorted list is used
		}
		// With setting 1 the sorted order is reversed, e.g. Anna, Ben, Carl becomes Carl, Ben,
		// Anna.
		if (RuntimeProperty.DRAWER_SORT.get().getInt() == 1) {
			contacts = new ArrayList<ContactBean>(contacts);
			Collections.reverse(contacts);
		}
		mData = contacts;
		// A separate copy is needed because publishResults clears mFiltered, which would otherwise
		// empty mData too.
		mFiltered = new ArrayList<ContactBean>(mData);

		mFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the filter's worker thread: the shown list changes only in publishResults.
				// With a null constraint no results are set, so the list ends empty.
				FilterResults results = new FilterResults();
				if (constraint != null) {
					ArrayList<ContactBean> res = new ArrayList<ContactBean>();
					for (int x = 0; x < mData.size(); x++) {
						ContactBean tile = mData.get(x);
						CharSequence appName = tile.getName();
						String lowerConstraint = constraint.toString().toLowerCase();
						String lowerAppName = TextUtils.toEmptyNullable(appName).toLowerCase();

						// Both sides are lowercased, so "AN" matches "Daniel" and "Anna"; an empty
						// constraint matches every name because contains("") is true.
						if (lowerAppName.contains(lowerConstraint)) {
							res.add(tile);
						}
					}
					results.values = res;
					results.count = res.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Clearing before the count check means a result with zero matches leaves the grid
				// empty.
				mFiltered.clear();
				if (results.count > 0) {
					Logger.d(TAG, "Result - FOUND");
					mFiltered.addAll((ArrayList<ContactBean>) results.values);
				} else {
					Logger.d(TAG, "Results -");
				}
				try {
					// A refresh that throws IllegalStateException is logged instead of escaping
					// the filter callback.
					notifyDataSetChanged();
				} catch (IllegalStateException e) {
					Logger.e(TAG, e.getMessage(), e);
				}
			}
		};
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is false because the RecyclerView attaches the row view itself.
		View view = inflater.inflate(R.layout.view_tile_contact_small, parent, false);

		ViewHolder vh = new ViewHolder(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		View rootView = holder.rootView;
		TextView titleView = holder.titleView;
		ImageView photoView = holder.imageView;
		View imageContainer = holder.imageContainer;

		// The position indexes mFiltered, the same list getItemCount reports, so filtered rows
		// bind the matching contact.
		final ContactBean info = mFiltered.get(position);
		@SuppressWarnings("unused")
		int textColor = RuntimeProperty.TEXT_COLOR.get().getInt();

		CharSequence text = info.getName();
		titleView.setText(text);

		Context context = getContext();
		MetroLauncherLibApplication application = (MetroLauncherLibApplication) context.getApplicationContext();
		List<Integer> colors = application.getColors();

		// Math.random() is below 1, so for 5 colors the index runs from 0 to 4. An empty color
		// list throws on get.
		int colorIndex = (int) (Math.random() * colors.size());
		int newColor = colors.get(colorIndex);
		// The colour is picked again on every bind, so a row that is rebound can come back with a
		// different colour.
		if (imageContainer != null) {
			imageContainer.setBackgroundColor(newColor);
		} else {
			photoView.setBackgroundColor(newColor);
		}

		// Listeners are set on each bind and capture this row's bean, so a recycled holder acts on
		// the contact it now shows.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
				AnalyticsManager.sendEvent("Drawer", "Contact", null, 0L);
				info.performClick(getContext());
			}
		});

		rootView.setClickable(true);
		rootView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showPopupMenu(v, info);
				// Returning true consumes the long press, so the tap listener does not also fire.
				return true;
			}
		});
	}

	/**
	 * @return the context
	 */
	protected Context getContext() {
		return context;
	}

	@Override
	public int getItemCount() {
		return mFiltered.size();
	}

	private void showPopupMenu(View v, final ContactBean contactBean) {
		PopupMenu popupMenu = new PopupMenu(getContext(), v);
		MenuInflater inflater = popupMenu.getMenuInflater();
		inflater.inflate(R.menu.contact_drawer_popupmenu, popupMenu.getMenu());

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The advertisement check runs on every menu choice, before the item is examined.
				AdvertisementUtils.checkAdvertisement(context);
				boolean handled = true;
				if (item.getItemId() == R.id.mainapp_popup_hide) {
					Toast.makeText(getContext(), "Sorry, not yet completely integrated", Toast.LENGTH_LONG).show();
				} else if (item.getItemId() == R.id.mainapp_popup_add) {
					handled = performPopupAdd(contactBean);
				} else {
					// Returning false for unrecognised items leaves them for other menu handlers.
					handled = false;
				}
				return handled;
			}

		});
		popupMenu.show();
	}

	private boolean performPopupAdd(ContactBean contactBean) {
		AnalyticsManager.initializeAnalyticsTracker(getContext().getApplicationContext());
		AnalyticsManager.sendEvent("Pin", "Contact", null, 0L);
		try {
			// The cast requires the adapter's context to be an Activity; a ClassCastException
			// lands in the catch and shows the error toast.
			Activity activity = (Activity) context;
			MetroLauncherLibApplication application = (MetroLauncherLibApplication) activity.getApplication();
			MetroSQLDataSource datasource = application.getDatasource();
			TileSQLTable tileTable = datasource.getTileTable();
			final TileEntity entity = TileUtils.createNewTile(getContext());
			// The tile is marked as a contact tile, and its content is the contact id read in the
			// constructor.
			entity.setTType(Long.valueOf(TileEntity.TYPE_CONTACT));
			entity.setTContent(contactBean.getId());
			tileTable.addData(entity);
		} catch (Throwable t) {
			Log.e(TAG, "Error adding Tile", t);
			Toast.makeText(context, "Error adding Tile. Please contact developer", Toast.LENGTH_SHORT).show();
		}
		// The broadcast is sent and true is returned even when adding failed, so the home screen
		// refreshes either way.
		context.sendBroadcast(new Intent(MetroLauncherLibApplication.HOME_UPDATE_INTENT));
		return true;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

}
