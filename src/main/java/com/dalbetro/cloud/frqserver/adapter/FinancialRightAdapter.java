/*
 * Binds category products to grid cells of item_financial_right. Each new cell caches its picture
 * and name views in a ViewHolder tag. Every bind loads the product logo, showing defaultavatar if
 * that fails, and sets the name.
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
import com.dalbetro.cloud.frqserver.bean.req.resp.SmallType;

import java.util.ArrayList;

/**
 * The products of the selected category, as a grid of picture and name.
 */
public class FinancialRightAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Shared with the caller, who can swap its contents and call notifyDataSetChanged when another
	 * category is chosen.
	 */
	public ArrayList<SmallType> list;

	public FinancialRightAdapter(Context context, ArrayList<SmallType> list) {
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
			view = LayoutInflater.from(context).inflate(R.layout.item_financial_right, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		SmallType smallType = list.get(position);
		// Glide cancels any earlier load on this reused image view, so a fast scroll cannot leave
		// another product's logo in the cell.
		Glide.with(context).load(smallType.getFlogo()).error(R.drawable.defaultavatar).into(viewHolder.iv_pic);
		viewHolder.tv_name.setText(smallType.getFname());
		return view;
	}

	class ViewHolder {
		ImageView iv_pic;
		TextView tv_name;
	}
}
