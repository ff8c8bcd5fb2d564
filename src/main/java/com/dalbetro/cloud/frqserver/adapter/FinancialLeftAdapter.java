/*
 * Shows category names in item_financial_left rows and highlights the row whose position equals
 * selected. The highlight is chosen on every bind, so a changed selected value shows up after
 * notifyDataSetChanged.
 */
package com.dalbetro.cloud.frqserver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;

import java.util.ArrayList;

/**
 * The category names of the mall's category screen; the selected one stands out in blue on white,
 * the others are grey.
 */
public class FinancialLeftAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<String> list;
	/**
	 * Public index of the highlighted row. A value outside 0 to size minus 1 leaves every row
	 * grey.
	 */
	public int selected;

	public FinancialLeftAdapter(Context context, ArrayList<String> list, int selected) {
		this.context = context;
		this.list = list;
		this.selected = selected;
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_financial_left, viewGroup, false);
		}
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position));
		// Both branches set the text and background colours, so a recycled view never keeps the
		// highlight of the row it showed before.
		if (position == selected) {
			tv_name.setTextColor(Color.parseColor("#009df6"));
			tv_name.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			tv_name.setTextColor(Color.parseColor("#666666"));
			tv_name.setBackgroundColor(Color.parseColor("#ECECEC"));
		}
		return view;
	}
}
