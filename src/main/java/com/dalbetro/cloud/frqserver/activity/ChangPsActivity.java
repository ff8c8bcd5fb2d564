/*
 * Password change screen that reads the token, fuserid and username saved in the "Config"
 * preferences. The sure button checks the three fields in a fixed order and then sends the old,
 * new and confirmed passwords. On success it clears the login state and opens TwoLoginActivity; on
 * failure it shows the server's error. The registered link opens ForgotPasswordActivity.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.UpdatePasswordReqData;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.util.EditUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.ellarel.android.framework.LocalStorage;

/**
 * 修改密码
 */
public class ChangPsActivity extends CommonActivty implements View.OnClickListener {
    private TextView tv_title;
    private Toolbar toolbar;
    private Button btn_sure;
    private String fuserid;
    private String fusername;
    private TextView tv_registered;
    private EditText et_oldps;
    private EditText et_newps;
    private EditText et_sureps;
    private SharedPreferences sp;
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changps_activity);
        // token and fuserid are the values that the splash screen's login committed to "Config";
        // they are sent with the request.
        sp = getSharedPreferences("Config", MODE_PRIVATE);
        token = sp.getString("token","");
        fuserid = sp.getString("fuserid","");
        fusername = sp.getString("fusername","");
        initBase("加载中....", true);
        initView();
        initToolbar();
    }

    private void initView() {
        AppContext.getInstance().addActivity(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        tv_registered = (TextView)findViewById(R.id.tv_registered);
        et_oldps = (EditText)findViewById(R.id.et_oldps);
        et_newps = (EditText)findViewById(R.id.et_newps);
        et_sureps = (EditText)findViewById(R.id.et_sureps);
        btn_sure = (Button)findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        tv_registered.setOnClickListener(this);
        // Opens the same "Config" file as sp; the success handler removes the login keys through
        // this field.
        sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
        getSharedPreferences("Config", MODE_PRIVATE);
        EditUtil.setbutton( et_oldps,
                btn_sure);
    }



    private void initToolbar() {
        tv_title.setText("修改密码");
        toolbar.setTitle("");
        tv_title.setTextSize(16);
        tv_title.setTextColor(Color.parseColor("#ff000000"));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The toolbar's up arrow only finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private SharedPreferences sharedPreferences;
    @Override
    public void onClick(View v) {
        // Views are compared by identity, because one listener serves both the button and the
        // link.
        if(v==btn_sure){
            String oldps = et_oldps.getText().toString();
            String newps = et_newps.getText().toString();
            String sureps = et_sureps.getText().toString();
            // Checks run in this order and only the first failure shows a toast; for example, old
            // "abc", new "12345" and an empty confirmation fails the length check before the empty
            // confirmation is reached.
            if(TextUtils.isEmpty(oldps)){
                Toast.makeText(this,"请输入旧密码",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(newps)){
                Toast.makeText(this,"请输入新密码",Toast.LENGTH_SHORT).show();
            }else if(newps.length()<6){
                Toast.makeText(this,"密码长度最低为6位",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(sureps)){
                Toast.makeText(this,"请确认新密码",Toast.LENGTH_SHORT).show();
            }else if(!newps.equals(sureps)){
                Toast.makeText(this,"输入的密码不一致",Toast.LENGTH_SHORT).show();
            }else{
                // The dialog and its animation start here and are stopped in both callbacks, so
                // neither path leaves them running.
                proDialog.show();
                MyDialog.andraw.start();
                UpdatePasswordReqData updatePasswordReqData = new UpdatePasswordReqData();
                updatePasswordReqData.setFuserid(fuserid);
                updatePasswordReqData.setToken(token);
                updatePasswordReqData.setFpassword(oldps);
                updatePasswordReqData.setFnewPassword(newps);
                updatePasswordReqData.setFrenewPassword(sureps);
                new Model().updatePassword(this, updatePasswordReqData, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object t) {
                        Toast.makeText(ChangPsActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        proDialog.dismiss();
                        MyDialog.andraw.stop();
                        // Removing islogin and userId and committing logs the user out on disk;
                        // GlobalData, Constant and LocalStorage are reset below so that in-memory
                        // state matches.
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.remove("islogin");
                        edit.remove("userId");
                        edit.commit();
                        edit.clear();
                        GlobalData.userId = "";
                        // Sets the login page's target to Constant.index before the login screen
                        // opens.
                        Constant.indexPageToLogin = Constant.index;
                        LocalStorage localStorage = new LocalStorage(AppContext.context);
                        localStorage.clearUserInfo();
                        Intent intent = new Intent();
                        intent.setClass(ChangPsActivity.this, TwoLoginActivity.class);
                        startActivity(intent);
                        // The right-push transition replaces the default animation for the move to
                        // the login screen.
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        proDialog.dismiss();
                        MyDialog.andraw.stop();
                        // The server's error text is shown as it is, after the dialog has closed.
                        Toast.makeText(ChangPsActivity.this,error.toString(),Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }else if(v==tv_registered){
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        }
    }

}
