/*
 * Shows the signed-in user's orders in a pull-to-refresh list, filtered by one of five status tabs
 * and loaded from the server a page at a time. onResume, a tab tap and a pull down each clear
 * orderlist, set page to 1 and call getOrder, while a pull up raises page first and calls getOrder
 * to append the next page. getOrder sends the stored fuserid and token with the status and page.
 * Its callback appends the results, shows or hides the empty-state row, and lowers page again when
 * a later page is empty or the call fails. Tapping an order opens one of three detail screens,
 * chosen by its status and order type.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.dalbetro.cloud.frqserver.adapter.FinancialMyorderAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.Myorder;
import com.dalbetro.cloud.frqserver.bean.req.resp.MyorderList;
import com.dalbetro.cloud.frqserver.bean.req.resp.Product;
import com.dalbetro.cloud.frqserver.dialog.Dialog;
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
 * 我的订单
 */
public class FinancialMyOrderActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout li_black;
    public TextView tv_title, tv_title_right;
    public PullToRefreshListView li_my_order;
    /**
     * Each tab has a clickable li_ row, a tv_ label and a vi_ underline; setgray and selectTab
     * recolor the label and underline together.
     */
    public View vi_all, vi_obligation, vi_stocks, vi_canceled, vi_server;
    public TextView tv_all, tv_obligation, tv_stocks, tv_canceled, tv_server;
    public LinearLayout li_all, li_obligation, li_stocks, li_canceled, li_server, li_isdata;
    public TextView tv_wsj;

    /**
     * Last page requested. A pull up raises it before the request, and the callbacks lower it
     * again when that page comes back empty or fails, so the next pull up asks for the same page.
     */
    public int page = 1;
    /**
     * Sent as fstatus. selectTab stores the tab index plus one here (tab 0 gives 1), so the
     * default matches the first tab, and onResume and the pull handlers reuse it to stay on the
     * chosen tab.
     */
    public int ordertype = 1;            //使用哪种状态查询
    public SharedPreferences sharedPreferences;
    /**
     * Holds every page fetched since the last reset; it is cleared before each page-1 request
     * because getOrder only appends.
     */
    public ArrayList<Myorder> orderlist = new ArrayList<Myorder>();
    public FinancialMyorderAdapter financialMyorderAdapter;

    public Dialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initview();
        // initdata must run after initview, because it attaches listeners to li_my_order, which
        // initview looks up.
        initdata();
    }

    /**
     * 初始化控件
     */
    public void initview() {

        // getOrder reads the user id and token for every request from this store.
        sharedPreferences = getSharedPreferences("Config", Context.MODE_PRIVATE);

        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        li_my_order = (PullToRefreshListView) findViewById(R.id.li_my_order);
        // BOTH enables the two handlers registered in initdata: pull down reloads from page 1 and
        // pull up loads the next page.
        li_my_order.setMode(Mode.BOTH);
        li_all = (LinearLayout) findViewById(R.id.li_all);
        li_obligation = (LinearLayout) findViewById(R.id.li_obligation);
        li_server = (LinearLayout) findViewById(R.id.li_server);
        li_stocks = (LinearLayout) findViewById(R.id.li_stocks);
        li_canceled = (LinearLayout) findViewById(R.id.li_canceled);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_obligation = (TextView) findViewById(R.id.tv_obligation);
        tv_server = (TextView) findViewById(R.id.tv_server);
        tv_stocks = (TextView) findViewById(R.id.tv_stocks);
        tv_canceled = (TextView) findViewById(R.id.tv_canceled);
        vi_all = findViewById(R.id.vi_all);
        vi_obligation = findViewById(R.id.vi_obligation);
        vi_server = findViewById(R.id.vi_server);
        vi_stocks = findViewById(R.id.vi_stocks);
        vi_canceled = findViewById(R.id.vi_canceled);

        //是否有数据文字提示
        li_isdata = (LinearLayout) findViewById(R.id.li_isdata);
        tv_wsj = (TextView) findViewById(R.id.tv_wsj);

        tv_title.setText("我的订单");
        tv_title_right.setVisibility(View.GONE);

        li_black.setOnClickListener(this);
        li_all.setOnClickListener(this);
        li_obligation.setOnClickListener(this);
        li_server.setOnClickListener(this);
        li_stocks.setOnClickListener(this);
        li_canceled.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen comes to the front, including right after
        // onCreate and on return from a detail screen; ordertype is kept, so the same tab is
        // reloaded.
        orderlist.clear();
        // Notifying right after the clear removes the old rows at once instead of leaving them on
        // screen until the reply arrives.
        if (financialMyorderAdapter != null) financialMyorderAdapter.notifyDataSetChanged();
        page = 1;
        //获取订单
        getOrder(ordertype, page);
    }


    /**
     * 将文字设置为灰色，线色设置为灰色
     */
    public void setgray() {

        // Resets all five tabs to the gray unselected label and underline; selectTab calls it
        // before coloring one tab blue.
        tv_all.setTextColor(Color.parseColor("#666666"));
        tv_obligation.setTextColor(Color.parseColor("#666666"));
        tv_server.setTextColor(Color.parseColor("#666666"));
        tv_stocks.setTextColor(Color.parseColor("#666666"));
        tv_canceled.setTextColor(Color.parseColor("#666666"));
        vi_all.setBackgroundColor(Color.parseColor("#ECECEC"));
        vi_obligation.setBackgroundColor(Color.parseColor("#ECECEC"));
        vi_server.setBackgroundColor(Color.parseColor("#ECECEC"));
        vi_stocks.setBackgroundColor(Color.parseColor("#ECECEC"));
        vi_canceled.setBackgroundColor(Color.parseColor("#ECECEC"));

    }

    /**
     * 获取订单信息
     * ordertype        //订单状态
     */
    public void getOrder(int ordertype, final int page) {
        //显示loading框
        MyDialog.createLoadingDialog(this, "");
        // The dialog is dismissed in both onSuccess and onError.
        MyDialog.isshow();

        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        // Status and page go out as strings, e.g. ordertype 2 and page 3 become "2" and "3".
        hotsaleinfo.setFstatus(ordertype + "");
        hotsaleinfo.setPage(page + "");

        new Model().getMyOrder(FinancialMyOrderActivity.this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // The reply is parsed into MyorderList and its myOrder list is appended before any
                // check on page, so rows from earlier pages stay in orderlist.
                MyorderList myorder = JSONObject.parseObject(msg.toString(), MyorderList.class);
                orderlist.addAll(myorder.myOrder);
                MyDialog.dismis();

                // The empty-state row is decided only on page 1; later pages leave it as it is.
                if (page == 1) {
                    //当前数据为空时
                    if (myorder.myOrder.size() == 0) {
                        li_isdata.setVisibility(View.VISIBLE);
                        tv_wsj.setText("暂无订单信息");
                    } else {
                        li_isdata.setVisibility(View.GONE);
                    }
                }
                // An empty page after the first shows a toast and takes page back, and the adapter
                // is left as it was. An empty first page still builds or notifies the adapter, so
                // the list is emptied on screen.
                if (page > 1 && myorder.myOrder.size() == 0) {
                    Toast.makeText(FinancialMyOrderActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    // Writes the activity's field, which the page parameter shadows, e.g. an empty
                    // page 3 sets page back to 2.
                    FinancialMyOrderActivity.this.page = page - 1;
                } else {
                    // The first reply that reaches here creates the adapter over orderlist and
                    // attaches it; later replies only notify it.
                    if (financialMyorderAdapter == null) {
                        financialMyorderAdapter = new FinancialMyorderAdapter(orderlist, FinancialMyOrderActivity.this);
                        li_my_order.setAdapter(financialMyorderAdapter);
                    } else {
                        financialMyorderAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                MyDialog.dismis();
                // A failed request lowers page by one, e.g. a failed page 4 leaves page at 3, so
                // the next pull up asks for page 4 again.
                FinancialMyOrderActivity.this.page = page - 1;
                Toast.makeText(FinancialMyOrderActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initdata() {
        AppContext.getInstance().addActivity(this);

        li_my_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's positions run one ahead of the adapter's indices, so the tapped
                // row's order is at position - 1.
                Myorder myorder = (Myorder) financialMyorderAdapter.getItem(position - 1);

                // An order with fstatus "-2" opens the product screen by product id and type.
                // Otherwise orderType "0" opens FinancialEntitydetailsActivity and any other type
                // opens FinancialCgoodsActivity, each given a Product that carries only the type
                // and order id.
                if (myorder.getFstatus().equals("-2")) {
                    Intent intent = new Intent(FinancialMyOrderActivity.this, FinancialProductActivity.class);
                    intent.putExtra("fid", myorder.getFproductId());
                    intent.putExtra("ftype", myorder.getOrderType());
                    startActivity(intent);
                } else if (myorder.getOrderType().equals("0")) {
                    Intent intent = new Intent(FinancialMyOrderActivity.this, FinancialEntitydetailsActivity.class);
                    Product product = new Product();
                    product.setFtype(myorder.getOrderType());
                    product.setForderid(myorder.getOrderId());
                    intent.putExtra("product", product);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FinancialMyOrderActivity.this, FinancialCgoodsActivity.class);
                    Product product = new Product();
                    product.setFtype(myorder.getOrderType());
                    product.setForderid(myorder.getOrderId());
                    intent.putExtra("product", product);
                    startActivity(intent);
                }
            }
        });

        //刷新
        li_my_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down repeats the reset done in onResume and requests page 1 again.
                orderlist.clear();
                if (financialMyorderAdapter != null) financialMyorderAdapter.notifyDataSetChanged();
                page = 1;
                //下拉
                getOrder(ordertype, page);
                // Ends the refresh animation without waiting for getOrder's reply; see
                // FinishRefresh.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before the request. If the request fails or returns nothing,
                // page goes back.
                page++;
                //上拉
                getOrder(ordertype, page);
                new FinishRefresh().execute();

            }
        });
    }


    /**
     * 设置文字颜色和线颜色
     *
     * @param type
     */
    public void selectTab(int type) {

        // Tab index 0 to 4 maps to status 1 to 5, e.g. li_stocks passes 3 and requests fstatus
        // "4". The list is reset and page 1 is requested before the tab colors change.
        ordertype = type + 1;
        orderlist.clear();
        if (financialMyorderAdapter != null) financialMyorderAdapter.notifyDataSetChanged();
        page = 1;
        getOrder(type + 1, page);
        switch (type) {
            case 0:
                setgray();
                tv_all.setTextColor(Color.parseColor("#009df6"));
                vi_all.setBackgroundColor(Color.parseColor("#009df6"));
                break;
            case 1:
                setgray();
                tv_obligation.setTextColor(Color.parseColor("#009df6"));
                vi_obligation.setBackgroundColor(Color.parseColor("#009df6"));
                break;
            case 2:
                setgray();
                tv_server.setTextColor(Color.parseColor("#009df6"));
                vi_server.setBackgroundColor(Color.parseColor("#009df6"));
                break;
            case 3:
                setgray();
                tv_stocks.setTextColor(Color.parseColor("#009df6"));
                vi_stocks.setBackgroundColor(Color.parseColor("#009df6"));
                break;
            case 4:
                setgray();
                tv_canceled.setTextColor(Color.parseColor("#009df6"));
                vi_canceled.setBackgroundColor(Color.parseColor("#009df6"));
                break;
        }
    }

    /**
     * 监听控件事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // li_black closes the screen; the tab rows all, obligation, server, stocks and canceled
        // map to selectTab indices 0 to 4 in that order.
        switch (v.getId()) {
            case R.id.li_black:
                finish();
                break;
            case R.id.li_all:
                selectTab(0);
                break;
            case R.id.li_obligation:
                selectTab(1);
                break;
            case R.id.li_server:
                selectTab(2);
                break;
            case R.id.li_stocks:
                selectTab(3);
                break;
            case R.id.li_canceled:
                selectTab(4);
                break;
        }
    }

    /**
     * 刷新完成后的操作
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Nothing runs in the background. The task only makes onPostExecute call
            // onRefreshComplete on the UI thread on a later turn, after the pull handler has
            // returned.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            li_my_order.onRefreshComplete();
        }

    }
}
