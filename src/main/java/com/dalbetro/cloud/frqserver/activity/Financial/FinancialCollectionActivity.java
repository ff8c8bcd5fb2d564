/*
 * Shows the signed-in user's collection list in a pull-to-refresh list, loading it one page at a
 * time from the server with the user id and token kept in the "Config" preferences. onResume and
 * pull-down empty the shared collectionlist and request page 1, and pull-up asks for the next
 * page. Each successful response is appended to collectionlist, and the list gets a new adapter
 * over the whole accumulated list. An empty first page shows the no-data panel instead. Tapping a
 * row opens FinancialProductActivity for that product.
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
import com.dalbetro.cloud.frqserver.adapter.CollectionMullAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.Conllection;
import com.dalbetro.cloud.frqserver.bean.req.resp.MyCollections;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class FinancialCollectionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Pull-to-refresh list whose two pull directions drive the paging through OnRefreshListener2.
     */
    public PullToRefreshListView lv_collection;

    /**
     * Replaced by a new instance after each first or non-empty page, so it may be null until the
     * first such response arrives.
     */
    public CollectionMullAdapter collectionMullAdapter;

    /**
     * Accumulates every loaded page in order. Only onResume and pull-down clear it.
     */
    public ArrayList<Conllection> collectionlist = new ArrayList<>();

    /**
     * The 1-based page number last requested. onResume and pull-down reset it to 1, and pull-up
     * increments it. A page that fails or comes back empty takes it back to the one before.
     */
    public int page=1;

    //返回按钮
    public LinearLayout li_black;
    //标题
    public TextView tv_title;
    //标题右部按钮
    public TextView tv_title_right;
    //是否有数据
    public LinearLayout li_isdata;
    public TextView tv_wsj;

    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financialconnection);
        initview();
    }

    public void initview() {

        AppContext.getInstance().addActivity(this);

        sharedPreferences = getSharedPreferences("Config", Context.MODE_PRIVATE);

        lv_collection = (PullToRefreshListView) findViewById(R.id.lv_collection);
        // BOTH enables pulling in either direction, so both onPullDownToRefresh and
        // onPullUpToRefresh can fire.
        lv_collection.setMode(PullToRefreshBase.Mode.BOTH);

        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        li_isdata = (LinearLayout) findViewById(R.id.li_isdata);
        tv_wsj = (TextView) findViewById(R.id.tv_wsj);

        tv_title.setText("我的收藏");
        tv_title_right.setVisibility(View.GONE);

        //绑定点击事件
        li_black.setOnClickListener(this);

        lv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is treated as one more than the adapter index, so the first
                // data row, reported as position 1, maps to item 0.
                Conllection conllection = (Conllection) collectionMullAdapter.getItem(position-1);
                Intent intent = new Intent(FinancialCollectionActivity.this,FinancialProductActivity.class);
                // The product screen receives the product id and type as the "fid" and "ftype"
                // extras.
                intent.putExtra("fid",conllection.getFproductId());
                intent.putExtra("ftype",conllection.getFtype());
                startActivity(intent);
            }
        });



        lv_collection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Empties the list and tells any existing adapter, so the old rows disappear
                // before page 1 is requested again.
                collectionlist.clear();
                if (collectionMullAdapter != null) collectionMullAdapter.notifyDataSetChanged();
                page=1;
                getMallMyCollection(page);
                // The background task does nothing, so onPostExecute closes the pull indicator
                // almost at once, without waiting for the network response.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves on to the next page before the request. The callbacks move it back if that
                // page is empty or fails.
                page++;
                getMallMyCollection(page);
                new FinishRefresh().execute();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        collectionlist.clear();
        if (collectionMullAdapter != null) collectionMullAdapter.notifyDataSetChanged();
        page=1;
        // Runs on first start as well as on every return to this screen, so the list is always
        // reloaded from page 1.
        getMallMyCollection(page);
    }

    /**
     * Empty AsyncTask used only to call onRefreshComplete on the UI thread after the refresh
     * callback has returned.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_collection.onRefreshComplete();
        }
    }

    /**
     * 获取我的收藏列表
     * @param page
     */
    public void getMallMyCollection(int page){
        final Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        // A missing preference key sends an empty string for the user id or token.
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid",""));
        hotsaleinfo.setToken(sharedPreferences.getString("token",""));
        hotsaleinfo.setPage(""+page);
        // The loading dialog is created and shown for each request, and dismissed in both
        // onSuccess and onError.
        MyDialog.createLoadingDialog(FinancialCollectionActivity.this,"");
        MyDialog.isshow();

        new Model().getMallMyCollection(this, hotsaleinfo , new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                MyCollections collections = JSONObject.parseObject(msg.toString(), MyCollections.class);
                // Rows are appended before the checks below, so each page's rows go after those
                // already loaded.
                collectionlist.addAll(collections.getMallMyCollection());
                MyDialog.dismis();
                // The no-data panel is toggled only for page 1. Later pages never show or hide it.
                if (page==1) {
                    if (collections.getMallMyCollection().size() == 0) {
                        li_isdata.setVisibility(View.VISIBLE);
                        tv_wsj.setText("当前收藏无数据");
                    } else {
                        li_isdata.setVisibility(View.GONE);
                    }
                }

                // An empty page after the first shows a toast, keeps the current adapter and takes
                // page back.
                if(page>1 && collections.getMallMyCollection().size() == 0){
                    Toast.makeText(FinancialCollectionActivity.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                    FinancialCollectionActivity.this.page = page - 1;
                }else {
                    collectionMullAdapter = new CollectionMullAdapter(collectionlist, FinancialCollectionActivity.this);
                    lv_collection.setAdapter(collectionMullAdapter);
                }
            }

            @Override
            public void onError(String msg) {
                MyDialog.dismis();
                // Any failure moves the field back one page. For example, if page 3 fails the
                // field becomes 2, and if page 1 fails it becomes 0, so the next pull-up asks for
                // page 1.
                FinancialCollectionActivity.this.page = page - 1;
                Toast.makeText(FinancialCollectionActivity.this,msg.toString(),Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public void onClick(View v) {
        // Only the back area has a click listener here. List rows use the item listener above.
        switch (v.getId())
        {
            case R.id.li_black://返回
                finish();
                break;
        }
    }

}
