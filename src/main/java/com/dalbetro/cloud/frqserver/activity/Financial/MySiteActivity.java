/*
 * Lists the user's saved delivery addresses and uses a chosen one to place an order for the
 * product whose id and quantity arrive as the "fid" and "fcount" extras. initdata fetches the list
 * through Model.getMyReceiveAddress, fills the ListView's adapter, and registers a tap handler
 * that creates the order and a long-press handler that deletes an address after confirmation. A
 * successful delete, or a result code 2 from FinancialaddressActivity, calls initdata again, so
 * the list is fetched anew instead of being edited in place.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.adapter.MySiteAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.Product;
import com.dalbetro.cloud.frqserver.bean.req.resp.Receive;
import com.dalbetro.cloud.frqserver.bean.req.resp.ReceiveAddressList;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;

public class MySiteActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout li_black, li_right;

    public TextView tv_title, tv_title_right;

    public MySiteAdapter mySiteAdapter;
    public ListView lv_mysite;


    public SharedPreferences sharedPreferences;

    /**
     * Product id and purchase quantity from the launching intent, passed unchanged into every
     * createOrder request.
     */
    private String fid;
    private String fcount;


    /**
     * Request code for FinancialaddressActivity, matched in onActivityResult together with result
     * code 2.
     */
    private static final int REQUESTCODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysite);
        initview();
        initdata();
    }


    public void initview() {
        AppContext.getInstance().addActivity(this);
        sharedPreferences = getSharedPreferences("Config", Context.MODE_PRIVATE);
        fid = getIntent().getStringExtra("fid");
        fcount = getIntent().getStringExtra("fcount");
        MyDialog.createLoadingDialog(this, "");
        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title = (TextView) findViewById(R.id.tv_title);
        li_right = (LinearLayout) findViewById(R.id.li_right);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        lv_mysite = (ListView) findViewById(R.id.lv_mysite);

        tv_title_right.setText("添加新地址");
        tv_title_right.setCompoundDrawables(null, null, null, null);
        tv_title.setText("我的收货地址");

        li_black.setOnClickListener(this);
        li_right.setOnClickListener(this);
    }

    public void initdata() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        MyDialog.isshow();
        // The loading dialog is shown before this request and dismissed in both callbacks.
        new Model().getMyReceiveAddress(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                MyDialog.dismis();
                // The response is parsed as JSON into ReceiveAddressList, and a new adapter
                // replaces any earlier one on each load.
                ReceiveAddressList receiveAddressList = JSONObject.parseObject(msg.toString(), ReceiveAddressList.class);
                mySiteAdapter = new MySiteAdapter(MySiteActivity.this, receiveAddressList.getReceiveAddressList());
                lv_mysite.setAdapter(mySiteAdapter);

            }

            @Override
            public void onError(String msg) {
                MyDialog.dismis();
                Toast.makeText(MySiteActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        // Listeners are registered on every call of initdata; each call replaces the previous
        // listener, so repeated reloads do not stack handlers.
        lv_mysite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // mySiteAdapter is assigned only once the list request succeeds; until then the
                // list has no rows to tap.
                final Receive receive = (Receive) mySiteAdapter.getItem(position);
                Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
                hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
                hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
                hotsaleinfo.setFproductid(fid);
                hotsaleinfo.setFbuycount(fcount);
                // The order ties the product id and count from the intent to the fid of the tapped
                // address.
                hotsaleinfo.setFrecId(receive.getFid());
                Model model = new Model();
                model.createOrder(MySiteActivity.this, hotsaleinfo, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object msg) {
                        // The order response is parsed into a Product and passed as an extra, then
                        // this screen finishes so that going back skips the address list.
                        Product product = JSONObject.parseObject(msg.toString(), Product.class);
                        Intent intent = new Intent(MySiteActivity.this, FinancialCgoodsActivity.class);
                        intent.putExtra("product", product);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        Toast.makeText(MySiteActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        lv_mysite.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Declared final so the confirm button's listener can read the address id after
                // the dialog is shown.
                final Receive receive = (Receive) mySiteAdapter.getItem(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(MySiteActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("确定要删除本地址吗");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs only from the confirm button; cancel just closes the
                        // dialog.
                        deleteaddress(receive.getFid());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                // Returning true consumes the long press, so the normal tap handler does not also
                // run and place an order.
                return true;
            }
        });

    }

    /**
     * Deletes the address with the given id for the stored user; on success it refetches the whole
     * list through initdata rather than removing the row locally.
     */
    public void deleteaddress(String id) {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setFid(id);
        Model model = new Model();
        model.deleteReceiveAddress(MySiteActivity.this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                Toast.makeText(MySiteActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                initdata();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(MySiteActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_black:
                finish();
                break;
            case R.id.li_right:
                Intent intent = new Intent(MySiteActivity.this, FinancialaddressActivity.class);
                // Started for a result so that a saved address can trigger a reload in
                // onActivityResult.
                startActivityForResult(intent, REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: REQUESTCODE confirms the result came from the add-address screen,
        // and 2 is the code FinancialaddressActivity sets only after a successful save; backing
        // out without saving returns a different code and reloads nothing.
        if (resultCode == 2 && requestCode == REQUESTCODE) {
            initdata();
        }
    }
}
