/*
 * Collects a name, phone number and address for a new delivery address and submits it to the
 * server through Model.addReceiveAddress. initview binds the views and sets up the title bar with
 * a red save action, initdata keeps SwitchFlag in step with the default-address switch, and
 * onClick routes the save tap through a repeat-click guard to addReceiveAddress. On success the
 * screen returns result code 2 and closes, and MySiteActivity checks for that code before
 * reloading its list.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.util.StringUtils;
import com.dalbetro.cloud.frqserver.view.AppContext;

public class FinancialaddressActivity extends BaseActivity implements View.OnClickListener {


    public LinearLayout li_black, li_right;

    public TextView tv_title, tv_title_right;

    public EditText et_name, et_phone, et_address;
    public Switch sw_number;
    public SharedPreferences sharedPreferences;

    /**
     * Sent as the default-address flag; it starts as "1", so the address is non-default unless the
     * switch is turned on.
     */
    public String SwitchFlag="1";  //开关    1 为非默认  0 为默认

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initview();
        initdata();
    }


    public void initview() {
        AppContext.getInstance().addActivity(this);
        // The "Config" preferences supply the fuserid and token attached to each request.
        sharedPreferences = getSharedPreferences("Config", Context.MODE_PRIVATE);
        // The loading dialog is created once here, then shown and dismissed through MyDialog's
        // static methods around the save request.
        MyDialog.createLoadingDialog(this, "");
        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title = (TextView) findViewById(R.id.tv_title);
        li_right = (LinearLayout) findViewById(R.id.li_right);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        sw_number = (Switch) findViewById(R.id.sw_number);

        tv_title_right.setText("保存");
        tv_title_right.setTextColor(Color.RED);
        // Clearing all compound drawables leaves the save action as text only.
        tv_title_right.setCompoundDrawables(null, null, null, null);
        tv_title.setText("添加收货地址");
        li_black.setOnClickListener(this);
        li_right.setOnClickListener(this);
    }

    public void initdata() {
        sw_number.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SwitchFlag="0";
                } else {
                    SwitchFlag="1";
                }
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
                // StringUtils.isFastClick decides whether this tap follows the previous one too
                // closely; if so, only a toast is shown and no request is sent.
                if (StringUtils.isFastClick()) {
                    Toast.makeText(this, "请勿多次重复点击", Toast.LENGTH_SHORT).show();
                } else {
                    addReceiveAddress();
                }
                break;
        }
    }


    public void addReceiveAddress() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        // Fields are checked in the order name, phone, address, and only the first empty one is
        // reported; whitespace-only input counts as empty because of trim, though the untrimmed
        // text is what gets sent.
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
            Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
        } else {
            hotsaleinfo.setFname(et_name.getText().toString());
            hotsaleinfo.setFphone(et_phone.getText().toString());
            hotsaleinfo.setFaddress(et_address.getText().toString());
            // SwitchFlag is read at submit time, so the switch position when saving decides the
            // value.
            hotsaleinfo.setFisdefault(SwitchFlag);
            MyDialog.isshow();
            Model model=new Model();
            model.addReceiveAddress(FinancialaddressActivity.this, hotsaleinfo, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object msg) {
                    MyDialog.dismis();
                    Toast.makeText(FinancialaddressActivity.this,"保存新地址成功", Toast.LENGTH_SHORT).show();
                    // Result code 2 tells the caller that an address was stored; MySiteActivity
                    // reloads its list only on this code.
                    setResult(2);
                    finish();
                }
                @Override
                public void onError(String msg) {
                    MyDialog.dismis();
                    Toast.makeText(FinancialaddressActivity.this,msg.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
