/*
 * Binds favourite-article records to rows of item_collection. Each newly inflated row gets a
 * ViewHolder stored as its tag, so recycled rows skip the findViewById lookups. Every bind then
 * writes the entry's title, author and creation time, and starts loading its picture.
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
import com.dalbetro.cloud.frqserver.bean.req.resp.Collection;

import java.util.ArrayList;

/**
 * Lists the user's favourite articles: title, author and time, and the article's picture.
 */
public class CollectionAdapter extends BaseAdapter {

	/**
	 * Read directly by getCount and getView, so edits to it need notifyDataSetChanged to appear.
	 */
	public ArrayList<Collection> list;
	public Context context;

	public CollectionAdapter(ArrayList<Collection> list, Context context) {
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
		// A recycled view always carries the holder set right after it was inflated here, so the
		// cast in the else branch holds.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_collection, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_author = (TextView) view.findViewById(R.id.tv_author);
			viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			viewHolder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Collection collection = list.get(position);
		viewHolder.tv_title.setText(collection.getFtitle());
		viewHolder.tv_author.setText(collection.getFauthor());
		viewHolder.tv_time.setText(collection.getFcreatetime());
		// Glide loads the picture asynchronously and shows the defaultvalue drawable if loading
		// fails. Because the same image view is reused, a new load on a recycled row replaces the
		// earlier request.
		Glide.with(context).load(collection.getFpic()).error(R.drawable.defaultvalue).into(viewHolder.iv_pic);
		return view;
	}

	class ViewHolder {
		TextView tv_title, tv_author, tv_time;
		ImageView iv_pic;
	}
}
