/*
 * Lists payment ways from a list of PayWayInfo, one freshly inflated row per item, showing the
 * item's alias name and a status icon. The list must be non-null; its size sets the row count, and
 * getItemId is the position.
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
import com.dalbetro.cloud.frqserver.bean.req.resp.PayWayInfo;

import java.util.ArrayList;

public class CreditAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<PayWayInfo> payWayInfos;

	public CreditAdapter(ArrayList<PayWayInfo> payWayInfos, Context context) {
		this.payWayInfos = payWayInfos;
		this.context = context;

	}

	@Override
	public int getCount() {
		return payWayInfos.size();
	}

	@Override
	public Object getItem(int i) {
		return payWayInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;

		// The item is read before the holder is built, so both the icon and the name below come
		// from the same PayWayInfo.
		view = LayoutInflater.from(context).inflate(R.layout.ciedit, null);
		final PayWayInfo payWayInfo = payWayInfos.get(position);
		if (view != null) {
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.iv_right = (ImageView) view.findViewById(R.id.iv_right);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A status of "0" picks the ls drawable and any other value the gray_left mipmap; a null
		// status throws here, so each item needs one.
		if (payWayInfo.getFstatus().equals("0")) {
			viewHolder.iv_right.setImageResource(R.drawable.ls);
		} else {
			viewHolder.iv_right.setImageResource(R.mipmap.gray_left);
		}
		viewHolder.tv_name.setText(payWayInfo.getFaliasname());

		return view;
	}

	class ViewHolder {
		TextView tv_name;
		ImageView iv_right;
	}
}
