/*
 * Contract through which a wheel gets its item views: a count, a view per index with an optional
 * view to reuse, a view for empty slots, and registration of observers notified when the data
 * changes.
 */
package com.dalbetro.cloud.frqserver.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter that supplies item views to a wheel.
 */
public interface WheelViewAdapter {
	/**
	 * Gets the items count
	 */
	int getItemsCount();

	/**
	 * Gets the view for the item at the given index
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Gets the view shown for an empty item
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
