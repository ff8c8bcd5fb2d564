/*
 * Lists the user's points records in a pull-to-refresh list, one page per request. getPointDetail
 * sends the stored fuserid and token with a page number and appends the returned PointVo items to
 * pointlist, which the single CreditsAdapter displays. Pulling down clears the list and restarts
 * at page 1, and pulling up asks for the next page. The page field is rolled back when a request
 * fails or a later page comes back empty, so the next pull-up repeats that page number.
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
import com.dalbetro.cloud.frqserver.adapter.CreditsAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.Credits;
import com.dalbetro.cloud.frqserver.bean.req.resp.PointVo;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class FinanciaCreditsActivity extends BaseActivity implements View.OnClickListener {
    public   LinearLayout Li_black;
    public SharedPreferences sharedPreferences;
    public PullToRefreshListView lv_credits;
    CreditsAdapter creditsAdapter;
    public  TextView tv_wsj;
    public  LinearLayout li_isdata;
    /**
     * Each successful response appends here, and only a pull-down clears it.
     */
    public   ArrayList<PointVo> pointlist = new ArrayList<PointVo>();
    /**
     * Number of the last page requested. It starts at 1 and is changed by the pull handlers and
     * the response callbacks.
     */
    public  int  page =1;
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_credits);
        initview();
        getPointDetail(page);
    }
    public void initview(){
        sharedPreferences = getSharedPreferences("Config", Context.MODE_PRIVATE);
        MyDialog.createLoadingDialog(this,"");
        AppContext.getInstance().addActivity(this);
        Li_black = (LinearLayout) findViewById(R.id.Li_black);
        lv_credits = (PullToRefreshListView) findViewById(R.id.lv_credits);
        lv_credits.setMode(PullToRefreshBase.Mode.BOTH);

        li_isdata = (LinearLayout) findViewById(R.id.li_isdata);
        tv_wsj = (TextView) findViewById(R.id.tv_wsj);

        Li_black.setOnClickListener(this);

        lv_credits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // PullToRefreshListView keeps its header at position 0, so the adapter index is
                // one less. Records whose ftype is "1" open nothing; all others open
                // FinancialConvertDetailsActivity with their fpointid.
                PointVo item = (PointVo) creditsAdapter.getItem(position-1);
                if (!(item.getFtype().equals("1")))
                {
                    Intent intent = new Intent(FinanciaCreditsActivity.this,FinancialConvertDetailsActivity.class);
                    intent.putExtra("fpointid",item.getFpointId());
                    startActivity(intent);

                }
            }
        });
        lv_credits.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying before the request empties the list at once, so the page
                // 1 reply starts a new list instead of adding to the old rows.
                pointlist.clear();
                if (creditsAdapter != null) creditsAdapter.notifyDataSetChanged();
                page =1;
                getPointDetail(page);
                // 下拉刷新操作
                new FinishRefresh().execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page ++;
                getPointDetail(page);
                // 上拉刷新操作
                new FinanciaCreditsActivity.FinishRefresh().execute();

            }
        });
    }
    /**
     * The parameter hides the field: replies are judged by the parameter, and the field is set
     * through FinanciaCreditsActivity.this. Example: page is 3 and a pull-up makes it 4; page 4
     * returns no items, so a toast shows, the field goes back to 3 and the adapter is not
     * notified. The next pull-up asks for 4 again.
     */
    public void getPointDetail(final int page)
    {
        MyDialog.isshow();
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setPage(""+page);
        new Model().getPointDetail(FinanciaCreditsActivity.this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                Credits credits = JSONObject.parseObject(msg.toString(), Credits.class);
                pointlist.addAll(credits.getPointVoList());
                MyDialog.dismis();
                // Only page 1 controls the empty view: no items shows it with its message, and any
                // items hide it.
                if (page==1) {
                    if (credits.getPointVoList().size() == 0) {
                        li_isdata.setVisibility(View.VISIBLE);
                        tv_wsj.setText("暂无积分兑换信息");
                    } else {
                        li_isdata.setVisibility(View.GONE);
                    }
                }
                if ((page>1) &&(credits.getPointVoList().size()==0))
                {
                    Toast.makeText(FinanciaCreditsActivity.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                    FinanciaCreditsActivity.this.page = page - 1;
                }

                else {
                    // The adapter is made once, on the first reply that reaches this branch, and
                    // is only notified after that. It wraps pointlist, so appended items show on
                    // notify.
                    if (creditsAdapter == null) {
                        creditsAdapter = new CreditsAdapter(pointlist, FinanciaCreditsActivity.this);
                        lv_credits.setAdapter(creditsAdapter);
                    } else {
                        creditsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                MyDialog.dismis();
                // A failed request rolls the page back like an empty one. For page 1 this sets
                // page to 0, so the next pull-up asks for page 1.
                FinanciaCreditsActivity.this.page = page - 1;
                Toast.makeText(FinanciaCreditsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void onClick(View v) {
      switch (v.getId())
      {
          case R.id.Li_black:
              finish();
              break;
      }
    }
    /**
     * An empty background task. Its onPostExecute runs on the main thread and ends the refresh
     * animation whether or not the request has answered.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            lv_credits.onRefreshComplete();
        }
    }
}
