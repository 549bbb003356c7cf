package com.jalrinor.metro.lib.theme;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * List of the default theme and the installed icon packs (ThemeAdapter). A tapped row is handed to
 * the host activity, which must implement {@link Callbacks}.
 */
public class ThemeListFragment extends ListFragment {

	/**
	 * Implemented by the activity that hosts this fragment.
	 */
	public interface Callbacks {
		void onItemSelected(String id);

		void onItemSelected(AbstractTheme theme);
	}

	private Callbacks callbacks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ThemeAdapter(getActivity()));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		if (callbacks != null) {
			callbacks.onItemSelected((AbstractTheme) getListAdapter().getItem(position));
		}
	}

	/**
	 * In two-pane mode the tapped row stays marked (activated).
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}
}
