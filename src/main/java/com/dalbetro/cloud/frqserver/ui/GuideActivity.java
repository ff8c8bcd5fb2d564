/*
 * One-screen first-run guide. Its only button stores the current version code in the "ccc"
 * preferences, restarts the splash and closes itself, so the splash's check now passes.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.view.AppContext;

/**
 * The first-run guide that SplashActivity opens while prefs "ccc" guidePageVer differs from the
 * version code. Its button records this version there and starts the splash again, which now
 * goes on to the home screen as usual.
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the restarted splash already reads the new
				// version.
				getSharedPreferences("ccc", Context.MODE_PRIVATE).edit()
						.putInt("guidePageVer", AppContext.getVersionCode(GuideActivity.this)).commit();
				AppContext.ActivityStartIntent(GuideActivity.this, SplashActivity.class);
				// Finishing the guide means back from the next screen does not return here.
				finish();
			}
		});
	}
}
