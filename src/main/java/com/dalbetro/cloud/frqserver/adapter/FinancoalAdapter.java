/*
 * Binds product records to grid cells of item_financoal. Each new cell caches its picture, name
 * and price views in a ViewHolder tag. Every bind loads the logo with a defaultavatar fallback and
 * writes the name and the price with a yuan sign in front.
 */
package com.dalbetro.cloud.frqserver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.resp.Goodlist;

import java.util.List;

/**
 * The mall home's product grids (hot sellers, guesses) with picture, name and price.
 */
public class FinancoalAdapter extends BaseAdapter {

	/**
	 * Typed as List, so any list implementation is accepted; it is read live and needs
	 * notifyDataSetChanged after changes.
	 */
	public List<Goodlist> list;
	public Context context;

	public FinancoalAdapter(List<Goodlist> list, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_financoal, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Goodlist goodlist = list.get(position);
		Glide.with(context).load(goodlist.getFlogo()).error(R.drawable.defaultavatar).into(viewHolder.iv_pic);
		viewHolder.tv_name.setText(goodlist.getFname());
		// For example, a price of "5" shows as "￥5", and a null price as "￥null".
		viewHolder.tv_price.setText("￥" + goodlist.getFshopPrice());
		return view;
	}

	class ViewHolder {
		ImageView iv_pic;
		TextView tv_name, tv_price;
	}
}
