/*
 * Shows images in a swipeable pager: it reads a start position ("posti") and a string list
 * ("imageList") from the launching intent, passes the list to ImageBrowseAdapter on a ViewPager
 * and opens at that position.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.adapter.ImageBrowseAdapter;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;

import java.util.ArrayList;

public class ImageBrowseActivity extends BaseActivity {


	public ViewPager imageBrowseViewPager;
	/**
	 * The empty list set here is replaced in initview by the intent extra, which is null when the
	 * extra is absent.
	 */
	private ArrayList imageList = new ArrayList();

	public int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgbrowse);
		initview();
	}

	public void initview() {
		//初始化activity
		AppContext.getInstance().addActivity(this);
		index = getIntent().getIntExtra("posti", 0);
		imageList = getIntent().getStringArrayListExtra("imageList");
		imageBrowseViewPager = (ViewPager) findViewById(R.id.imageBrowseViewPager);
		// Keeps two pages on each side of the visible one alive.
		imageBrowseViewPager.setOffscreenPageLimit(2);
		PagerAdapter imageBrowseAdapter = new ImageBrowseAdapter(this,imageList);
		imageBrowseViewPager.setAdapter(imageBrowseAdapter);
		// Runs after setAdapter so the position has pages to select; index is 0 when the "posti"
		// extra is missing.
		imageBrowseViewPager.setCurrentItem(index);
		imageBrowseViewPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
