/*
 * Lets the user send an after-sale complaint about one order, whose id arrives as the "forderid"
 * intent extra. Submit checks that the text is not blank, then sends it with the stored user id
 * and token through Model.orderAppeal. On success the screen closes. On error the server message
 * is shown and the screen stays open so the user can retry.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;

public class FinancialComplaintActivity extends BaseActivity implements View.OnClickListener{

    public LinearLayout li_black;
    public TextView tv_title;
    public LinearLayout li_right;
    public TextView tv_title_right;
    public EditText edit_text;
    public TextView tv_submit;

    //传值的订单id
    public String forderid;
    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initview();
    }


    public void initview(){

        AppContext.getInstance().addActivity(this);

        sharedPreferences = getSharedPreferences("Config", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that value is passed on to the
        // request unchanged.
        forderid = intent.getStringExtra("forderid");


        // The loading dialog is created only here. orderAppeal just shows it, so this must run
        // before any submission.
        MyDialog.createLoadingDialog(this, "");
        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title = (TextView) findViewById(R.id.tv_title);
        li_right = (LinearLayout) findViewById(R.id.li_right);
        edit_text = (EditText) findViewById(R.id.edit_text);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);

        tv_title.setText("售后申诉");
        tv_title_right.setVisibility(View.GONE);

        li_black.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

    }

    /**
     * 申诉
     */
    public void orderAppeal(){
        final Hotsaleinfo hotsaleinfo = new Hotsaleinfo();

            // Blankness is tested on the trimmed text, so input that is only whitespace is
            // rejected.
            if(TextUtils.isEmpty(edit_text.getText().toString().trim()))
            {
                Toast.makeText(this, "申诉内容不能为空", Toast.LENGTH_SHORT).show();
            }

            else
            {
                hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid",""));
                hotsaleinfo.setToken(sharedPreferences.getString("token",""));
                hotsaleinfo.setForderid(forderid);
                // The untrimmed text is sent, so "  abc " passes the check and goes out with its
                // spaces.
                hotsaleinfo.setFcontent(edit_text.getText().toString());
                // The dialog is shown only after validation passes. Both callbacks dismiss it.
                MyDialog.isshow();


                new Model().orderAppeal(this, hotsaleinfo , new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object msg) {
                        MyDialog.dismis();
                        Toast.makeText(FinancialComplaintActivity.this,"申诉成功",Toast.LENGTH_SHORT).show();
                        // Closing on success returns the user to the screen that opened this one.
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        MyDialog.dismis();
                        // The error text is shown as it arrived, and the typed complaint stays in
                        // place for a retry.
                        Toast.makeText(FinancialComplaintActivity.this,msg.toString(),Toast.LENGTH_SHORT).show();
                    }
                });
            }
    }



    @Override
    public void onClick(View v) {
        // Back closes the screen, and submit runs the validation and request. Any other id is
        // ignored.
        switch (v.getId())
        {


            case R.id.li_black://返回
                finish();
                break;

            case R.id.tv_submit://提交
                orderAppeal();
                break;

            default:
                break;

        }

    }
}
