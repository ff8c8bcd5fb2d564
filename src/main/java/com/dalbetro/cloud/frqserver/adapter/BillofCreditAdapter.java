/*
 * Feeds a list view from a plain array of image addresses, one row per entry, reusing the payment
 * voucher row layout but showing only its first image. getCount and getItem both read the same
 * array, so the array must be non-null and its length sets the row count; getItemId is just the
 * position.
 */
package com.dalbetro.cloud.frqserver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.bumptech.glide.Glide;

public class BillofCreditAdapter extends BaseAdapter {

	public Context context;
	public String[] list;

	public BillofCreditAdapter(String[] list, Context context) {
		this.list = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int i) {
		return list[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;

		// A new row is inflated on every call instead of reusing the passed-in view, so the holder
		// built below belongs to this row.
		view = LayoutInflater.from(context).inflate(R.layout.payment, null);
		if (view != null) {
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.iv_one = (ImageView) view.findViewById(R.id.iv_one);
			viewHolder.iv_two = (ImageView) view.findViewById(R.id.iv_two);
			viewHolder.iv_san = (ImageView) view.findViewById(R.id.iv_san);
			viewHolder.tv_boom = (TextView) view.findViewById(R.id.tv_boom);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The payment layout also holds a title, two more images and a bottom text; hiding them
		// leaves only iv_one visible.
		viewHolder.tv_title.setVisibility(View.GONE);
		viewHolder.iv_two.setVisibility(View.GONE);
		viewHolder.iv_san.setVisibility(View.GONE);
		viewHolder.tv_boom.setVisibility(View.GONE);

		// If the address fails to load, Glide shows the default avatar drawable in its place.
		Glide.with(context).load(list[position]).error(R.drawable.defaultavatar).into(viewHolder.iv_one);

		return view;
	}

	class ViewHolder {
		TextView tv_title, tv_boom;
		ImageView iv_one, iv_two, iv_san;
	}
}
