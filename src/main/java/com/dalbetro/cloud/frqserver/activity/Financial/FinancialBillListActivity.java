/*
 * Shows the payment vouchers of one order as a list. On creation it reads the order id and a shop
 * flag from the launching intent, binds the views and fetches the vouchers through
 * Model.getPayVoucher, using the user id and token stored in preferences. A successful response is
 * parsed and bound to the list through a new FinancialBillAdapter. When the shop flag is "0", a
 * details row opens FinancialUpdatePaymentActivity for a result, and a matching result makes the
 * screen fetch the list again. The right header button opens a page with the payment instructions.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.ui.PageMessageActivity;
import com.dalbetro.cloud.frqserver.adapter.FinancialBillAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.PayVoucherInfoList;
import com.dalbetro.cloud.frqserver.bean.req.resp.PayVoucherInfos;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.dalbetro.cloud.frqserver.view.MyListview;

public class FinancialBillListActivity extends BaseActivity implements View.OnClickListener {
  public SharedPreferences sharedPreferences;
  private FinancialBillAdapter financialBillAdapter;
  private LinearLayout li_black, li_right,li_details;
  private TextView tv_title, tv_title_right;
  private MyListview li_bill;
  private String forderid;
  private String shop;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_billlist);
    initview();
  }

  public void initview() {
    AppContext.getInstance().addActivity(this);
    // getPayVoucher reads fuserid and token from these "Config" preferences, so they must be
    // assigned before the call at the end of this method.
    sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
    forderid = getIntent().getStringExtra("forderid");
    // The launching intent must supply "shop": the equals check below is called on this value, so
    // a missing extra would throw there.
    shop = getIntent().getStringExtra("shop");
    // The loading dialog is created once here. getPayVoucher only shows and dismisses it, so this
    // must run before the call below.
    MyDialog.createLoadingDialog(this, "");
    li_black = (LinearLayout) findViewById(R.id.li_black);
    tv_title = (TextView) findViewById(R.id.tv_title);
    tv_title_right = (TextView) findViewById(R.id.tv_title_right);
    li_right = (LinearLayout) findViewById(R.id.li_right);
    li_details = (LinearLayout) findViewById(R.id.li_details);
    li_bill = (MyListview) findViewById(R.id.li_bill);
    tv_title.setText("付款凭证");
    tv_title_right.setText("付款说明");
    li_right.setOnClickListener(this);
    li_black.setOnClickListener(this);
    li_details.setOnClickListener(this);
    getPayVoucher();
      // Only the value "0" shows the details row that leads to the update screen. Any other value,
      // such as "1", hides it.
      if (shop.equals("0")){
          li_details.setVisibility(View.VISIBLE);
      }else {
          li_details.setVisibility(View.GONE);
      }
  }

  /**
   * 获取付款凭证列表
   */
  public void getPayVoucher() {
    Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
    // Missing keys fall back to empty strings, and those are sent to the server as they are.
    hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
    hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
    hotsaleinfo.setForderid(forderid);
    MyDialog.isshow();
    new Model().getPayVoucher(this, hotsaleinfo, new OnLoadComBackListener() {
      @Override
      public void onSuccess(Object msg) {
        MyDialog.dismis();
        // fastjson maps the response text onto PayVoucherInfoList. Each success builds a fresh
        // adapter, so a reload replaces the list rather than adding to it.
        PayVoucherInfoList payVoucherInfoList = JSONObject.parseObject(msg.toString(), PayVoucherInfoList.class);
        financialBillAdapter = new FinancialBillAdapter(payVoucherInfoList.getPayVoucherInfos(), FinancialBillListActivity.this,forderid);
        li_bill.setAdapter(financialBillAdapter);
      }

      @Override
      public void onError(String msg) {
        MyDialog.dismis();
        Toast.makeText(FinancialBillListActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
      }
    });

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reload only when the update screen started below with request code 1 returns result code 2.
    // Any other result keeps the current list.
    if (resultCode == 2 && requestCode==1) {
        getPayVoucher();
    }
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
        case R.id.li_details:
            Intent intent = new Intent(FinancialBillListActivity.this, FinancialUpdatePaymentActivity.class);
            intent.putExtra("forderid",forderid);
            // The update screen receives a newly created, empty PayVoucherInfos next to the order
            // id.
            PayVoucherInfos payVoucherInfos = new PayVoucherInfos();
            intent.putExtra("PayVoucherInfos",payVoucherInfos);
            // Request code 1 is the value that onActivityResult checks before it reloads the list.
            startActivityForResult(intent, 1);
            break;
      case R.id.li_black:
        finish();
        break;
      case R.id.li_right:
        Intent webintent = new Intent(FinancialBillListActivity.this, PageMessageActivity.class);
        webintent.putExtra("title", "付款说明");
        webintent.putExtra("url", UrlParser.Key_paymentDetails);
        startActivity(webintent);
        break;
    }
  }

}
