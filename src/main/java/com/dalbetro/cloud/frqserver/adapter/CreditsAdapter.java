/*
 * Binds point-record entries to rows of item_credits. Each new row caches its type, time and point
 * views in a ViewHolder tag. Every bind turns the fnum code into a label, formats the creation
 * time with DateUtils.gethh and shows the points.
 */
package com.dalbetro.cloud.frqserver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.resp.PointVo;
import com.dalbetro.cloud.frqserver.util.DateUtils;

import java.util.ArrayList;

/**
 * Lists the user's point records: the kind (fnum 1 to 4), the time and the points.
 */
public class CreditsAdapter extends BaseAdapter {

	/**
	 * Read live by getCount and getView, so changes need notifyDataSetChanged.
	 */
	public ArrayList<PointVo> list;
	public Context context;

	public CreditsAdapter(ArrayList<PointVo> list, Context context) {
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
			view = LayoutInflater.from(context).inflate(R.layout.item_credits, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
			viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			viewHolder.tv_point = (TextView) view.findViewById(R.id.tv_point);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		PointVo pointVo = list.get(position);
		// The label comes from the fnum string: "1" gives recharge, "2" withdrawal and "3" points
		// spent. Any other value, including "4", null or an unknown code, falls through to points
		// income. Comparing on the literal keeps a null fnum from throwing.
		if ("1".equals(pointVo.getFnum())) {
			viewHolder.tv_type.setText("充值");
		} else if ("2".equals(pointVo.getFnum())) {
			viewHolder.tv_type.setText("提现");
		} else if ("3".equals(pointVo.getFnum())) {
			viewHolder.tv_type.setText("积分支出");
		} else {
			viewHolder.tv_type.setText("积分收入");
		}
		// The creation time is passed through DateUtils.gethh before display rather than shown
		// raw.
		viewHolder.tv_time.setText(DateUtils.gethh(pointVo.getFcreatetime()));
		viewHolder.tv_point.setText(pointVo.getFpoint());
		return view;
	}

	class ViewHolder {
		TextView tv_type, tv_time, tv_point;
	}
}
