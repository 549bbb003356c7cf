/*
 * Sidebar for the app drawer that turns user input into filter values held in RuntimeProperty.
 * Typed text goes to FILTER_SEARCH_CRITERIA and the chosen list entry to FILTER_SEARCH_CATEGORY.
 * initLayout, an override of SidebarView, hides the bar, wires the text field and category list,
 * and resets the category to 0. The background follows SYSTEM_COLOR through a COLOR_UPDATE
 * listener tied to window attachment, and is also reapplied on every visibility change.
 */
package com.gardabex.win8.launcher.views.general;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.adapter.SidebarSearchCategorAdapter;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

/**
 * SideBar for the App Drawer. This may manipulate the filter runtimeproperties from @link{RuntimeProperty}.
 *
 */
public class AppSearchBar extends SidebarView {

	public static final String FILTER_SEARCH_CRITERIA = "text";

	private EditText searchText;

	/**
	 * Kept in a field so the same instance can be removed on detach and added again on attach.
	 */
	private IObjectChangeListener colorListener;

	public AppSearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppSearchBar(Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see com.gardabex.win8.launcher.views.general.SidebarView#show()
	 */
	@Override
	public synchronized void show() {
		super.show();
	}

	@Override
	protected void initLayout() {
		//hide on init
		hideImmediate();
		searchText = (EditText) findViewById(R.id.app_edit_search);

		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Runs on every keystroke, so the filter always holds the full current text.
				RuntimeProperty.FILTER_SEARCH_CRITERIA.setString(TextUtils.toEmptyNullable(s));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				System.out.println();

			}

			@Override
			public void afterTextChanged(Editable s) {

				System.out.println();

			}
		});

		final ListView searchCategory = (ListView) findViewById(R.id.app_list_searchcategory);
		final SidebarSearchCategorAdapter adapter = new SidebarSearchCategorAdapter(getContext());
		// The adapter highlight, the list selection and the stored category all start at 0
		// together, so the view and the filter agree before any tap.
		adapter.setSelectedIndex(0);
		searchCategory.setAdapter(adapter);
		searchCategory.setSelection(0);
		RuntimeProperty.FILTER_SEARCH_CATEGORY.setInt(0);

		// Taps and keyboard or trackball selection both go through performAppSelectionClick, so
		// either one updates the same state.
		searchCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {

				performAppSelectionClick(adapter, index);
			}
		});

		searchCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int index,
					long id) {

				performAppSelectionClick(adapter, index);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});




		// view is inherited from SidebarView and gets the color both now and on each COLOR_UPDATE.
		view.setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.getInt());
		colorListener = new IObjectChangeListener() {
			
			@Override
			public void onChange(ObjectChangeEvent e) {
				view.setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.getInt());
			}
		};
		RuntimeProperty.COLOR_UPDATE.addListener(colorListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered again after a detach; removed first so that it is not held twice.
		RuntimeProperty.COLOR_UPDATE.removeListener(colorListener);
		RuntimeProperty.COLOR_UPDATE.addListener(colorListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		RuntimeProperty.COLOR_UPDATE.removeListener(colorListener);
	}

	/**
	 * Selects the specified index and update RuntimeProperty FILTER_SEARCH_CATEGORY
	 * @param adapter
	 * @param index
	 */
	protected void performAppSelectionClick(
			final SidebarSearchCategorAdapter adapter, int index) {

		// below API 16 one category is missing, so later entries shift by one
		int realIndex = index;
		// On API 15, index 3 becomes realIndex 4 and is accepted, while index 4 becomes 5 and
		// shows the toast. On API 16 or later, index 4 is accepted.
		if ((Build.VERSION.SDK_INT < 16) && (realIndex>=1)) {
			realIndex = realIndex+1;
		}

		// The switch tests realIndex, but index is what gets stored, so the stored category is the
		// list position.
		switch (realIndex) {

		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			adapter.setSelectedIndex(index);
			RuntimeProperty.FILTER_SEARCH_CATEGORY.setInt(index);
			break;

		default:
			Toast.makeText(getContext(), "Selection not available yet", Toast.LENGTH_SHORT).show();
			break;

		}
	}

	/* (non-Javadoc)
	 * @see com.gardabex.win8.launcher.views.general.SidebarView#inflateLayout(android.view.LayoutInflater)
	 */
	@Override
	protected View inflateLayout(LayoutInflater factory) {
		// With this as root, inflate attaches the layout to the bar and returns the bar itself.
		return factory.inflate(R.layout.view_app_sidebar, this);
	}

	/* (non-Javadoc)
	 * @see com.gardabex.win8.launcher.views.general.SidebarView#onVisibilityChanged(android.view.View, int)
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// Reapplies the current color each time visibility changes.
		view.setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.getInt());
	}

	public void clearText() {

		// Emptying the field fires onTextChanged, which also resets FILTER_SEARCH_CRITERIA.
		searchText.setText("");
		
	}


}
