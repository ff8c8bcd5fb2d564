/*
 * Lets the user pick a bank from a list fetched from the server and hands the choice back to the
 * caller. onCreate binds the views first, then requests the bank names, then sets the item click
 * listener. The adapter is built only when the reply arrives. Choosing a row ends the activity
 * with result code 2 and the name under "bankname".
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.adapter.BankAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.Bank;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;

public class FinancialBankListActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout li_black;
    public LinearLayout li_right;
    public TextView tv_title_right;
    public TextView tv_title;
    public ListView li_jif;
    public BankAdapter bankAdapter;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_bank);
        initview();
        // initview must run first, because the reply callback puts the adapter on li_jif.
        getBankInfo();
        initdata();
    }
public  void getBankInfo(){
    AppContext.getInstance().addActivity(this);
    // The request carries a Hotsaleinfo with no fields set.
    Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
    new Model().getBankInfo(FinancialBankListActivity.this, hotsaleinfo, new OnLoadComBackListener() {
        @Override
        public void onSuccess(Object msg) {

            Bank bank = JSONObject.parseObject(msg.toString(), Bank.class);
            // Each successful reply builds a new adapter that replaces any earlier one.
            bankAdapter = new BankAdapter(bank.getBankName(), FinancialBankListActivity.this);
            li_jif.setAdapter(bankAdapter);
        }

        @Override
        public void onError(String msg) {
            Toast.makeText(FinancialBankListActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

        }
    });
}
    public void initview() {
        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title = (TextView) findViewById(R.id.tv_title);
        li_right = (LinearLayout) findViewById(R.id.li_right);
        li_jif = (ListView) findViewById(R.id.li_jif);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title.setText("银行选择");
        tv_title_right.setVisibility(View.GONE);
        li_black.setOnClickListener(this);
    }

    public void initdata() {


        li_jif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click can only arrive once rows exist, so the adapter is set by then; each
                // item is a bank name string.
                String bankName = (String) bankAdapter.getItem(position);


                Intent intent = new Intent();
                intent.putExtra("bankname",bankName);
                // The caller's onActivityResult receives result code 2. Leaving by the back layout
                // finishes without a result, so the caller gets RESULT_CANCELED.
                FinancialBankListActivity.this.setResult(2,intent);
                FinancialBankListActivity.this.finish();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_black:
                finish();
                break;

        }

    }
}
