/*
 * Bridges the picker library's ImageLoader interface to Glide, so picker thumbnails load
 * asynchronously.
 */
package com.dalbetro.cloud.frqserver.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbetro.cloud.frqserver.R;
import com.jaiky.imagespickers.ImageLoader;

/**
 * The image picker's loader: shows a picked image file in its thumbnail.
 */
public class GlideLoader implements ImageLoader {

	@Override
	public void displayImage(Context context, String path, ImageView imageView) {
		// centerCrop fills the view by cropping the image; a failed load shows defaultavatar
		// instead.
		Glide.with(context).load(path).centerCrop().error(R.drawable.defaultavatar).into(imageView);
	}
}
