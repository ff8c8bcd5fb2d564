/*
 * Searches products by the text in the input box and shows the results as a paged list that
 * supports pulling in both directions. MallProductSearchInfo is the single request path. Submit
 * and pull-down call it with page 1; pull-up first increments the page field. Results accumulate
 * in searchlist, and the list adapter is rebuilt over it after each non-empty page. A page that is
 * empty beyond the first, or any failed request, moves the page field back by one, so the next
 * pull-up asks for the same page again. A tapped row opens FinancialProductActivity with that
 * row's product id and type.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.dalbetro.cloud.frqserver.util.StringUtils;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 商品搜索
 */

public class FinancialSelectActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout Li_black;
    public EditText et_select;
    public PullToRefreshListView li_select;
    public LinearLayout li_isdata;
    public TextView tv_wsj, tv_submit;

    public CollectionMullAdapter collectionMullAdapter;

    /**
     * Holds the "Config" preferences, which supply the fuserid sent with each search.
     */
    public SharedPreferences sharedPreferences;
    public ArrayList<Conllection> searchlist = new ArrayList<>();

    /**
     * The next page to request, starting at 1. It is written by the refresh handlers, by the
     * submit button and by the request callbacks.
     */
    public int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        initview();
    }

    public void initview() {
        AppContext.getInstance().addActivity(this);
        sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
        MyDialog.createLoadingDialog(this, "");

        Li_black = (LinearLayout) findViewById(R.id.Li_black);
        et_select = findViewById(R.id.et_select);
        tv_submit = findViewById(R.id.tv_submit);
        li_isdata = findViewById(R.id.li_isdata);
        tv_wsj = findViewById(R.id.tv_wsj);
        li_select = findViewById(R.id.li_select);
        // BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
        li_select.setMode(PullToRefreshBase.Mode.BOTH);

        li_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one before the adapter lookup, so list row 1 maps to
                // searchlist index 0.
                Conllection myCollection = (Conllection) collectionMullAdapter.getItem(position - 1);
                Intent intent = new Intent(FinancialSelectActivity.this, FinancialProductActivity.class);
                intent.putExtra("fid", myCollection.getFproductId());
                intent.putExtra("ftype", myCollection.getFtype());
                startActivity(intent);
            }
        });
        li_select.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying before the request empties the visible list right away,
                // instead of showing stale rows until the response arrives.
                searchlist.clear();
                if (collectionMullAdapter != null) collectionMullAdapter.notifyDataSetChanged();

                page = 1;
                MallProductSearchInfo(page);

                // FinishRefresh closes the refresh indicator as soon as its empty background step
                // returns, independent of when the search response arrives.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the call; the callbacks decrement it again if that page turns
                // out empty or fails.
                page++;
                MallProductSearchInfo(page);

                new FinishRefresh().execute();
            }
        });


        Li_black.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * The page parameter shadows the field, so the callbacks write the field through
     * FinancialSelectActivity.this.page. Blank search text only shows a toast and sends no
     * request.
     */
    public void MallProductSearchInfo(final int page) {
        if (StringUtils.isnull(et_select.getText().toString())) {
            Toast.makeText(FinancialSelectActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Page 1 replaces earlier results. The submit button relies on this because, unlike
            // pull-down, it does not clear searchlist itself.
            if (page == 1) searchlist.clear();
            if (collectionMullAdapter != null) collectionMullAdapter.notifyDataSetChanged();

            MyDialog.isshow();
            Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
            // An empty fuserid is sent when the preference is missing.
            hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
            hotsaleinfo.setFcontent(et_select.getText().toString());
            // The page number is sent as text, for example page 2 becomes "2".
            hotsaleinfo.setPage(page + "");
            new Model().MallProductSearchInfo(FinancialSelectActivity.this, hotsaleinfo, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object msg) {
                    // The result arrives as one JSON object whose search list is appended to
                    // searchlist before the adapter is rebuilt.
                    MyCollections myCollections = JSONObject.parseObject(msg.toString(), MyCollections.class);
                    searchlist.addAll(myCollections.getSearchList());
                    MyDialog.dismis();

                    // Only a first page controls the no-data panel; later pages leave it as it is.
                    if (page == 1) {
                        if (myCollections.getSearchList().size() == 0) {
                            li_isdata.setVisibility(View.VISIBLE);
                            tv_wsj.setText("当前类目暂无信息");
                        } else {
                            li_isdata.setVisibility(View.GONE);
                        }
                    }

                    // An empty later page shows a toast, keeps the adapter and takes page back.
                    // Otherwise the adapter is rebuilt over searchlist.
                    if (page > 1) {
                        if (myCollections.getSearchList().size() == 0) {
                            Toast.makeText(FinancialSelectActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            // Example: a pull-up from page 1 requests page 2; if it comes back
                            // empty the field returns to 1, so the next pull-up asks for page 2
                            // again.
                            FinancialSelectActivity.this.page = page - 1;
                        } else {
                            collectionMullAdapter = new CollectionMullAdapter(searchlist, FinancialSelectActivity.this);
                            li_select.setAdapter(collectionMullAdapter);
                        }
                    } else {
                        collectionMullAdapter = new CollectionMullAdapter(searchlist, FinancialSelectActivity.this);
                        li_select.setAdapter(collectionMullAdapter);
                    }
                }

                @Override
                public void onError(String msg) {
                    MyDialog.dismis();
                    // A failed request rolls the field back by one the same way; for example, a
                    // failed page 3 leaves page at 2.
                    FinancialSelectActivity.this.page = page - 1;
                    Toast.makeText(FinancialSelectActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Submit runs the search from page 1, as pulling down does.
                page = 1;
                MallProductSearchInfo(page);
                break;
            case R.id.Li_black:
                finish();
                break;
        }
    }

    /**
     * Does no work in the background; it exists so that onRefreshComplete runs in onPostExecute on
     * the UI thread.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            li_select.onRefreshComplete();
        }

    }

}
