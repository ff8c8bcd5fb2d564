/*
 * Renders the payment vouchers of one order, each row showing up to three voucher images, a title,
 * a price, a description and a status action. getView wires listeners that capture the row's
 * voucher: tapping an image opens ImageBrowseActivity on that voucher's full URL list at the
 * tapped index, and tapping the right-hand text either shows a toast or opens
 * FinancialUpdatePaymentActivity for a result. forderid is set once in the constructor and sent
 * with every edit request. The context must be a FinancialBillListActivity for the edit path to
 * work.
 */
package com.dalbetro.cloud.frqserver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialBillListActivity;
import com.dalbetro.cloud.frqserver.activity.Financial.FinancialUpdatePaymentActivity;
import com.dalbetro.cloud.frqserver.activity.ImageBrowseActivity;
import com.dalbetro.cloud.frqserver.bean.req.resp.PayVoucherInfos;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FinancialBillAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<PayVoucherInfos> list;
	/**
	 * Order id shared by every row; it is only read when the edit screen is launched.
	 */
	public String forderid;

	public FinancialBillAdapter(ArrayList<PayVoucherInfos> list,
			Context context, String forderid) {
		this.list = list;
		this.context = context;
		this.forderid = forderid;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;

		// A fresh row is built per call; voucher is final so the click listeners below keep this
		// row's own voucher.
		view = LayoutInflater.from(context).inflate(R.layout.bill, null);
		final PayVoucherInfos voucher = list.get(position);
		if (view != null) {
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.iv_one = (ImageView) view.findViewById(R.id.iv_one);
			viewHolder.iv_two = (ImageView) view.findViewById(R.id.iv_two);
			viewHolder.iv_san = (ImageView) view.findViewById(R.id.iv_san);
			viewHolder.tv_boom = (TextView) view.findViewById(R.id.tv_boom);
			viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			viewHolder.tv_right = (TextView) view.findViewById(R.id.tv_right);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The URL array is read again at tap time, so each image opens the viewer with all of the
		// voucher's URLs; "posti" 0 starts it on the first.
		viewHolder.iv_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> path = new ArrayList<String>();
				for (int i = 0; i < voucher.getFileUrl().length; i++) {
					path.add(voucher.getFileUrl()[i]);
				}
				// 此处跳转到查看大图的页面,并将地址传递过去
				Intent intent = new Intent(context, ImageBrowseActivity.class);
				intent.putStringArrayListExtra("imageList", path);
				intent.putExtra("posti", 0);
				context.startActivity(intent);
			}
		});
		viewHolder.iv_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ArrayList<String> path = new ArrayList<String>();
				for (int i = 0; i < voucher.getFileUrl().length; i++) {
					path.add(voucher.getFileUrl()[i]);
				}
				// 此处跳转到查看大图的页面,并将地址传递过去
				Intent intent = new Intent(context, ImageBrowseActivity.class);
				intent.putStringArrayListExtra("imageList", path);
				intent.putExtra("posti", 1);
				context.startActivity(intent);
			}
		});
		viewHolder.iv_san.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ArrayList<String> path = new ArrayList<String>();
				for (int i = 0; i < voucher.getFileUrl().length; i++) {
					path.add(voucher.getFileUrl()[i]);
				}
				// 此处跳转到查看大图的页面,并将地址传递过去
				Intent intent = new Intent(context, ImageBrowseActivity.class);
				intent.putStringArrayListExtra("imageList", path);
				intent.putExtra("posti", 2);
				context.startActivity(intent);
			}
		});
		viewHolder.tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Status "0" means finance has confirmed the voucher, so a short toast says it can
				// no longer be changed; any other status opens the edit screen with the order id
				// and the voucher.
				if (voucher.getFstatus().equals("0")) {
					Toast.makeText(context, "该订单财务已确认,不能进行修改", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The result returns to FinancialBillListActivity with request code 1; the
					// cast below throws ClassCastException if the adapter was built with any other
					// context.
					Intent intent = new Intent(context,
							FinancialUpdatePaymentActivity.class);
					intent.putExtra("forderid", forderid);
					intent.putExtra("PayVoucherInfos", voucher);
					((FinancialBillListActivity) context).startActivityForResult(intent, 1);
				}
			}
		});

		// Indexes 0 and 1 fill the first two images and any later index loads URL 2 into iv_san,
		// e.g. with 4 URLs both iterations 2 and 3 load URL 2; with 1 URL, iv_two and iv_san are
		// not loaded here.
		for (int i = 0; i < voucher.getFileUrl().length; i++) {
			if (i == 0) {
				Glide.with(context).load(voucher.getFileUrl()[0]).error(R.drawable.defaultavatar).into(viewHolder.iv_one);
			} else if (i == 1) {

				Glide.with(context).load(voucher.getFileUrl()[1]).error(R.drawable.defaultavatar).into(viewHolder.iv_two);
			} else {
				Glide.with(context).load(voucher.getFileUrl()[2]).error(R.drawable.defaultavatar).into(viewHolder.iv_san);
			}
		}
		if (voucher.getFstatus().equals("0")) {// 财务已确认
			// Confirmed rows get the ls icon in a fixed 60 by 60 pixel box and no text;
			// setCompoundDrawables draws only within bounds already set, hence setBounds first.
			Drawable confirmedIcon = context.getResources().getDrawable(
					R.drawable.ls);
			// 设置图片的位置位左右上下
			confirmedIcon.setBounds(0, 0, 60, 60);
			viewHolder.tv_right.setCompoundDrawables(confirmedIcon, null, null, null);
			viewHolder.tv_right.setText("");
		} else {
			// Other rows get the hakh icon at its own intrinsic size next to the re-upload label.
			Drawable reuploadIcon = context.getResources().getDrawable(
					R.drawable.hakh);
			reuploadIcon.setBounds(0, 0, reuploadIcon.getIntrinsicWidth(),
					reuploadIcon.getIntrinsicHeight());
			viewHolder.tv_right.setCompoundDrawables(reuploadIcon, null, null, null);
			viewHolder.tv_right.setText("重新上传");
		}
		// The price follows a yuan sign, e.g. a price of 120 shows as ￥120.
		viewHolder.tv_price.setText("￥" + voucher.getFprice());
		// Appending "" hands setText a String, so a null description displays as the word null.
		viewHolder.tv_boom.setText(voucher.getFdesc() + "");
		viewHolder.tv_title.setText(voucher.getFaliasname());

		return view;
	}

	class ViewHolder {

		TextView tv_title, tv_boom, tv_price, tv_right;
		ImageView iv_one, iv_two, iv_san;
	}

}
