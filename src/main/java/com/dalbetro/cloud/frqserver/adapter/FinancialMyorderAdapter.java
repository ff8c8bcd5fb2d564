/*
 * Binds order records to rows of item_financial_myorder. Each new row caches its six views in a
 * ViewHolder tag, so recycled rows skip the lookups. Every bind writes the order number and
 * status, loads the product logo with a defaultavatar fallback, and writes the name, price and
 * quantity.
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
import com.dalbetro.cloud.frqserver.bean.req.resp.Myorder;

import java.util.ArrayList;

/**
 * Lists the user's orders: number and state, then the product's picture, name, price and count.
 */
public class FinancialMyorderAdapter extends BaseAdapter {

	/**
	 * Read live by getCount and getView, so changes to it need notifyDataSetChanged.
	 */
	public ArrayList<Myorder> list;
	public Context context;

	public FinancialMyorderAdapter(ArrayList<Myorder> list, Context context) {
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
			view = LayoutInflater.from(context).inflate(R.layout.item_financial_myorder, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_orderid = (TextView) view.findViewById(R.id.tv_orderid);
			viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
			viewHolder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Myorder myorder = list.get(position);
		// The number is prefixed with the "订单编号：" label; a null number shows as "null" after it.
		viewHolder.tv_orderid.setText("订单编号：" + myorder.getFnum());
		// The status text is shown exactly as the server named it; no code-to-label mapping
		// happens here.
		viewHolder.tv_status.setText(myorder.getFstatusName());
		Glide.with(context).load(myorder.getFlogo()).error(R.drawable.defaultavatar).into(viewHolder.iv_pic);
		viewHolder.tv_name.setText(myorder.getFname());
		// The price gets a yuan sign in front; for example, "99" becomes "￥99".
		viewHolder.tv_price.setText("￥" + myorder.getFshopPrice());
		// The count gets an "x" in front; for example, 3 shows as "x3".
		viewHolder.tv_count.setText("x" + myorder.getFbuyCount());
		return view;
	}

	class ViewHolder {
		TextView tv_orderid, tv_status, tv_name, tv_price, tv_count;
		ImageView iv_pic;
	}
}
