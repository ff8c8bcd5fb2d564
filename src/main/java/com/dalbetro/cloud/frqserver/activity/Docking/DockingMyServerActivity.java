/*
 * Shows a grid of my-server entries with a back control. The grid is filled with twenty copies of
 * the same fixed string through DmServerAdapter, and tapping the Li_black layout closes the
 * screen.
 */
package com.dalbetro.cloud.frqserver.activity.Docking;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.adapter.DmServerAdapter;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;

import java.util.ArrayList;

public class DockingMyServerActivity extends BaseActivity{
    private  GridView gv_xq;
    private DmServerAdapter demandListAdapter;
    private LinearLayout Li_black;
    @Override
    protected void onCreate(Bundle paramBundle) {
                 super.onCreate(paramBundle);
                 setContentView(R.layout.activity_dockserver);
        initview();
    }
    /**
     * Must run after setContentView, because every findViewById here looks in the
     * activity_dockserver layout; a missing view would fail at setAdapter or setOnClickListener.
     */
    public void initview()
    {
         gv_xq= (GridView) findViewById(R.id.gv_xq);
        Li_black= (LinearLayout) findViewById(R.id.Li_black);
        ArrayList<String> items=new ArrayList<String>();
        for (int i=0;i<20;i++)
        {
            items.add("bbb");
        }
        demandListAdapter=new DmServerAdapter(items,this);
        gv_xq.setAdapter(demandListAdapter);
        Li_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }
}
