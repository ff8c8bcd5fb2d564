/*
 * Shows a demand screen with three parts: a grid that DemandListAdapter fills with twenty
 * identical placeholder strings, an add icon that shows a short toast, and a back row that closes
 * the hosting activity. onCreateView inflates the layout and calls initview. initview finds the
 * views, caches the context, fills the grid and then calls initdata to attach the two click
 * listeners. initdata depends on initview having found the views first.
 */
package com.dalbetro.cloud.frqserver.fragment.Docking;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.adapter.DemandListAdapter;

import java.util.ArrayList;

public class DemandFrament extends Fragment {
    public View view;
    private TextView fr_d;
    private GridView gv_xq;
    private DemandListAdapter demandListAdapter;
    private ImageView dm_add;
    private LinearLayout Li_black;
    private Context context;

    public static DemandFrament newInstance(String imageResourceId) {

        DemandFrament fragment = new DemandFrament();
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in the public field view, which initview reads for every
        // findViewById, so it must be set before initview runs.
        view = inflater.inflate(R.layout.frament_deman, null);
        initview();
        return view;
    }

    public void initview() {
        fr_d = (TextView) view.findViewById(R.id.fr_d);
        gv_xq = (GridView) view.findViewById(R.id.gv_xq);
        dm_add = (ImageView) view.findViewById(R.id.dm_add);
        Li_black = (LinearLayout) view.findViewById(R.id.Li_black);

        // Cached once here and reused by both the adapter and the toast listener in initdata.
        context = getContext();

        ArrayList<String> items = new ArrayList<>();
        // The adapter always receives a list of exactly twenty equal entries, one per grid cell.
        for (int i = 0; i < 20; i++) {
            items.add("bbb");
        }

        demandListAdapter = new DemandListAdapter(items, context);
        gv_xq.setAdapter(demandListAdapter);

        // Called last so dm_add and Li_black are already looked up when their listeners are
        // attached; before that both fields are still null.
        initdata();
    }

    public void initdata() {
        dm_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"点我干嘛",Toast.LENGTH_SHORT).show();
            }
        });

        //返回按钮
        Li_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity rather than only removing this fragment.
                getActivity().finish();
            }
        });
    }
}
