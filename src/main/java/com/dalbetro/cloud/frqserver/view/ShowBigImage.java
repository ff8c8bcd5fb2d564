/*
 * A full-screen image viewer built in code with no layout file: one black ImageView is the whole
 * content view.
 */
package com.dalbetro.cloud.frqserver.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the image of extra "remotepath" (a URL or a local file path) on the whole screen; a tap
 * closes it.
 */
public class ShowBigImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.BLACK);
		// FIT_CENTER shows the whole image, scaled to fit, on the black background.
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(image);
		// Glide takes either a URL or a file path string as the model.
		Glide.with(this).load(getIntent().getStringExtra("remotepath")).into(image);
	}
}
