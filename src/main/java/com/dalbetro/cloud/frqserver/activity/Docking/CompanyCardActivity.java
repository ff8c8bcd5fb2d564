/*
 * Shows the company card screen: creating it only calls the parent's onCreate and inflates the
 * activity_companycard layout.
 */
package com.dalbetro.cloud.frqserver.activity.Docking;

import android.os.Bundle;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;

public class CompanyCardActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle paramBundle) {
                 super.onCreate(paramBundle);
                 setContentView(R.layout.activity_companycard);
    }
}
