/*
 * Builds the subcategory page's URL from four extras, wraps it in a Page titled with the name, and
 * lets the shared page screen open it.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.net.Uri;
import android.os.Bundle;

import com.dalbetro.cloud.frqserver.domain.Page;
import com.dalbetro.cloud.frqserver.http.UrlParser;

/**
 * A subcategory (extras "id", "txt" its name, "pic" its picture, "type"): the local page
 * subcategory.html of the navigation pages, given all four in its query, under the name as title,
 * shown as ThirdpartyPageActivity shows a page.
 */
public class PageSubcategoryActivity extends ThirdpartyPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String txt = getIntent().getStringExtra("txt");
		Page page = new Page();
		// Each value is percent-encoded so that spaces, "&" or "=" in a name cannot break the
		// query. Uri.encode returns null for a missing extra, which then appears as the text
		// "null".
		page.setFileName(UrlParser.BASE_URL_ONLINE_FOR_HTML_NAV + "subcategory.html?id="
				+ Uri.encode(getIntent().getStringExtra("id")) + "&txt=" + Uri.encode(txt)
				+ "&pic=" + Uri.encode(getIntent().getStringExtra("pic"))
				+ "&type=" + Uri.encode(getIntent().getStringExtra("type")));
		page.setTitle(txt);
		getIntent().putExtra("page", page);
		// The page has to be in the Intent before super.onCreate reads it.
		super.onCreate(savedInstanceState);
	}
}
