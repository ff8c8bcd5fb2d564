/*
 * Shows a menu of four tappable rows and routes all their clicks through the fragment's own
 * onClick. onCreateView inflates the layout, caches the context and calls initview, which finds
 * the four rows and registers this fragment as the listener for each. onClick switches on the
 * clicked view's id, and only the collection row has a case: it opens DockingMyServerActivity with
 * a slide animation.
 */
package com.dalbetro.cloud.frqserver.fragment.Docking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.activity.Docking.DockingMyServerActivity;

public class DemandInfromFrament extends Fragment implements View.OnClickListener {
    public View view;
    private RelativeLayout rl_xqiu,rl_authentication,rl_collection,rl_share;
    private Context context;

    public static DemandInfromFrament newInstance(String imageResourceId) {

        DemandInfromFrament fragment = new DemandInfromFrament();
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
        view = inflater.inflate(R.layout.infroment, null);
        context = getContext();
        initview();
        return view;
    }

    public void initview(){
        rl_authentication = (RelativeLayout) view.findViewById(R.id.rl_authentication);
        rl_collection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_xqiu = (RelativeLayout) view.findViewById(R.id.rl_xqiu);

        // One listener instance serves all four rows, so adding a row needs both a
        // setOnClickListener call here and a matching case in onClick.
        rl_authentication.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_xqiu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_collection:
                Intent intent = new Intent();
                intent.setClass(getActivity(), DockingMyServerActivity.class);
                startActivity(intent);
                // Called right after startActivity so the hosting activity replaces its default
                // transition with the push-right enter and exit animations.
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }
}
