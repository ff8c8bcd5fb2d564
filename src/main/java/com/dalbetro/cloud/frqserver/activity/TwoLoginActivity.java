/*
 * Handles company-user login: it checks that phone and password are filled in, sends them to the
 * server with a device UUID and version name, and on success logs into the EMClient chat service
 * with the same user name and the typed password. Only after the chat login succeeds does it store
 * the token, user id and login flag, load groups and conversations, bind the JPush registration ID
 * to the user, and open MainTwoActivity. The progress dialog and MyDialog.andraw animation start
 * on the login click and are stopped on every failure path or at the final success step.
 * Preferences are shared through the inherited `sp`/`editor` and the "Config" file, and GlobalData
 * receives the user's name and id.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.CompanyUserLoginReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.Registratio;
import com.dalbetro.cloud.frqserver.bean.req.resp.CompanyUserLoginResqData;
import com.dalbetro.cloud.frqserver.bean.req.resp.GetHeadCompanyInfoRespData;
import com.dalbetro.cloud.frqserver.chatuidemo.DemoHelper;
import com.dalbetro.cloud.frqserver.chatuidemo.db.DemoDBManager;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.newactivity.NewEmployeeReg;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.dalbetro.cloud.frqserver.util.AndroidUtils;
import com.dalbetro.cloud.frqserver.util.AppSPUtils;
import com.dalbetro.cloud.frqserver.util.SheBeiID;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.SharedPreferencesUtils;
import com.ellarel.android.framework.RemoteAccess;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;

import java.util.UUID;

public class TwoLoginActivity extends CommonActivty implements View.OnClickListener,RemoteAccessCallbackInterface {
    private EditText et_phone;
    private EditText et_password;
    private Button btn_login;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Toolbar toolbar;
    private TextView tv_title;
    private TextView tv_registered;
    private TextView tv_forgotpassword;
    private RemoteAccess remoteAccess;
    private GetHeadCompanyInfoRespData respdataAgain;

    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, so
     * messages sent from network or chat callbacks show their toast on the UI thread. Only what
     * 17, with a String in obj, has a case; what 18 and any other code go to default and do
     * nothing.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 17://提示
                    Toast.makeText(TwoLoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initBase("登陆中...",true);
        // The editor comes from the inherited `sp`. huanxinLogin uses it to write userId, phone,
        // password and the login flag in a single commit.
        editor = sp.edit();
        sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
        AppContext.getInstance().finishAll();
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_registered= (TextView) findViewById(R.id.tv_registered);
        tv_registered.setOnClickListener(this);
        tv_forgotpassword= (TextView) findViewById(R.id.tv_Forgotpassword);
        tv_forgotpassword.setOnClickListener(this);
        et_phone= (EditText) findViewById(R.id.et_phone);
        et_password= (EditText) findViewById(R.id.et_password);
        btn_login= (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        remoteAccess=new RemoteAccess(this);
        initToolbar();
        //退出登录
        EMClient.getInstance().logout(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the phone field with the "phone" value that huanxinLogin saves after a
        // successful login, and puts the cursor at its end. When nothing has been saved, the empty
        // default gives an empty field with the cursor at 0.
        et_phone.setText(sp.getString("phone",""));
        et_phone.setSelection(sp.getString("phone","").length());
    }

    private void initToolbar() {
        tv_title.setText("用户登录");
        tv_title.setTextSize(16);
        tv_title.setTextColor(Color.parseColor("#ff000000"));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoLoginActivity.this.finish();
            }
        });
        // The button background depends only on the phone field: any text, even a space, selects
        // btn_bg_pressed, and an empty field selects btn_bg_normal. The password field is not
        // checked here.
        et_phone.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                temp = s;
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    btn_login.setBackgroundResource(R.drawable.btn_bg_pressed);
                }else{
                    btn_login.setBackgroundResource(R.drawable.btn_bg_normal);
                }
            }
        });
    }

    /**
     * Returns an empty string when both fields have non-blank text after trimming. Otherwise it
     * returns the first failing message and has already shown it as a toast. For example, phone "
     * " gives "用户名不能为空" and the password is never checked.
     */
    public String checkString(){
        String msg = "";
        if(et_phone.getText().toString().trim().equals("")){
            msg +="用户名不能为空";
            Toast.makeText(TwoLoginActivity.this,""+msg,Toast.LENGTH_SHORT).show();
        }else if(et_password.getText().toString().trim().equals("")){
            msg +="密码不能为空";
            Toast.makeText(TwoLoginActivity.this,""+msg,Toast.LENGTH_SHORT).show();
        }
        return msg;
    }


    @Override
    public void onClick(View view) {
        if(view==tv_registered){
            startActivity(new Intent(TwoLoginActivity.this, NewEmployeeReg.class));
        }
        if(view==tv_forgotpassword){
            startActivity(new Intent(TwoLoginActivity.this,ForgotPasswordActivity.class));
        }
        if(view==btn_login){
            // Validation trims, but the request below sends the raw, untrimmed field text.
            if (TextUtils.isEmpty(checkString())) {
                // From here the dialog and animation stay on until the onError below or a callback
                // in huanxinLogin stops them.
                proDialog.show();
                MyDialog.andraw.start();
                SheBeiID sheBeiID = new SheBeiID(this);
                // Declared final so the success callback can save the same UUID under "deviceUuid"
                // that was sent as deviceId.
                final UUID deviceUuid = sheBeiID.getDeviceUuid();
                CompanyUserLoginReqData reqData=new CompanyUserLoginReqData();
                reqData.setFusername(et_phone.getText().toString());
                reqData.setFpassword(et_password.getText().toString());
                reqData.setDeviceId(deviceUuid.toString());
                reqData.setFdevice("Android");
                reqData.setFversion(AppContext.getVersionName(TwoLoginActivity.this));
                new Model().companyUserLogin(this, reqData, new OnLoadComBackListener() {
                    private CompanyUserLoginResqData respdata;

                    @Override
                    public void onSuccess(Object msg) {
                        // The parsed response must carry a non-null token and fuserid, because
                        // toString is called on both in the huanxinLogin call.
                        respdata = JSONObject.parseObject(msg.toString(),CompanyUserLoginResqData.class);
                        sp.edit().putString("fusername", et_phone.getText().toString()).commit();
                        sp.edit().putString("password", et_password.getText().toString()).commit();
                        sp.edit().putString("deviceUuid", deviceUuid.toString()).commit();
                        AndroidUtils.huanxinIsLogin();
                        // The chat login reuses the typed password, so it succeeds only if the
                        // chat account has the same password as the server account. The response's
                        // fuserid is passed both as nickName and as fUserId.
                        huanxinLogin(respdata.getToken().toString(), respdata.getFusername(), et_password.getText().toString(), respdata.getFuserid().toString(), respdata.getFpicUrl(), respdata.getFuserid(),respdata.getFuserType());
                    }
                        @Override
                        public void onError(String msg) {
                            proDialog.dismiss();
                            MyDialog.andraw.stop();
                            Toast.makeText(TwoLoginActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
            }
        }
    }

    /**
     * Runs the chat login. On success it persists the session and navigates to MainTwoActivity. On
     * failure it shows "登录失败,请重新登录" through the handler and still loads chat data.
     */
    public void huanxinLogin(final String token, final String userName, final String password, final String nickName, final String imagePic, final String fUserId, final String fuserType){
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // This local `sp` hides the inherited field and always opens the "Config" file.
                final SharedPreferences sp = getSharedPreferences("Config", MODE_PRIVATE);
                // Each value is written only when non-empty, so a blank value in the response
                // never overwrites one that is already stored.
                if (!TextUtils.isEmpty(token)) {
                    sp.edit().putString("token", "" + token).commit();
                }
                if (!TextUtils.isEmpty(fUserId)) {
                    sp.edit().putString("fuserid", "" + fUserId).commit();
                }
                if (!TextUtils.isEmpty(userName)) {
                    sp.edit().putString("fusername", userName).commit();
                }

                GlobalData.nickName = nickName;
                GlobalData.userName = userName;
                GlobalData.userId=fUserId;
                // These four puts are written together by the single commit below. "login" = true
                // marks the stored session.
                editor.putString("userId", fUserId);
                editor.putString("phone", userName);
                editor.putString("password", password);
                editor.putBoolean("login", true);
                editor.commit();
                AppSPUtils.setValueToPrefrences("name", userName);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TwoLoginActivity.this);
                SharedPreferencesUtils.setUserID(prefs, userName);
                SharedPreferencesUtils.setUserURL(prefs, imagePic);
                DemoDBManager.getInstance().closeDB();//关闭DB数据库
                // Loads the local groups and conversations into memory now that a user is logged
                // in.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // A failed push-nickname update is only logged and does not stop the login.
                // AppContext.currentUserNick must be non-null for trim().
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        AppContext.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("TwoLoginActivity", "update current user nick fail");
                }
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();//获取当前用户信息
                // EMCallBack methods may run off the UI thread, so the dialog, toast and
                // navigation work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //当前注册极光的ID
                        final Registratio reqData=new Registratio();
                        reqData.setRegistId(JPushInterface.getRegistrationID(TwoLoginActivity.this));
                        reqData.setFuserid(fUserId);
                        reqData.setToken(token);
                        // Both results of the push binding are ignored. The login finishes whether
                        // or not the bind succeeds.
                        new Model().companyPushBind(TwoLoginActivity.this, reqData, new OnLoadComBackListener() {
                            @Override
                            public void onSuccess(Object msg) {

                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
                        proDialog.dismiss();
                        MyDialog.andraw.stop();
                        Toast.makeText(TwoLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        // Both branches open MainTwoActivity. fuserType must still be non-null,
                        // because equals is called on it.
                        if(fuserType.equals("0")){
                            AppContext.ActivityStartIntent(TwoLoginActivity.this,MainTwoActivity.class);
                        }else {
                            AppContext.ActivityStartIntent(TwoLoginActivity.this,MainTwoActivity.class);
                        }
                        // Finishing after the navigation keeps the login screen out of the back
                        // stack.
                        TwoLoginActivity.this.finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("1","login: onProgress");
            }

            @Override
            public void onError(int code, String message) {
                // Unlike the success path, a chat login failure still loads groups and
                // conversations and requests the current user info.
                Log.e("1","login: onError: " + code);
                proDialog.dismiss();
                MyDialog.andraw.stop();
                Message msg=new Message();
                msg.what=17;
                msg.obj="登录失败,请重新登录";
                handler.sendMessage(msg);
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        AppContext.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("TwoLoginActivity", "update current user nick fail");
                }
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();//获取当前用户信息
            }
        });
    }
    @Override
    public void onRemoteAccessResult(String path, RemoteAccessResult remoteAccessResult) {
        if (path.indexOf(Constant.companyUserLogin) >= 0){
        if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
            Message message=new Message();
            message.what=18;
            message.obj=remoteAccessResult.getData();
            handler.sendMessage(message);
        }else{
            proDialog.dismiss();
            MyDialog.andraw.stop();
            Message msg=new Message();
            msg.what=17;
            msg.obj=remoteAccessResult.getErrMsg();
            handler.sendMessage(msg);
        }
        }
    }


    @Override
    public void onRemoteAccessFile(String url, String fileId, String storagePath) {

    }

    @Override
    public void loginCallback(String userName, String password, String nickName, String imagePic, String fUserId) {
                AppContext.huanxinLogin(userName,password,nickName,imagePic,fUserId);
            }
}
