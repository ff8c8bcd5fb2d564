/*
 * Binds delivery-address records to rows of item_mysite. Each new row caches its name, phone,
 * default-label and address views in a ViewHolder tag. Every bind writes the text fields and shows
 * the default label only for the entry whose fisdefault is "0".
 */
package com.dalbetro.cloud.frqserver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.resp.Receive;

import java.util.ArrayList;

/**
 * Lists the user's delivery addresses: name, phone, address, and a mark on the default one
 * (fisdefault "0").
 */
public class MySiteAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Read live, so changes to it need notifyDataSetChanged.
	 */
	public ArrayList<Receive> list;

	public MySiteAdapter(Context context, ArrayList<Receive> list) {
		this.context = context;
		this.list = list;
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
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_mysite, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			viewHolder.tv_default = (TextView) view.findViewById(R.id.tv_default);
			viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Receive receive = list.get(position);
		viewHolder.tv_name.setText(receive.getFname());
		viewHolder.tv_phone.setText(receive.getFphone());
		viewHolder.tv_address.setText(receive.getFaddress());
		// Only the exact string "0" shows the label; "1", null or anything else hides it. Setting
		// the label on every bind keeps a recycled row from showing a stale label.
		viewHolder.tv_default.setVisibility("0".equals(receive.getFisdefault()) ? View.VISIBLE : View.GONE);
		return view;
	}

	class ViewHolder {
		TextView tv_name, tv_phone, tv_default, tv_address;
	}
}
