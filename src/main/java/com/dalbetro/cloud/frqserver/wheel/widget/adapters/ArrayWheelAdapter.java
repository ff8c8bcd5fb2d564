/*
 * Serves the wheel a freshly built TextView each time it is asked, taken from the array or blank
 * for padding rows, with no view reuse.
 */
package com.dalbetro.cloud.frqserver.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over a fixed array: each item is a centred text row.
 *
 * @param <T> the element type; items show their toString()
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		// items must not be null; its length is the number of selectable items.
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// String.valueOf shows a null element as the text "null" instead of throwing.
		return textRow(String.valueOf(items[index]));
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Built by the same helper as real rows, so blank padding rows have the same text size and
		// padding.
		return textRow("");
	}

	private TextView textRow(String text) {
		TextView view = new TextView(context);
		view.setText(text);
		// The size is in sp, TextView's default unit, while the padding is in raw pixels.
		view.setTextSize(18);
		view.setTextColor(Color.parseColor("#FF333333"));
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 8, 0, 8);
		return view;
	}

	/** The array never changes, so there is nothing to observe. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
