/*
 * Hosts the conversation list by creating an InformationActivity, used here as an
 * EaseConversationListFragment, and adding it to the container view.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.os.Bundle;

import com.dalbetro.cloud.frqserver.R;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

public class TidingsActivity extends BaseActivity {
    private EaseConversationListFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidings);
        chatFragment = new InformationActivity();
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }
}
