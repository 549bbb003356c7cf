/*
 * Abstract base for filterable drawer adapters that bind ApplicationDrawerAdapter view holders; it
 * adds no members.
 */
package com.jalrinor.metro.lib.views.drawer;

import android.widget.Filterable;

import com.jalrinor.metro.lib.views.general.Win8RecyclerView;

public abstract class FilterRecyclerViewAdapter<E> extends Win8RecyclerView.Adapter<ApplicationDrawerAdapter.ViewHolder> implements Filterable {

}
