/*
 * Adapts a list of bank-name strings for a list view, inflating item_bank only when no recycled
 * row view is offered and setting the row's text on every call.
 */
package com.dalbetro.cloud.frqserver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;

import java.util.ArrayList;

/**
 * Lists bank names; getItem is the name.
 */
public class BankAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes the caller makes to this list appear once notifyDataSetChanged
	 * is called.
	 */
	public ArrayList<String> list;
	public Context context;

	public BankAdapter(ArrayList<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// With no view holder, tv_name is looked up again on every bind, even for recycled rows.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_bank, viewGroup, false);
		}
		((TextView) view.findViewById(R.id.tv_name)).setText(list.get(position));
		return view;
	}
}
