/*
 * Shows a grid backed by DmServerAdapter, filled with twenty identical placeholder strings.
 * onCreateView inflates the layout, caches the context and then calls initview. initview needs
 * both the view field and the context already set, because it looks up the grid from view and
 * hands context to the adapter.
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

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.adapter.DmServerAdapter;

import java.util.ArrayList;

public class DemandServerFrament extends Fragment {
    public View view;
    private GridView gv_xq;
    private DmServerAdapter demandListAdapter;

    private Context context;

    public static DemandServerFrament newInstance(String imageResourceId) {

        DemandServerFrament fragment = new DemandServerFrament();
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
        view = inflater.inflate(R.layout.server_deman, null);

        context = getContext();
        initview();
        return view;
    }

    public void initview() {
        gv_xq = (GridView) view.findViewById(R.id.gv_xq);

        ArrayList<String> items = new ArrayList<>();
        // Twenty copies of the same string, so the adapter sees a list of size 20.
        for (int i = 0; i < 20; i++) {
            items.add("bbb");
        }

        demandListAdapter = new DmServerAdapter(items, context);
        gv_xq.setAdapter(demandListAdapter);
    }
}
