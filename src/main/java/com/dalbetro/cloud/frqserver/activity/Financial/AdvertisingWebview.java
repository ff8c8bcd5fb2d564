/*
 * Opens a web page in a WebView under a toolbar and passes the stored user id and token into the
 * page. onCreate reads the "Config" preferences and starts a company-user login in the background.
 * It then takes the title and URL from the launching Intent and sets up the views, toolbar and
 * WebView, in that order. Each finished page that UrlParser.isOwnPage accepts gets a
 * getUserIdToken JavaScript call, and the page can call back through the JsInterFace object. Both
 * the toolbar's up arrow and the back key leave by starting MainTwoActivity and finishing this
 * screen.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.CompanyUserLoginReqData;
import com.dalbetro.cloud.frqserver.bean.req.resp.CompanyUserLoginResqData;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.dalbetro.cloud.frqserver.util.SheBeiID;
import com.dalbetro.cloud.frqserver.view.AppContext;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisingWebview extends CommonActivty {

    private Toolbar toolbar;
    private WebView mWebView;
    private String url;
    /**
     * fuserid and token are read once in onCreate. The login callback rewrites only the
     * preferences, so every page loaded in this screen receives these first values.
     */
    private String title, fuserid, token;

    private SharedPreferences sp1;
    private TextView tv_title;
    /**
     * Starts empty and is replaced by the user type from the login response; the navigation
     * handlers call equals on it.
     */
    public String fusertype = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        initBase("加载中", true);
        AppContext.getInstance().addActivity(this);

        sp1 = getSharedPreferences("Config", Context.MODE_PRIVATE);
        fuserid = sp1.getString("fuserid", "");
        token = sp1.getString("token", "");
        getlogin();

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initView();

        initToolbar();
        initWebView();
    }

    /**
     * Needs initView to have run first, because mWebView is looked up there. JavaScript is enabled
     * and the interface is registered before loadUrl, so scripts on the first page can reach
     * "JsInterFace". An empty or null url leaves the view blank.
     */
    private void initWebView() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);//js 交互
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));//允许透明
        mWebView.addJavascriptInterface(new JsInterFace(this), "JsInterFace");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url + "");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // proDialog is inherited from CommonActivty; it is shown on each page start and
                // dismissed in onPageFinished.
                proDialog.show();
                MyDialog.andraw.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The JSON text is placed unquoted into the javascript: call, so getUserIdToken
                // receives an object with userId and token fields, not a string.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", fuserid + "");
                    jsonObject.put("token", token + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (UrlParser.isOwnPage(url)) {
                    mWebView.loadUrl("javascript:getUserIdToken(" + jsonObject.toString() + ")");
                }

                proDialog.dismiss();
                MyDialog.andraw.stop();
            }
        });
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextSize(16);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mWebView = (WebView) findViewById(R.id.wb_view);

    }

    /**
     * Logs in again with the phone and password stored in "Config" plus the device UUID from
     * SheBeiID. The call returns before the response arrives. onSuccess stores the new token and
     * fuserid in the preferences and sets fusertype; failures are ignored.
     */
    public void getlogin() {
        SheBeiID sb = new SheBeiID(this);
        UUID deviceUuid = sb.getDeviceUuid();
        CompanyUserLoginReqData loginReqData = new CompanyUserLoginReqData();
        loginReqData.setFusername(sp1.getString("phone", ""));
        loginReqData.setFpassword(sp1.getString("password", ""));
        loginReqData.setDeviceId(deviceUuid.toString());
        new Model().companyUserLogin(this, loginReqData, new OnLoadComBackListener() {
            private CompanyUserLoginResqData respdata;

            @Override
            public void onSuccess(Object msg) {
                respdata = com.alibaba.fastjson.JSONObject.parseObject(msg.toString(), CompanyUserLoginResqData.class);
                // commit writes synchronously, and the two separate edits make two writes.
                sp1.edit().putString("token", respdata.getToken() + "").commit();
                sp1.edit().putString("fuserid", respdata.getFuserid() + "").commit();
                fusertype = respdata.getFuserType();
            }

            @Override
            public void onError(String msg) {


            }
        });
    }

    /**
     * Requires initView first, because tv_title and toolbar come from there. The toolbar's own
     * title is blanked so only tv_title shows text; without a title extra, tv_title keeps its
     * layout text.
     */
    private void initToolbar() {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the loading dialog before leaving, in case a page is still loading.
                if (proDialog != null) {
                    proDialog.dismiss();
                    MyDialog.andraw.stop();
                }
                // Every branch below does the same thing, starting MainTwoActivity and finishing,
                // whatever GlobalData.userId and fusertype hold.
                if (GlobalData.userId == null || GlobalData.userId.equals("")) {
                    AppContext.ActivityStartIntent(AdvertisingWebview.this, MainTwoActivity.class);
                    AdvertisingWebview.this.finish();

                } else {
                    if (fusertype.equals("") || fusertype.equals("0"))

                    {
                        AppContext.ActivityStartIntent(AdvertisingWebview.this, MainTwoActivity.class);
                        finish();
                    } else {
                        AppContext.ActivityStartIntent(AdvertisingWebview.this, MainTwoActivity.class);
                        finish();

                    }

                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the toolbar arrow and never steps back through the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GlobalData.userId == null || GlobalData.userId.equals("")) {
                AppContext.ActivityStartIntent(this, MainTwoActivity.class);
                AdvertisingWebview.this.finish();

            } else {
                if (fusertype.equals("") || fusertype.equals("0")) {
                    AppContext.ActivityStartIntent(this, MainTwoActivity.class);
                    finish();
                } else {
                    AppContext.ActivityStartIntent(this, MainTwoActivity.class);
                    finish();
                }
            }

        }
        // super is never called, so for keys other than back the Activity's default onKeyDown
        // handling is skipped.
        return false;
    }

    /**
     * 供 js 调用的类
     */
    private class JsInterFace {
        Context mContext;

        JsInterFace(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void showList(String name) {
            Log.v("JS", "showList" + name);
        }

        @JavascriptInterface
        public void back() {
            Log.v("JS", "back");
            // finish closes this activity directly, without starting MainTwoActivity as the back
            // handlers do.
            finish();
        }
    }

}
