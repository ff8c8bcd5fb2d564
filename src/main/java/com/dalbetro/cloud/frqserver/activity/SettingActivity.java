/*
 * Settings and help screen: it opens the password change, about and help pages, shows and clears
 * the cache size, checks the server for a newer app version, downloads and installs it, and logs
 * the user out. The version check sends the installed version code, and if the server reports a
 * higher minimum or current version it shows update_layout. Tapping "immediately" then downloads
 * the APK to external storage with FinalHttp, reports progress through the handler and installs
 * only a file whose package name and signatures match this app. Logging out clears the "Config"
 * preferences and the stored user info, sends the JPush registration ID through companyPushBind
 * and moves to TwoLoginActivity. A hidden WebView is also asked for a 'cachesize' item from its
 * localStorage, which page script returns through the H5LocalStorageCacheSize bridge.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.bean.req.req.CheckVersionReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.Registratio;
import com.dalbetro.cloud.frqserver.bean.req.resp.CheckVersionRespData;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.ui.PageMessageActivity;
import com.dalbetro.cloud.frqserver.ui.versionActivity;
import com.dalbetro.cloud.frqserver.util.DataCleanManagerUtile;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.ellarel.android.framework.LocalStorage;
import com.ellarel.android.utils.StringUtil;

import java.io.File;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * One onClick serves every clickable row, both update buttons and the logout button, and matches
 * each by view reference.
 */
public class SettingActivity extends CommonActivty implements View.OnClickListener {
    private Toolbar toolbar;
    private RelativeLayout rl_changps, rl_check, rl_aboutus, rl_help;
    private LinearLayout rl_huancun;
    private TextView tv_title;
    private LinearLayout update_layout;
    private TextView later;
    private TextView immediately;
    private TextView description;
    private String versions;
    private String apkUrl;
    private Button btn_unlogin;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate from "Config" and used by the version check; they are not read again
     * later.
     */
    private String token, fuserid;
    private LinearLayout loadding_log;
    private ProgressBar my_progress;
    private TextView jindu;
    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread; only messages with what 5 move the progress bar, and other codes are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    // obj holds the bytes received so far, matching setMax(count) in onLoading, so
                    // the bar fills by bytes rather than by percent.
                    int progress = (int) msg.obj;
                    my_progress.setProgress(progress);
                    break;
            }
        }
    };
    private TextView tv_hc;
    private WebView web;
    /**
     * Holds the last value sent by page script through getCacheSize; it stays null until that call
     * arrives.
     */
    private String CacheSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase("加载中", true);
        setContentView(R.layout.setting_activity);
        AppContext.getInstance().addActivity(this);
        sharedPreferences = getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences config = getSharedPreferences("Config", Context.MODE_PRIVATE);
        fuserid = config.getString("fuserid", "");
        token = config.getString("token", "");
        initView();
        initToolbar();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_changps = (RelativeLayout) findViewById(R.id.rl_changps);
        rl_changps.setOnClickListener(this);
        rl_huancun = (LinearLayout) findViewById(R.id.rl_huancun);
        rl_huancun.setOnClickListener(this);
        rl_check = (RelativeLayout) findViewById(R.id.rl_check);
        rl_check.setOnClickListener(this);
        rl_aboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);
        rl_aboutus.setOnClickListener(this);
        btn_unlogin = (Button) findViewById(R.id.btn_unlogin);
        btn_unlogin.setOnClickListener(this);
        rl_help = (RelativeLayout) findViewById(R.id.rl_help);
        rl_help.setOnClickListener(this);
        web = (WebView) findViewById(R.id.wb);
        // The bridge is registered before any script runs, so the page can find
        // window.getH5CacheSize when it calls back.
        web.addJavascriptInterface(new H5LocalStorageCacheSize(), "getH5CacheSize");
        //window.localStorage是网页本地储存数据的地址，是global大Object下的属性值，可以被直接访问也可以被省略
        String js = "window.localStorage; window.getH5CacheSize.getCacheSize(localStorage.getItem('cachesize'))";
        String jsUrl = "javascript:(function(){var localStorage = window.localStorage; window.getH5CacheSize.getCacheSize(localStorage.getItem('cachesize'))})()";
        //如果是4.4版本提供的evaluateJavascript
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The result callback is null because the value comes back through the bridge, not as
            // the script's return value.
            web.evaluateJavascript(js, null);
        } else {
            web.loadUrl(jsUrl);
            web.reload();
        }
        update_layout = (LinearLayout) findViewById(R.id.update_layout);
        later = (TextView) update_layout.findViewById(R.id.later);
        later.setOnClickListener(this);
        immediately = (TextView) update_layout.findViewById(R.id.immediately);
        immediately.setOnClickListener(this);
        description = (TextView) update_layout.findViewById(R.id.description);
        loadding_log = (LinearLayout) findViewById(R.id.loadding_log);
        tv_hc = (TextView) findViewById(R.id.tv_hc);
        jindu = (TextView) loadding_log.findViewById(R.id.jindu);
        my_progress = (ProgressBar) loadding_log.findViewById(R.id.my_progress);
    }

    private void initToolbar() {
        tv_title.setText("设置与帮助");
        toolbar.setTitle("");
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(16);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        try {
            // The cache size text comes from DataCleanManagerUtile; if it throws, tv_hc keeps the
            // text from the layout.
            tv_hc.setText(DataCleanManagerUtile.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            //actionBar的返回
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == rl_changps) {
            startActivity(new Intent(this, ChangPsActivity.class));
        }
        // Asks before clearing; on confirm the cache is cleared and its size is read again, so the
        // label shows what is left.
        if (view == rl_huancun) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setMessage("是否删除缓存？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        DataCleanManagerUtile.clearAllCache(SettingActivity.this);
                        tv_hc.setText(DataCleanManagerUtile.getTotalCacheSize(SettingActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(SettingActivity.this, "清除缓存成功", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        if (view == rl_check) {
            // The loading dialog and its animation start here and are stopped in both callbacks,
            // so a reply of either kind ends the spinner.
            proDialog.show();
            MyDialog.andraw.start();
            int currentVersion = AppContext.getVersionCode(this);
            CheckVersionReqData reqData = new CheckVersionReqData();
            // The request carries the fixed type string, the stored user and token, and the
            // installed version code as a decimal string.
            reqData.setFtype("企业端");
            reqData.setFuserid(fuserid);
            reqData.setToken(token);
            reqData.setNumCode("" + currentVersion);
            new Model().checkVersion(this, reqData, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object msg) {
                    proDialog.dismiss();
                    MyDialog.andraw.stop();
                    CheckVersionRespData respData = JSONObject.parseObject(msg.toString(), CheckVersionRespData.class);
                    int currentVersion = AppContext.getVersionCode(SettingActivity.this);
                    // An update is offered when either field, read as an integer, is above the
                    // installed code, and a blank field takes the "-1" default passed in, which
                    // cannot win. With an installed code of 12, a min version of "" and a num code
                    // of "14", the check gives 14 > 12 and shows update_layout. A num code of "12"
                    // gives the up-to-date toast, and if both fields are empty neither the layout
                    // nor a toast appears.
                    if (!TextUtils.isEmpty(respData.getMinVersion()) || !TextUtils.isEmpty(respData.getNumCode())) {
                        if (Integer.parseInt(StringUtil.notBlank(respData.getMinVersion(), "-1")) > currentVersion || Integer.parseInt(StringUtil.notBlank(respData.getNumCode(), "-1")) > currentVersion) {
                            // versions and apkUrl are kept for the later click on "immediately",
                            // which builds the file name and download address from them.
                            versions = respData.getNumCode();
                            apkUrl = respData.getFurl();
                            update_layout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(respData.getDescription())) {
                                description.setText("" + respData.getDescription());
                            }
                        } else {
                            Toast.makeText(SettingActivity.this, "当前是最新版本,无需更新", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    proDialog.dismiss();
                    MyDialog.andraw.stop();
                    Toast.makeText(SettingActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (view == rl_aboutus) {
            Intent intent = new Intent(this, versionActivity.class);
            startActivity(intent);
        }
        if (view == later) {
            // Hides the offer only; versions and apkUrl stay set until the next check.
            update_layout.setVisibility(View.GONE);
        }
        if (view == immediately) {
            update_layout.setVisibility(View.GONE);
            loadding_log.setVisibility(View.VISIBLE);
            // The download writes to external storage, so it starts only while that storage is
            // mounted. Each way it ends without installing takes the progress overlay away.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                loadding_log.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "没有sdcard，请安装上在试", Toast.LENGTH_SHORT).show();
                return;
            }
            FinalHttp finalhttp = new FinalHttp();
            // Saves to the root of external storage as "/yida" followed by the version, so a num
            // code of "14" becomes yida14.apk.
            finalhttp.download(
                    apkUrl,
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/yida" + versions + ".apk",// 设置保存路径
                    new AjaxCallBack<File>() {

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            t.printStackTrace();
                            loadding_log.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "下载失败",
                                    Toast.LENGTH_SHORT).show();
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onLoading(long count, long current) {
                            super.onLoading(count, current);
                            // count is the total size and current the bytes received so far; with
                            // a count of 2,000,000 and a current of 500,000 the label reads 25%.
                            // The multiply is done on the long values before narrowing to int.
                            int progress = (int) (current * 100 / count);
                            my_progress.setMax((int) count);
                            jindu.setText(progress + "%");
                            Message message = new Message();
                            message.what = 5;
                            message.obj = (int) current;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onSuccess(File t) {
                            super.onSuccess(t);
                            // The file is deleted and reported as a failure unless
                            // isSignedLikeThisApp passes, so only an APK for this same package and
                            // signing identity reaches the installer.
                            if (!isSignedLikeThisApp(t)) {
                                t.delete();
                                loadding_log.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "下载失败",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            installAPK(t);
                        }

                        // 执行安装操作
                        private void installAPK(File t) {
                            // Hands the file to the system package installer as a VIEW intent with
                            // the APK MIME type; the user confirms the install there.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setDataAndType(Uri.fromFile(t),
                                    "application/vnd.android.package-archive");
                            startActivity(intent);
                        }

                    });
        }
        if (view == rl_help) {
            Intent intent = new Intent(this, PageMessageActivity.class);
            // PageMessageActivity receives the page title and the help page address from UrlParser
            // as extras.
            intent.putExtra("title", "帮助");
            intent.putExtra("url", UrlParser.Key_ydCompanyhelphtml);
            startActivity(intent);
        }
        if (view == btn_unlogin) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setMessage("是否退出登录？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // clear() removes every key, including the islogin and userId keys named just
                    // before, and commit() writes synchronously before the screen switches.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("islogin");
                    editor.remove("userId");
                    editor.clear();
                    editor.commit();
                    // The in-memory GlobalData.userId is reset as well, because clearing the
                    // preferences does not change it.
                    GlobalData.userId = "";
                    //报存返回页面
                    Constant.indexPageToLogin = Constant.index;

                    //全局用户信息类
                    new LocalStorage(AppContext.context).clearUserInfo();
                    //极光推送绑定
                    Registratio reqData = new Registratio();
                    // Sends this device's JPush registration ID to the server; both outcomes are
                    // ignored, and logout goes ahead without waiting for the reply.
                    reqData.setRegistId(JPushInterface.getRegistrationID(SettingActivity.this));
                    new Model().companyPushBind(SettingActivity.this, reqData, new OnLoadComBackListener() {
                        @Override
                        public void onSuccess(Object msg) {
                        }

                        @Override
                        public void onError(String msg) {
                        }
                    });
                    Intent intent = new Intent();
                    intent.setClass(SettingActivity.this, TwoLoginActivity.class);
                    startActivity(intent);
                    // The slide animation is set right after startActivity so it applies to this
                    // switch; finishing removes the settings screen from the back stack.
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    SettingActivity.this.finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Returns true only when the downloaded file parses as a package, carries signatures, has this
     * app's package name and has the same signature array as the installed app. A null file, an
     * unreadable archive, a different package name or a failed lookup of the installed package
     * each give false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        if (apk == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures element by element in order, so both packages
            // must list the same certificates in the same order.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public class H5LocalStorageCacheSize {
        @JavascriptInterface//这句注解一样不能忘
        public void getCacheSize(String cacheSize) {
            CacheSize = cacheSize;
            Log.e("H5Cache", "getCacheSize: " + cacheSize + "=======================");
        }
    }
}
