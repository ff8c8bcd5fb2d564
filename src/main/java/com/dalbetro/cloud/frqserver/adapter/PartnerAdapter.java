/*
 * Lists mall partners from a list of MallPartnerInfo, one freshly inflated row each, showing an
 * icon chosen by user type plus the real name, company name, user name and a count. The list must
 * be non-null; getItem and getItemId both work on the row position.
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
import com.dalbetro.cloud.frqserver.bean.req.resp.MallPartnerInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PartnerAdapter extends BaseAdapter {

	public ArrayList<MallPartnerInfo> list;
	public Context context;

	public PartnerAdapter(ArrayList<MallPartnerInfo> list, Context context) {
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		view = LayoutInflater.from(context).inflate(R.layout.parther, null);
		MallPartnerInfo partner = list.get(position);
		if (view != null) {
			viewHolder = new ViewHolder();
			viewHolder.iv_name = (ImageView) view.findViewById(R.id.iv_name);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_companyname = (TextView) view
					.findViewById(R.id.tv_companyname);
			viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			viewHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// User type "0" gets the parther drawable and any other value the common drawable; Glide
		// loads a local resource here and falls back to the default avatar if that fails. A null
		// user type throws.
		if (partner.getFuserType().equals("0")) {
			Glide.with(context).load(R.drawable.parther).error(R.drawable.defaultavatar).into(viewHolder.iv_name);
		} else {
			Glide.with(context).load(R.drawable.common).error(R.drawable.defaultavatar).into(viewHolder.iv_name);
		}
		viewHolder.tv_name.setText(partner.getFrealname());
		viewHolder.tv_companyname.setText(partner.getFcompanyName());
		// tv_phone is filled from getFusername.
		viewHolder.tv_phone.setText(partner.getFusername());
		viewHolder.tv_number.setText(partner.getCountNum());

		return view;
	}

	class ViewHolder {
		TextView tv_number, tv_name, tv_phone, tv_companyname;
		ImageView iv_name;

	}

}
