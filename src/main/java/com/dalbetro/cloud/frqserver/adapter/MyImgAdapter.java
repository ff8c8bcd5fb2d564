/*
 * Backs a grid of picked images, up to three, followed by an add tile. Each image row compresses
 * its file into the app's external cache and shows a reduced bitmap. Its delete button removes the
 * same position from both the adapter's list and the picker config's path list, so the two lists
 * must hold the same paths in the same order.
 */
package com.dalbetro.cloud.frqserver.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.util.ReadImgToBinary2;
import com.jaiky.imagespickers.ImageConfig;

import java.util.ArrayList;

public class MyImgAdapter extends BaseAdapter {

	public ArrayList<String> list;
	public Context context;
	public ImageConfig one_imageConfig;

	public MyImgAdapter(ArrayList<String> list, Context context,
						ImageConfig one_imageConfig) {
		this.list = list;
		this.context = context;
		this.one_imageConfig = one_imageConfig;

	}

	@Override
	public int getCount() {
		// One extra slot holds the add tile until three images exist, e.g. 2 images give 3 rows
		// and 3 images also give 3.
		return list.size() == 3 ? list.size() : list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.image_item, null);
			vh = new ViewHolder();
			vh.iamge = (ImageView) convertView.findViewById(R.id.image);
			vh.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The slot just past the last image is the add tile, which has no delete button.
		if (position == list.size()) {//添加照片的Item
			vh.iamge.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.mipmap.ofcredit_add));
			vh.iv_delete.setVisibility(View.GONE);
			if (position == 3) {
				vh.iamge.setVisibility(View.GONE);
				vh.iv_delete.setVisibility(View.GONE);
			}
		} else {
			vh.iv_delete.setVisibility(View.VISIBLE);
			// Takes the file name between the last slash and the last dot, e.g.
			// "/sdcard/DCIM/IMG_1.jpg" gives "IMG_1"; a path with no dot makes lastIndexOf return
			// -1 and substring throws.
			String imageName=list.get(position).substring(list.get(position).lastIndexOf("/")+1,list.get(position).lastIndexOf('.'));
			String targetPath=context.getApplicationContext().getExternalCacheDir().getPath()+imageName+"_compressPic"+".jpg";
			String url = ReadImgToBinary2.compressImage(list.get(position), targetPath,60);
			Bitmap loacalBitmap = ReadImgToBinary2.getSmallBitmap(url);//压缩图片
			// If no bitmap comes back, a reused view keeps the image it showed before.
			if (loacalBitmap != null) {
				vh.iamge.setImageBitmap(loacalBitmap);
			}
		}
		vh.iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured when the row is bound; notifyDataSetChanged rebinds the
				// rows, so later taps use the updated positions.
				list.remove(position);
				notifyDataSetChanged();
				one_imageConfig.getPathList().remove(position);

			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView iamge,iv_delete;
	}
}
