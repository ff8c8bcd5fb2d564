/*
 * Produces a fixed number of voucher entry rows, pycount of them, and hands each row's image view
 * and image strip to a BillofcreditListener. The adapter holds no data of its own: getItem returns
 * the position itself, and the listener decides what the row's widgets do.
 */
package com.dalbetro.cloud.frqserver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.receiver.BillofcreditListener;

public class FinancialBillofCreditAdapter extends BaseAdapter {
	public Context context;
	public BillofcreditListener billofcreditListener;
	//在base中每条转帐对应的凭证数量
	public int pycount;

	public FinancialBillofCreditAdapter(Context context,int pycount,
										BillofcreditListener billofcreditListener) {
		this.context = context;
		this.pycount=pycount;
		this.billofcreditListener = billofcreditListener;
	}

	@Override
	public int getCount() {
		return pycount;
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;

		// A new row is inflated per call, so the listener receives fresh views each time the list
		// draws a row.
		view = LayoutInflater.from(context).inflate(R.layout.ofcredit, null);
		if (view != null) {
			viewHolder = new ViewHolder();
			viewHolder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
			viewHolder.li_imglist = (LinearLayout) view.findViewById(R.id.li_imglist);
			viewHolder.tv_onclick = (TextView) view.findViewById(R.id.tv_onclick);
			viewHolder.et_bz = (EditText) view.findViewById(R.id.et_bz);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// This runs on every getView, so the listener is invoked again whenever a row is redrawn,
		// not once per position.
		billofcreditListener.onimgclick(viewHolder.iv_img,viewHolder.li_imglist);
		return view;
	}

	class ViewHolder {
		ImageView iv_img;
		TextView tv_onclick;
		LinearLayout li_imglist;
		EditText et_bz;
	}
}
