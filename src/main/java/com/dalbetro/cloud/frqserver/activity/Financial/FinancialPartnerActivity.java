/*
 * Lists the user's partners in a pull-to-refresh list loaded a page at a time with the stored
 * fuserid and token, and opens the product screen for a tapped entry. onResume and a pull down
 * clear partnerlist, set page to 1 and call getPartnerList, while a pull up raises page first. The
 * callback appends the page, shows the empty-state row when page 1 is empty, and lowers page again
 * when a later page is empty or the request fails.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.adapter.PartnerAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.Conllection;
import com.dalbetro.cloud.frqserver.bean.req.resp.MallPartnerInfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.MallPartnerInfos;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 合作人列表
 */
public class FinancialPartnerActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout li_black;
    public TextView tv_title, tv_title_right;
    public PullToRefreshListView lv_collection;
    public PartnerAdapter partnerAdapter;
    public ArrayList<MallPartnerInfo> partnerlist = new ArrayList<MallPartnerInfo>();
    /**
     * Last page requested; the pull handlers set it and the callbacks may lower it again.
     */
    public int page = 1;

    public SharedPreferences sharedPreferences;

    //没有数据时显示的状态文字等信息
    public LinearLayout li_isdata;
    public TextView tv_wsj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financialconnection);
        // Nothing is loaded here; the first getPartnerList call comes from onResume, which follows
        // onCreate.
        initview();
    }

    /**
     * 初始化控件
     */
    public void initview() {
        AppContext.getInstance().addActivity(FinancialPartnerActivity.this);
        sharedPreferences = getSharedPreferences("Config", Context.MODE_PRIVATE);
        lv_collection = (PullToRefreshListView) findViewById(R.id.lv_collection);
        // BOTH turns on pull down to reload and pull up to load the next page.
        lv_collection.setMode(Mode.BOTH);
        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);

        //是否有数据文字提示
        li_isdata = (LinearLayout) findViewById(R.id.li_isdata);
        tv_wsj = (TextView) findViewById(R.id.tv_wsj);

        tv_title.setText("合作人列表");
        tv_title_right.setVisibility(View.GONE);
        li_black.setOnClickListener(this);

        lv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list view run one ahead of adapter indices, hence position -
                // 1. The tapped partner's product id and type open FinancialProductActivity.
                MallPartnerInfo partner = (MallPartnerInfo) partnerAdapter.getItem(position - 1);
                Intent intent = new Intent(FinancialPartnerActivity.this, FinancialProductActivity.class);
                intent.putExtra("fid", partner.getFproductId());
                intent.putExtra("ftype", partner.getFtype());
                startActivity(intent);
            }
        });

        //刷新事件
        lv_collection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                partnerlist.clear();
                if (partnerAdapter != null) partnerAdapter.notifyDataSetChanged();
                page = 1;
                //下拉
                getPartnerList(page);
                // Stops the refresh animation on a later UI-thread turn, not when the reply
                // arrives.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request. An empty or failed reply takes page back.
                page++;
                //上拉
                getPartnerList(page);
                new FinishRefresh().execute();

            }
        });
    }

    /**
     * 监听控件事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_black:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume also provides the first load after onCreate.
        partnerlist.clear();
        if (partnerAdapter != null) partnerAdapter.notifyDataSetChanged();
        page = 1;
        //获取合作人信息
        getPartnerList(page);
    }

    /**
     * 获取合作人
     *
     * @param page
     */
    public void getPartnerList(final int page) {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        // No status is sent, only the user id, token and page.
        hotsaleinfo.setPage(page + "");

        //显示loading框
        MyDialog.createLoadingDialog(this, "");
        MyDialog.isshow();

        new Model().getMallPartnerInfo(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                MallPartnerInfos partnerInfos = JSONObject.parseObject(msg.toString(), MallPartnerInfos.class);
                // Results are appended, so callers clear partnerlist and reset page to 1 before
                // requesting the first page.
                partnerlist.addAll(partnerInfos.getMallPartnerInfo());
                MyDialog.dismis();

                // The empty-state row is set only on page 1: an empty page 1 shows it with the
                // no-partner text, and a non-empty one hides it.
                if (page == 1) {
                    //当前数据为空时
                    if (partnerInfos.getMallPartnerInfo().size() == 0) {
                        li_isdata.setVisibility(View.VISIBLE);
                        tv_wsj.setText("当前合作人无数据");
                    } else {
                        li_isdata.setVisibility(View.GONE);
                    }
                }
                // An empty page after the first shows a toast, keeps the current adapter and list
                // view, and takes page back.
                if (page > 1 && partnerInfos.getMallPartnerInfo().size() == 0) {
                    Toast.makeText(FinancialPartnerActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    // Sets the field, not the shadowing parameter, so an empty page 2 returns page
                    // to 1.
                    FinancialPartnerActivity.this.page = page - 1;
                } else {
                    // Every other reply builds a new adapter over partnerlist and attaches it,
                    // rather than notifying the old one.
                    partnerAdapter = new PartnerAdapter(partnerlist, FinancialPartnerActivity.this);
                    lv_collection.setAdapter(partnerAdapter);
                }
            }

            @Override
            public void onError(String msg) {
                MyDialog.dismis();
                // A failed request lowers page by one, so a failed page 3 leaves page at 2 and the
                // next pull up asks for page 3 again.
                FinancialPartnerActivity.this.page = page - 1;
                Toast.makeText(FinancialPartnerActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //刷新完成后的操作
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The background step is empty; onPostExecute then calls onRefreshComplete on the UI
            // thread after the pull handler has returned.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_collection.onRefreshComplete();
        }

    }
}
