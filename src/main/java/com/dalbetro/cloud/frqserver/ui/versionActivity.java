package com.dalbetro.cloud.frqserver.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.util.DateUtils;
import com.dalbetro.cloud.frqserver.view.AppContext;

/**
 *
 * 版本信息
 */
public class versionActivity extends BaseActivity {
    private TextView tv_year;
    private TextView tv_verison;
    private TextView text_title;
    private TextView text_next;
    private ImageView image_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        initview();
    }

    public void initview() {
        AppContext.getInstance().addActivity(this);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_verison = (TextView) findViewById(R.id.tv_verison);
        text_title = (TextView) findViewById(R.id.text_title);
        image_left = (ImageView) findViewById(R.id.image_left);
        text_next = (TextView) findViewById(R.id.text_next);
        text_title.setText("版本信息");
        image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The range starts at the fixed 2017 and ends at the year DateUtils.getyear returns.
        tv_year.setText("Copyright ©  2017-" + DateUtils.getyear() + " 示例云. ");
        // This page has no use for the header's right-hand button, so it is hidden.
        text_next.setVisibility(View.GONE);
        tv_verison.setText("示例  " + AppContext.getVersionName(this));

    }
}
