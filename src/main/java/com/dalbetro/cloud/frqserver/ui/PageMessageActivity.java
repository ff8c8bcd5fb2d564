/*
 * Turns the "url" and "title" extras into a Page and hands it to the shared page screen. A missing
 * extra leaves that field null.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.os.Bundle;

import com.dalbetro.cloud.frqserver.domain.Page;

/**
 * A web page from its extras "url" and "title" (the home page's scrolling messages, help and
 * agreement pages), shown as ThirdpartyPageActivity shows a page: title bar, the JS bridge, back
 * returns to where it came from.
 */
public class PageMessageActivity extends ThirdpartyPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Page page = new Page();
		page.setFileName(getIntent().getStringExtra("url"));
		page.setTitle(getIntent().getStringExtra("title"));
		// This must happen before super.onCreate, which reads the "page" extra.
		getIntent().putExtra("page", page);
		super.onCreate(savedInstanceState);
	}
}
