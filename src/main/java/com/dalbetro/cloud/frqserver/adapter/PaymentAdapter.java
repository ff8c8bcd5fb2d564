/*
 * Shows payment vouchers in order, one row per voucher with up to three images. Rows are titled by
 * position as the first, second or third voucher, and only the last row shows the bottom text.
 * Tapping any image opens ImageBrowseActivity with all of that voucher's image URLs, starting at
 * the tapped image's index.
 */
package com.dalbetro.cloud.frqserver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.activity.ImageBrowseActivity;
import com.dalbetro.cloud.frqserver.bean.req.resp.PayVoucherInfos;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<PayVoucherInfos> list;

	public PaymentAdapter(ArrayList<PayVoucherInfos> list, Context context) {
		this.list = list;
		this.context = context;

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

		// A fresh row is built per call; voucher is final so each click listener keeps this row's
		// own voucher.
		view = LayoutInflater.from(context).inflate(R.layout.payment, null);
		final PayVoucherInfos voucher = list.get(position);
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
		// The titles read first, second and third voucher; every position from 2 on gets the third
		// title, e.g. a fifth row is also labelled third.
		if (position == 0) {
			viewHolder.tv_title.setText("第一次凭证");
		} else if (position == 1) {
			viewHolder.tv_title.setText("第二次凭证");
		} else {
			viewHolder.tv_title.setText("第三次凭证");
		}
		// The URL array is read at tap time; "posti" tells the viewer which image to open first,
		// here index 0.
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
		// Same URL list, with the viewer opening at index 1.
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
		// Same URL list, with the viewer opening at index 2.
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

		// URLs 0 and 1 go to the first two images and every later index loads URL 2 into the
		// third, so at most three images show; image views with no matching URL are not loaded
		// here.
		for (int i = 0; i < voucher.getFileUrl().length; i++) {
			if (i == 0) {
				Glide.with(context).load(voucher.getFileUrl()[0]).error(R.drawable.defaultavatar).into(viewHolder.iv_one);
			} else if (i == 1) {
				Glide.with(context).load(voucher.getFileUrl()[1]).error(R.drawable.defaultavatar).into(viewHolder.iv_two);
			} else {
				Glide.with(context).load(voucher.getFileUrl()[2]).error(R.drawable.defaultavatar).into(viewHolder.iv_san);
			}
		}
		// Only the final row shows tv_boom, e.g. with 3 vouchers only position 2 shows it.
		if (position == list.size() -1) {
			viewHolder.tv_boom.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_boom.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		TextView tv_title, tv_boom;
		ImageView iv_one, iv_two, iv_san;

	}
}
