/*
 * Shows one web page, described by a Page extra, in a WebView under a header whose collect and
 * share buttons depend on the page's share type. After each load it pushes the stored user id and
 * token into the page's getUserIdToken function. The page calls back through JsInterFace to open
 * new pages (mostly new instances of this activity), dial, log out, chat or share. Collect state
 * lives in the string isCollect, which the click listener, the network callbacks, the Handler and
 * onRemoteAccessResult all share; the Handler's message codes move UI updates onto the main
 * thread. Sharing reads the page's passShare() JSON into the static Constant share fields before a
 * share manager is called.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.bean.req.req.DeleteCollectInfoReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.InsertCollectInfoReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.IsCollectReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.MyJsonStr;
import com.dalbetro.cloud.frqserver.bean.req.req.Registratio;
import com.dalbetro.cloud.frqserver.bean.req.resp.InsertCollectInforRespData;
import com.dalbetro.cloud.frqserver.bean.req.resp.IsCollectRespData;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.domain.Page;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.manager.QQShareManager;
import com.dalbetro.cloud.frqserver.manager.WechatShareManager;
import com.dalbetro.cloud.frqserver.util.AppSPUtils;
import com.dalbetro.cloud.frqserver.util.DataCleanManager;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.SharedPreferencesUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.ellarel.android.framework.LocalStorage;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Also receives framework network results through onRemoteAccessResult, where each endpoint is
 * picked out by a substring of the URL.
 */
public class ThirdpartyPageActivity extends CommonActivty implements RemoteAccessCallbackInterface {
    private ImageView imageLeft;       //返回图标
    private TextView title;            //标题
    private RadioButton collect;       //收藏
    private RadioButton share;         //分享
    private WebView webview;
    /**
     * Article id sent as fwzid in collect requests; when empty and collectId is also empty, no
     * collect status is queried at startup.
     */
    private String titleId;            //收藏Id
    /**
     * When non-empty at startup, the page counts as already collected and no server query is made.
     */
    private String collectId;
    /**
     * URL that the WebView loads; it also becomes the default Constant.shareUrl until a share
     * overwrites it.
     */
    private String pageIndex;          //url
    private Page page;
    /**
     * Only the exact string "true" means collected; "" (the start value), "false" or anything else
     * counts as not collected, so the first tap on an unknown state sends an insert.
     */
    private String isCollect = "";     //是否收藏
    private String token;
    private String phone;
    /**
     * The "Config" preferences, from which fuserid, token and phone are read once in onCreate;
     * exLogin and exitLogin edit them.
     */
    private SharedPreferences sp1;
    private String fuserid;
    private String pageType = "";
    private RelativeLayout activity_page_head_rl;
    private WechatShareManager mShareManager;
    private Button qq_friend, qq_zone, wechat, circle_of_friends, cancel_share;
    /**
     * Share panel: shown by the share button or by JS share(); hidden by ll_share, cancel_share or
     * the back key.
     */
    private View share_item_include;
    private String titleString = "";
    private RelativeLayout ll_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initBase receives the loading text before any view is looked up, and the activity is
        // registered with AppContext so it can be finished from there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initBase("数据正在加载...", true);
        AppContext.getInstance().addActivity(this);
        // Credentials are copied into fields only here, so a later login or logout does not change
        // what onPageFinished sends until the activity is created again.
        sp1 = getSharedPreferences("Config", MODE_PRIVATE);
        fuserid = sp1.getString("fuserid", "");
        token = sp1.getString("token", "");
        phone = sp1.getString("phone", "");
        Intent intent = getIntent();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.isActive();
        mShareManager = WechatShareManager.getInstance(AppContext.context);

        // The "page" extra must be present and must carry a share type, because isTab and
        // getShareType().equals are called on it without a null check.
        page = (Page) intent.getSerializableExtra("page");
        activity_page_head_rl = (RelativeLayout) findViewById(R.id.activity_page_head_rl);
        // Tab pages, which gotoHtmlPage opens, hide the whole header bar, including title, back,
        // collect and share.
        if (page.isTab()) {
            activity_page_head_rl.setVisibility(View.GONE);
        } else {
            activity_page_head_rl.setVisibility(View.VISIBLE);
        }

        ll_share = (RelativeLayout) findViewById(R.id.ll_share);
        imageLeft = (ImageView) findViewById(R.id.image_left);
        title = (TextView) findViewById(R.id.text_title);
        title.setTextSize(16);
        collect = (RadioButton) findViewById(R.id.collect);
        share = (RadioButton) findViewById(R.id.share);

        // shareType=1:collect,share;    shareType=2:share;      shareType=3:collect

        if (page.getShareType().equals("1")) {
            collect.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
        } else if (page.getShareType().equals("2")) {
            collect.setVisibility(View.GONE);
            share.setVisibility(View.VISIBLE);
        } else if (page.getShareType().equals("3")) {
            collect.setVisibility(View.VISIBLE);
            share.setVisibility(View.GONE);
        } else {
            collect.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
        }
        // Every clickable view gets the one onClickListener, which tells them apart by view id.
        share.setOnClickListener(onClickListener);

        share_item_include = findViewById(R.id.share_item_include);
        cancel_share = (Button) findViewById(R.id.cancel_share);
        qq_friend = (Button) findViewById(R.id.qq_friend);
        qq_zone = (Button) findViewById(R.id.qq_qzone);
        wechat = (Button) findViewById(R.id.wechat);
        circle_of_friends = (Button) findViewById(R.id.circle_of_friends);
        ll_share.setOnClickListener(onClickListener);
        qq_friend.setOnClickListener(onClickListener);
        qq_zone.setOnClickListener(onClickListener);
        wechat.setOnClickListener(onClickListener);
        circle_of_friends.setOnClickListener(onClickListener);
        cancel_share.setOnClickListener(onClickListener);
        imageLeft.setOnClickListener(onClickListener);


        collectId = page.getCollectId();
        pageType = page.getPageType();
        titleId = page.getTitleId();
        titleString = page.getTitle();

        // Titles longer than 8 characters are cut: a 10-character title shows its first 8
        // characters followed by "...". A null or empty title leaves the layout's default text.
        if (titleString != null && !titleString.equals("")) {
            if (titleString.length() > 8) {
                title.setText(titleString.substring(0, 8) + "...");
            } else {
                title.setText(titleString);
            }
        }


        // Clears the image left by a previous share so that this page starts with no share
        // picture.
        Constant.sharePicStr = "";
        // The known-collected case only refreshes the button through handler message 1. The
        // unknown case asks the server, which needs both a titleId and a logged-in user.
        if (collectId!=null&&!collectId.equals("")) {
            isCollect = "true";
            handler.sendEmptyMessage(1);
        } else {
            if (titleId!=null&&!titleId.equals("")) {
                IsCollect();
            }
        }
        collect.setOnClickListener(onClickListener);
        webview = (WebView) findViewById(R.id.webViewPage);
        // Settings and the JS bridge are set up before the first loadUrl below so the first page
        // already has JavaScript and the JsInterFace object.
        initWebViewSettings();
        // Page scripts reach the bridge as window.JsInterFace.
        webview.addJavascriptInterface(new JsInterFace(this), "JsInterFace");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Own pages load in this WebView. Any other URL goes to the system ACTION_VIEW
                // handler, and returning true stops the WebView from loading it as well.
                if (UrlParser.isOwnPage(url)) {
                    view.loadUrl(url);// 应用自己的页面在当前 WebView 中加载
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After every finished load, the page's getUserIdToken is called with a JSON
                // object. An own page with a logged-in user gets userId, token and fphone.
                // Otherwise it gets {"userId":"","token":""} with no fphone, so a script can tell
                // the two cases apart by an empty userId.
                if (UrlParser.isOwnPage(url) && GlobalData.userId != null && !GlobalData.userId.equals("")) {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    try {
                        jsonObject.put("userId", "" + fuserid);
                        jsonObject.put("token", "" + token);
                        jsonObject.put("fphone", "" + phone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    webview.loadUrl("javascript:getUserIdToken(" + jsonObject.toString() + ")");
                } else {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    try {
                        jsonObject.put("userId", "");
                        jsonObject.put("token", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    webview.loadUrl("javascript:getUserIdToken(" + jsonObject.toString() + ")");
                }
            }
        });


        // Constant.shareUrl starts as the page URL; the QQ and WeChat share paths replace it with
        // furl from passShare().
        if (page != null) {
            Log.v("url", page.getFileName());
            pageIndex = page.getFileName();
        }
        Constant.shareUrl = pageIndex;
        webview.loadUrl(pageIndex);

    }

    //    判断收藏还是取消收藏
    private void IsCollect() {
        // With no logged-in user no request is sent and isCollect stays "", so the button shows
        // unchecked.
        if (GlobalData.userId != null && !GlobalData.userId.equals("")) {
            IsCollectReqData reqData = new IsCollectReqData();
            reqData.setFuserid(fuserid);
            reqData.setToken(token);
            reqData.setFwzid(titleId);
            new Model().isCollect(this, reqData, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object msg) {
                    // The response is parsed with fastjson; only its isCollect flag is used, and
                    // it sets both the string flag and the button.
                    IsCollectRespData respData = JSONObject.parseObject(msg.toString(), IsCollectRespData.class);
                    if (respData.isCollect()) {
                        isCollect = "true";
                        if (isCollect.equals("true")) {
                            collect.setChecked(true);
                        }
                    } else {
                        isCollect = "false";
                        collect.setChecked(false);
                    }
                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(ThirdpartyPageActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * evaluateJavascript exists from API 19, so the NewApi lint check is suppressed for this
     * listener.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
//                点击返回按钮
                case R.id.image_left:
                    // Finishing goes through AppContext, the same object this activity registered
                    // with in onCreate.
                    AppContext.ActivityFinish(ThirdpartyPageActivity.this);
                    break;

//                点击收藏按钮
                case R.id.collect:


                    // A RadioButton turns itself checked when tapped, so the not-logged-in branch
                    // clears it again and both success paths set the state explicitly.
                    if (GlobalData.userId != null && !GlobalData.userId.equals("")) {
                        // The progress dialog and MyDialog.andraw animation stay up until one of
                        // the callbacks below stops them.
                        proDialog.show();
                        MyDialog.andraw.start();


                        // Toggles by the current flag: anything but "true" inserts, "true"
                        // deletes. Both requests carry fuserid, token and titleId as fwzid.
                        if (!isCollect.equals("true")) {
                            InsertCollectInfoReqData reqData = new InsertCollectInfoReqData();
                            reqData.setFuserid(fuserid);
                            reqData.setToken(token);
                            reqData.setFwzid(titleId);
                            new Model().insertCollectInfo(ThirdpartyPageActivity.this, reqData, new OnLoadComBackListener() {
                                @Override
                                public void onSuccess(Object msg) {
                                    proDialog.dismiss();
                                    MyDialog.andraw.stop();

                                    // The insert response is parsed, but only the local flag and
                                    // the button change afterwards.
                                    InsertCollectInforRespData data=JSONObject.parseObject(msg.toString(),InsertCollectInforRespData.class);
                                    isCollect = "true";
                                    collect.setChecked(true);
                                    Toast.makeText(ThirdpartyPageActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(String msg) {
                                    proDialog.dismiss();
                                    MyDialog.andraw.stop();
                                    Toast.makeText(ThirdpartyPageActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            DeleteCollectInfoReqData reqData = new DeleteCollectInfoReqData();
                            reqData.setFwzid(titleId);
                            reqData.setFuserid(fuserid);
                            reqData.setToken(token);

                            new Model().deleteCollectInfo(ThirdpartyPageActivity.this, reqData, new OnLoadComBackListener() {
                                @Override
                                public void onSuccess(Object msg) {
                                    proDialog.dismiss();
                                    MyDialog.andraw.stop();
                                    // Unchecking here is needed because a tap always leaves the
                                    // RadioButton checked.
                                    collect.setChecked(false);
                                    isCollect = "false";
                                    Toast.makeText(ThirdpartyPageActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(String msg) {
                                    proDialog.dismiss();
                                    MyDialog.andraw.stop();
                                    Toast.makeText(ThirdpartyPageActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        collect.setChecked(false);
                        ToastUtil.showToast(ThirdpartyPageActivity.this, "登陆才能收藏哦(#^.^#)",Toast.LENGTH_LONG);

                    }

                    break;
//                点击分享按钮
                case R.id.share:
                        // evaluateJavascript hands back the script's result encoded as JSON, so a
                        // string result arrives wrapped in quotes, which substring drops. The
                        // panel opens only if more than 10 characters remain. If passShare returns
                        // nothing, the result is "null", which becomes "ul" (length 2), and the
                        // panel stays hidden.
                        webview.evaluateJavascript("javascript:passShare()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String myJsonStr) {
                                String shareJson = myJsonStr.substring(1, myJsonStr.length() - 1);
                                if (shareJson.length() > 10) {
                                    share_item_include.setVisibility(View.VISIBLE);
                                }

                            }
                        });


                    break;
//                点击QQ好友分享
                case R.id.qq_friend:
                    webview.evaluateJavascript("javascript:passShare()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String myJsonStr) {
                            Gson gson = new Gson();
                            // The returned string is the page's JSON text, JSON-encoded a second
                            // time. Dropping the outer quotes and every backslash turns
                            // "{\"ftitle\":\"a\"}" back into {"ftitle":"a"} for Gson.
                            String shareJson = myJsonStr.substring(1, myJsonStr.length() - 1).replace("\\", "");
                            MyJsonStr shareInfo = gson.fromJson(shareJson, MyJsonStr.class);

                            // The share call below receives only a code and the activity, so the
                            // content travels through these static Constant fields and must be set
                            // first.
                            Constant.shareTitle = shareInfo.getFtitle();
                            Constant.shareUrl = shareInfo.getFurl();
                            Constant.shareDescription = shareInfo.getFdesc();
                            Constant.sharePicStr = shareInfo.getFpic();

                            // Code 2 is used for the qq_friend button; the qq_qzone button below
                            // passes 1.
                            QQShareManager.onClickShare(2, ThirdpartyPageActivity.this);
                        }
                    });


                    break;
//                点击QQ空间分享
                case R.id.qq_qzone:
                    webview.evaluateJavascript("javascript:passShare()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String myJsonStr) {
                            Gson gson = new Gson();
                            String shareJson = myJsonStr.substring(1, myJsonStr.length() - 1).replace("\\", "");
                            MyJsonStr shareInfo = gson.fromJson(shareJson, MyJsonStr.class);

                            Constant.shareTitle = shareInfo.getFtitle();
                            Constant.shareUrl = shareInfo.getFurl();
                            Constant.shareDescription = shareInfo.getFdesc();
                            Constant.sharePicStr = shareInfo.getFpic();

                            // Same passShare parsing as the QQ-friend case, followed by share code
                            // 1.
                            QQShareManager.onClickShare(1, ThirdpartyPageActivity.this);

                        }
                    });

                    break;
//                点击微信群聊分享
                case R.id.wechat:
                    // WeChat sharing is routed through handler message 9: obj 0 for the wechat
                    // button and 1 for circle_of_friends, passed on as the type argument to
                    // shareByWebchat.
                    if (AppContext.isWebchatAvaliable(ThirdpartyPageActivity.this)) {
                        Message message = new Message();
                        message.obj = 0;
                        message.what = 9;
                        handler.sendMessage(message);
                    } else {
                        ToastUtil.showToast(ThirdpartyPageActivity.this, "请先安装微信",Toast.LENGTH_LONG);
                    }

                    break;
//                点击微信朋友圈分享
                case R.id.circle_of_friends:
                    if (AppContext.isWebchatAvaliable(ThirdpartyPageActivity.this)) {
                        Message message = new Message();
                        message.obj = 1;
                        message.what = 9;
                        handler.sendMessage(message);
                    } else {
                        ToastUtil.showToast(ThirdpartyPageActivity.this, "请先安装微信",Toast.LENGTH_LONG);
                    }
                    break;
                //点击页面  分享布局隐藏
                case R.id.ll_share:
                // Both the panel's background area and its cancel button only hide the panel.
                case R.id.cancel_share:
                    share_item_include.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there;
     * background callbacks post codes here instead of touching views. Codes: 1 refreshes the
     * collect button, 2 refreshes it and shows a toast, 3 shows a toast only, 4 downloads the
     * share image, 9 runs the WeChat share.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The button text and checked state both follow isCollect, so this message must be
                // sent only after the flag is set.
                case 1:
                    if (isCollect.equals("true")) {
                        collect.setChecked(true);
                        collect.setText("已收藏");

                    } else {
                        collect.setText("未收藏");
                        collect.setChecked(false);

                    }
                    break;
//                收藏
                case 2:
                    if (isCollect.equals("true")) {
                        collect.setChecked(true);
                        collect.setText("已收藏");

                    } else {
                        collect.setText("未收藏");
                        collect.setChecked(false);
                    }
                    // When obj is null, a fixed fallback text is shown instead.
                    String error = msg.obj == null ? "系统操作异常" : msg.obj.toString();
                    Toast.makeText(ThirdpartyPageActivity.this, error, Toast.LENGTH_LONG).show();
                    break;

//                收藏解析异常
                case 3:
                    // Used for network, parsing and chat errors; the text comes from obj or from
                    // the same fallback.
                    String error1 = msg.obj == null ? "系统操作异常" : msg.obj.toString();
                    Toast.makeText(ThirdpartyPageActivity.this, error1, Toast.LENGTH_LONG).show();
                    break;

//                分享（微信）  本地下载图片
                case 4:
                    // Network reads are not allowed on the main thread, so the picture at
                    // Constant.sharePicStr is decoded on a new thread into Constant.bitmap. An
                    // IOException is only logged, and the bitmap keeps its previous value.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Constant.bitmap = BitmapFactory
                                        .decodeStream(new URL(Constant.sharePicStr)
                                                .openStream());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();
                    break;

//                微信分享
                case 9:
                    // obj holds the boxed Integer 0 or 1 set by the click listener; the cast
                    // unboxes it.
                    final int type = (int) msg.obj;

                    webview.evaluateJavascript("javascript:passShare()", new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String myJsonStr) {
                            Gson gson = new Gson();
                            // Same unwrapping as the QQ cases: strip the outer quotes and the
                            // backslashes, then parse the JSON into MyJsonStr.
                            String shareJson = myJsonStr.substring(1, myJsonStr.length() - 1).replace("\\", "");
                            MyJsonStr shareInfo = gson.fromJson(shareJson, MyJsonStr.class);

                            Constant.shareTitle = shareInfo.getFtitle();
                            Constant.shareUrl = shareInfo.getFurl();
                            Constant.shareDescription = shareInfo.getFdesc();
                            Constant.sharePicStr = shareInfo.getFpic();

                            // The share content is already in the Constant fields; the arguments
                            // null, 3, type and "title" are passed exactly as they stand.
                            mShareManager.shareByWebchat(null, 3, type, "title");

                        }
                    });

                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden each time the page comes back to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("fwzid", titleId));
        // JsInterFace.back sets this flag before finishing an activity, so the one resumed next
        // reloads its page once and clears the flag so later resumes do not reload again.
        if (Constant.backboolean) {
            webview.reload();
            Constant.backboolean = false;
        }
    }

    private void initWebViewSettings() {

        //本地页面不能跨域读取文件

        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setAllowFileAccess(true);

        // JavaScript must be on for the javascript: calls and the JsInterFace bridge; DOM storage
        // gives the pages localStorage.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);

        //缩放
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.setInitialScale(50);
    }

    private class JsInterFace {
        Context mContext;

        JsInterFace(Context context) {
            mContext = context;

        }

        @JavascriptInterface
        public void showList(String name) {
            Log.v("JS", "showList" + name);
        }

        //案列  方便参考一下
        @JavascriptInterface
        public void back() {
            Log.v("JS", "back");
            ThirdpartyPageActivity.this.finish();
            Constant.backboolean = true;
        }

        /**
         * Opens PageActivity, not this class, with a Page holding only file name and title.
         */
        @JavascriptInterface
        public void go(String fileName, String title) {
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, PageActivity.class);
            Page page = new Page();
            page.setFileName(fileName);
            page.setTitle(title);
            intent.putExtra("page", page);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        //设置头像
        @JavascriptInterface
        public void setHeadPhoto(String url) {
            AppSPUtils.setValueToPrefrences("logoUrl", url);
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(ThirdpartyPageActivity.this);
            SharedPreferencesUtils.setUserURL(prefs, url);
        }

        /**
         * 首页滚动消息
         *
         * @param url
         * @param title
         */
        @JavascriptInterface
        public void goPageMessage(String url, String title) {
            // Opens PageMessageActivity with the URL and title as plain string extras rather than
            // a Page.
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, PageMessageActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        }


        /**
         * 包含收藏的三级跳转
         *
         * @param fileName
         * @param title
         * @param titleId2
         */
        @JavascriptInterface
        public void mainGoThree(String fileName, String title, String titleId2) {
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
            Page page = new Page();
            page.setFileName(fileName);
            page.setTitle(title);
            page.setTitleId(titleId2);
            intent.putExtra("page", page);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        /**
         * 三级跳转传递是否收藏
         *
         * @param fileName
         * @param title
         * @param collectId2
         */
        @JavascriptInterface
        public void goThree(String fileName, String title, String collectId2) {
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
            Page page = new Page();
            page.setFileName(fileName);
            page.setTitle(title);
            if (!title.equals("收藏")) {
                page.setTitleId(collectId2);
            } else {
                page.setCollectId(collectId2);
            }
            intent.putExtra("page", page);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        //三级跳转普通页面
        @JavascriptInterface
        public void goThree(String fileName, String title) {
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
            Page page = new Page();
            page.setFileName(fileName);
            page.setTitle(title);
            intent.putExtra("page", page);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        //电话客服
        @JavascriptInterface
        public void callService(String phoneServiceNumber) {
            if (ContextCompat.checkSelfPermission(ThirdpartyPageActivity.this, Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(ThirdpartyPageActivity.this, Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions(ThirdpartyPageActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
                    return;
                } else {
                    AlertDialog dialog = new android.app.AlertDialog.Builder(ThirdpartyPageActivity.this).create();
                    dialog.setMessage("需要授予拨打电话的权限 ,才能使用该功能");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ThirdpartyPageActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
                        }
                    });
                    dialog.show();
                    return;
                }

            }

            Intent phoneIntent = new Intent();
            phoneIntent.setAction(Intent.ACTION_DIAL);
            // The number is appended to "tel:" as given; ACTION_DIAL opens the dialer with it
            // filled in.
            phoneIntent.setData(Uri.parse("tel:" + phoneServiceNumber));
            startActivity(phoneIntent);

            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        //    分享
        @JavascriptInterface
        public void share(final String titleInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (titleInfo.length() > 5) {
                        share_item_include.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // 用户退出登录
        @JavascriptInterface
        public void exLogin() {
            SharedPreferences.Editor editor = sp1.edit();
            editor.remove("islogin");
            editor.remove("userId");
            editor.clear();
            editor.commit();
            GlobalData.userId = "";
            // The page index for the next login is taken from Constant.index, not from a page
            // argument as in exitLogin.
            Constant.indexPageToLogin = Constant.index;
            //清除用户保存
            new LocalStorage(AppContext.context).clearUserInfo();
            // Sends the device's JPushInterface registration id through companyPushBind; both
            // callbacks are empty, so the result is ignored.
            Registratio reqData = new Registratio();
            reqData.setRegistId(JPushInterface.getRegistrationID(ThirdpartyPageActivity.this));
            new Model().companyPushBind(ThirdpartyPageActivity.this, reqData, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object msg) {

                }

                @Override
                public void onError(String msg) {

                }
            });

        }

//        判断跳转为第三方页面还是本地页面
        @JavascriptInterface
        public void gotoArticle(String pageTitle, String pathUrl,String articleId) {
            if (pathUrl.contains("http")){
                Intent intent = new Intent();
                intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
                Page page = new Page();
                page.setTitleId(articleId);
                page.setFileName(pathUrl);
                page.setTitle(pageTitle);
                page.setShareType("1");
                intent.putExtra("page", page);
                ThirdpartyPageActivity.this.startActivity(intent);
                ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }else {
                Intent intent = new Intent();
                intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
                Page page = new Page();
                page.setTitleId(articleId);
                page.setFileName("file:///android_asset/apps/frqappzj/www/" + pathUrl);
                page.setTitle(pageTitle);
                page.setShareType("1");
                intent.putExtra("page", page);
                ThirdpartyPageActivity.this.startActivity(intent);
                ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }
        }
//        需要分享的跳转
        @JavascriptInterface
        public void gotoShareArticle(String pageTitle, String pathUrl) {

            if (pathUrl.contains("http")){
                Intent intent = new Intent();
                intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
                Page page = new Page();
                page.setFileName(pathUrl);
                page.setTitle(pageTitle);
                page.setShareType("2");
                intent.putExtra("page", page);
                ThirdpartyPageActivity.this.startActivity(intent);
                ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }else {
                Intent intent = new Intent();
                intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
                Page page = new Page();
                page.setFileName("file:///android_asset/apps/frqappzj/www/" + pathUrl);
                page.setTitle(pageTitle);
                page.setShareType("2");
                intent.putExtra("page", page);
                ThirdpartyPageActivity.this.startActivity(intent);
                ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }
        }
//        需要收藏的跳转
    @JavascriptInterface
    public void gotoCollectArticle(String pageTitle, String pathUrl, String articleId) {

        if (pathUrl.contains("http")){
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
            Page page = new Page();
            page.setTitleId(articleId);
            page.setFileName(pathUrl);
            page.setTitle(pageTitle);
            page.setShareType("3");
            intent.putExtra("page", page);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }else {
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
            Page page = new Page();
            page.setTitleId(articleId);
            page.setFileName("file:///android_asset/apps/frqappzj/www/" + pathUrl);
            page.setTitle(pageTitle);
            page.setShareType("3");
            intent.putExtra("page", page);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        }
    }

    //    活动
    @JavascriptInterface
    public void gotoActivity(String pageTitle, String pathUrl) {

        if (pathUrl.contains("http")){
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
            Page page = new Page();
            page.setFileName(pathUrl);
            page.setTitle(pageTitle);
            page.setShareType("4");
            intent.putExtra("page", page);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }else {
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
            Page page = new Page();
            page.setFileName("file:///android_asset/apps/frqappzj/www/" + pathUrl);
            page.setTitle(pageTitle);
            page.setShareType("4");
            intent.putExtra("page", page);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        }
    }




        // 无用户  点击跳转登录界面

        @JavascriptInterface
        public void gotoLoginHtml() {
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, TwoLoginActivity.class);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }



        // 保存集团名称并关闭页面
        @JavascriptInterface
        public void getCompanyName(String companyName) {
            GlobalData.CompanyName = companyName;
            Toast.makeText(ThirdpartyPageActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
            ThirdpartyPageActivity.this.finish();
        }

        /**
         * 退出环信，用户退出通知点击下跳转登陆页面
         *
         * @param indexPage
         */
        @JavascriptInterface
        public void exitLogin(final int indexPage) {
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
            SharedPreferences.Editor editor = sp1.edit();
            editor.remove("islogin");
            editor.remove("userId");
            editor.commit();
            GlobalData.userId = "";
            Constant.indexPageToLogin = indexPage;
            //清除用户保存
            new LocalStorage(AppContext.context).clearUserInfo();
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, TwoLoginActivity.class);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        }

        @JavascriptInterface
        public void gotoService(String username, String userId, String mmess) {
            if (EMClient.getInstance().getCurrentUser() != null && !EMClient.getInstance().getCurrentUser().equals("")) {
                if (GlobalData.userId != null && !GlobalData.userId.equals("")) {
                    if (userId.equals(EMClient.getInstance().getCurrentUser())) {
                        Toast.makeText(ThirdpartyPageActivity.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            EMMessage message = EMMessage.createTxtSendMessage("您好！我想咨询的问题如下：\n" + mmess, username);
                            EMClient.getInstance().chatManager().sendMessage(message);
                            EMClient.getInstance().contactManager().addContact(username, "");
                            // 进入聊天页面
                            Intent intent = new Intent(ThirdpartyPageActivity.this, ChatActivity.class);
                            intent.putExtra("chatType", 1);
                            intent.putExtra("userName", userId);
                            intent.putExtra("userId", username);
                            intent.putExtra("flag", "客服");
                            ThirdpartyPageActivity.this.startActivity(intent);
                            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } catch (final HyphenateException e) {
                            // Errors from sending or adding a contact go to handler code 3 so the
                            // toast appears on the main thread.
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = "用户已经不存在或网络连接失败";
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    // App not logged in: a toast is shown and the login screen opens.
                    ToastUtil.showToast(ThirdpartyPageActivity.this, "未登录", Toast.LENGTH_SHORT);
                    AppContext.ActivityStartIntent(ThirdpartyPageActivity.this, TwoLoginActivity.class);
                }
            } else {
                // No chat user: handler code 3 shows the login prompt as a toast.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = "请先登陆账号";
                handler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void goSubcategory(String goWhere, String title, String imageUrl, String pageWeb) {
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, PageSubcategoryActivity.class);
            intent.putExtra("id", goWhere);
            intent.putExtra("txt", title);
            intent.putExtra("pic", imageUrl);
            intent.putExtra("type", pageWeb);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        // 自定义的显示Toast的方法
        @JavascriptInterface
        public void showToast(String txt) {
            // Uses the application context, so the toast does not depend on this activity.
            Toast toast = Toast.makeText(getApplicationContext(), txt,
                    Toast.LENGTH_SHORT);
            toast.show();
        }

        // 清除本地的缓存数据
        @JavascriptInterface
        public void dataClean() {
            // Any exception from clearing the cache is caught here, and nothing is reported back
            // to the page.
            try {
                DataCleanManager.clearAllCache(ThirdpartyPageActivity.this);
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void shouBigImage(String path) {
            AppContext.skipShowBigImage(ThirdpartyPageActivity.this, Constant.getImageUrl + path);
        }

        @JavascriptInterface
        public void closeAsuiDialog() {
            Log.v("ausiDialog", "close");
        }

        @JavascriptInterface
        public void openAsuiDialog() {
            Log.v("ausiDialog", "open");
        }

        @JavascriptInterface
        public void startPhone(String phone) {
            if (ContextCompat.checkSelfPermission(ThirdpartyPageActivity.this, Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(ThirdpartyPageActivity.this, Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions(ThirdpartyPageActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
                    return;
                } else {
                    AlertDialog dialog = new android.app.AlertDialog.Builder(ThirdpartyPageActivity.this).create();
                    dialog.setMessage("需要授予拨打电话的权限 ,才能使用该功能");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ThirdpartyPageActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
                        }
                    });
                    dialog.show();
                    return;
                }

            }

        Intent phoneIntent = new Intent();
        phoneIntent.setAction(Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:" + phone));
        startActivity(phoneIntent);

        ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }



        @JavascriptInterface
        public void gotoHtmlPage(String url) {
            Log.e("url", "gotoHtmlPage: " + url);
            Intent intent = new Intent();
            intent.setClass(ThirdpartyPageActivity.this, ThirdpartyPageActivity.class);
            Page page = new Page();
            page.setFileName(url);
            page.setTab(true);
            intent.putExtra("page", page);
            ThirdpartyPageActivity.this.startActivity(intent);
            ThirdpartyPageActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }


    @Override
    public void onRemoteAccessResult(String url, RemoteAccessResult
            remoteAccessResult) {
        proDialog.dismiss();
        MyDialog.andraw.stop();
        // Add-collect success with data: isCollected is read into isCollect, and only "true"
        // stores fid as collectId and sends code 2. Empty data sends code 2 with the server's
        // error message, and a non-success code sends code 3.
        if (url.indexOf(Constant.addCollection) >= 0) {
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                String result = "";
                result = (String) remoteAccessResult.getData();
                try {
                    if (result != null && !result.equals("")) {
                        org.json.JSONObject jsonobject = new org.json.JSONObject(result);
                        isCollect = jsonobject.getString("isCollected");
                        if (isCollect != null && isCollect.equals("true")) {
                            collectId = jsonobject.getString("fid");
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = "收藏成功";
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = remoteAccessResult.getErrMsg();
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        } else if (url.indexOf(Constant.deleteCollectInfo) >= 0) {
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                String result = "";
                result = (String) remoteAccessResult.getData();
                String msg = remoteAccessResult.getErrMsg();
                // The flag is set to "false" before parsing, so even when the JSON fails and code
                // 3 is sent, the page already counts as not collected. titleId is replaced by the
                // response's titleId.
                isCollect = "false";
                try {
                    org.json.JSONObject jsonobject = new org.json.JSONObject(result);
                    titleId = jsonobject.getString("titleId");
                    Message msg2 = new Message();
                    msg2.what = 2;
                    msg2.obj = "已为您取消收藏";
                    handler.sendMessage(msg2);
                } catch (JSONException e) {
                    Message msg1 = new Message();
                    msg1.what = 3;
                    msg1.obj = "数据异常";
                    handler.sendMessage(msg1);
                }
            } else {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        } else if (url.indexOf(Constant.isCollection) >= 0) {
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                String result = "";
                result = (String) remoteAccessResult.getData();
                try {
                    org.json.JSONObject jsonobject = new org.json.JSONObject(result);
                    // Reads the "isCollect" key, unlike the add endpoint's "isCollected", then
                    // code 1 redraws the button from the new value.
                    isCollect = jsonobject.getString("isCollect");
                    if (isCollect != null && isCollect.equals("true")) {
                        collectId = jsonobject.getString("fid");
                    }
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg1 = new Message();
                    msg1.what = 3;
                    msg1.obj = "解析数据异常";
                    handler.sendMessage(msg1);
                }
            } else {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        } else if (url.indexOf(Constant.getArticlePic) >= 0) {     //获取首页头条图标
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                String result = "";
                result = (String) remoteAccessResult.getData();
                try {
                    org.json.JSONObject jsonobject = new org.json.JSONObject(result);
                    String imagePathUrl = jsonobject.getString("fpic");
                    if (imagePathUrl != null) {
                        Constant.sharePicStr = imagePathUrl;
                    }
                    Constant.bitmap = BitmapFactory
                            .decodeStream(new URL(Constant.sharePicStr)
                                    .openStream());
                    Constant.shareTitle = jsonobject.getString("ftitle");
                    Constant.shareDescription = jsonobject.getString("fcontent");

                    handler.sendEmptyMessage(4);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg1 = new Message();
                    msg1.what = 3;
                    msg1.obj = "解析数据异常";
                    handler.sendMessage(msg1);
                }
            }

        }
    }

    @Override
    public void onRemoteAccessFile(String url, String storageType, String localFilePathStr) {

    }

    @Override
    public void loginCallback(String userName, String password, String nickName, String imagePic, String fUserId) {
        AppContext.huanxinLogin(userName, password, nickName, imagePic, fUserId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK&&share_item_include.getVisibility()==(View.VISIBLE)) {
            share_item_include.setVisibility(View.GONE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
