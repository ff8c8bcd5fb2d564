/*
 * Supplies the pages of a ViewPager, one full image per URL in imageList. Each page is created on
 * demand, added to the container and later removed by destroyItem. A tap on any page finishes the
 * activity that hosts the pager.
 */
package com.dalbetro.cloud.frqserver.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbetro.cloud.frqserver.R;

import java.util.ArrayList;

/**
 * Pages of the image viewer: one image per URL, large; a tap on it closes the viewer.
 */
public class ImageBrowseAdapter extends PagerAdapter {

	public Activity activity;
	public ArrayList<String> imageList;

	public ImageBrowseAdapter(Activity activity, ArrayList<String> imageList) {
		this.activity = activity;
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the ImageView itself, so an identity check
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The cast needs the root of item_image_browse to be an ImageView.
		ImageView iv_img = (ImageView) LayoutInflater.from(activity).inflate(R.layout.item_image_browse, container, false);
		Glide.with(activity).load(imageList.get(position)).error(R.drawable.defaultavatar).into(iv_img);
		iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		// The page must be added to the container before it is returned; destroyItem removes this
		// same view.
		container.addView(iv_img);
		return iv_img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
