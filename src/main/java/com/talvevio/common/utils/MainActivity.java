/*
 * Activity that sets its content from a resource id when created and inflates its options menu
 * from another resource id, returning true so the menu is shown.
 */
package com.talvevio.common.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.dalbetro.cloud.frqserver.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.mipmap.account);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.raw.client, menu);
		return true;
	}

}
