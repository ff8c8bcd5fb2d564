/*
 * Runs the launch screen: it records device and version details in GlobalData, fades in the splash
 * layout, and parses the bundled company list on a background thread meanwhile. If the stored
 * guide-page version differs from the current version code, it hands off to GuideActivity at once.
 * Otherwise it may replay a saved login, and two seconds after start it asks the server for a boot
 * page. A boot page sends the user to AdvertisingActivity; without one, a three-second countdown
 * leads to MainTwoActivity. Every route goes through messages on the handler, and the ismain flag,
 * which a failed login clears, stops those messages from opening another screen once the login
 * screen has been started.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.activity.AdvertisingActivity;
import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.bean.req.req.Company;
import com.dalbetro.cloud.frqserver.bean.req.req.CompanyUserLoginReqData;
import com.dalbetro.cloud.frqserver.bean.req.resp.CompanyUserLoginResqData;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.manager.CompanyManager;
import com.dalbetro.cloud.frqserver.util.SheBeiID;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.ellarel.android.framework.LocalStorage;
import com.ellarel.android.framework.RemoteAccess;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Implements RemoteAccessCallbackInterface so that requests given this activity as their callback,
 * such as the version check, report back through onRemoteAccessResult.
 */
public class SplashActivity extends Activity implements
        RemoteAccessCallbackInterface {
    private ImageView iv_splash;
    private TextView tv_code;
    private TextView tv_code_ver;
    private View loadding_log;
    private ProgressDialog updateProgressDialog;
    private SharedPreferences config;
    private SharedPreferences sharedPreferences;
    private ProgressBar my_progress;
    private SharedPreferences.Editor editor;
    private int indexFlag = 0;
    private TextView skip;
    /**
     * Seconds left on the skip countdown; message 18 lowers it by one each second, and message 19
     * fires when it reaches 0.
     */
    private int time = 3;
    /**
     * Set when the server's minVersion is above the installed version code; it overrides a version
     * the user chose to ignore.
     */
    private boolean isForceUpdate = false;
    private RemoteAccess remoteAccess;
    private JSONObject json;
    private int versions;
    private boolean isSkip = true;
    /**
     * Cleared only by a failed auto-login; while false, messages 19 and 21 just finish this screen
     * instead of opening the main or advert screen, because the login screen has already been
     * started.
     */
    private boolean ismain = true;
    private String token1;
    private String fuserid1;
    /**
     * User type from the last successful auto-login; it stays empty when no login ran or the login
     * has not answered yet.
     */
    public String fusertype = "";

    /**
     * The handler is created with the activity on the main thread, so every step of the launch
     * flow, delayed ones included, runs on the UI thread in message order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    // msg.obj must be an Integer, or the cast fails.
                    int progress = (Integer) msg.obj;
                    my_progress.setProgress(progress);
                    break;
                case 18:// 倒计时
                    // Example: time starts at 3, so the first 18 shows 2, the second shows 1, and
                    // the third reaches 0 and sends 19 instead of rescheduling; with the
                    // one-second delay used to start it, the jump comes about three seconds after
                    // the boot-page answer.
                    time--;
                    skip.setText(time + "秒跳过");
                    if (time == 0) {
                        handler.sendEmptyMessage(19);
                    } else {
                        handler.sendEmptyMessageDelayed(18, 1000);
                    }
                    break;
                case 19:// 跳转到其他页面
                    if (ismain) {
                        // All three branches open MainTwoActivity, so the user id and fusertype
                        // checks don't change where the user goes.
                        if (GlobalData.userId != null && !GlobalData.userId.equals("")) {
                            if (!fusertype.equals("") && !fusertype.equals("0")) {
                                AppContext.ActivityStartIntent(SplashActivity.this, MainTwoActivity.class);
                            } else {
                                AppContext.ActivityStartIntent(SplashActivity.this, MainTwoActivity.class);
                            }
                        } else {
                            AppContext.ActivityStartIntent(SplashActivity.this, MainTwoActivity.class);
                        }
                    }
                    // The splash finishes in every case, so Back from the next screen doesn't
                    // return here.
                    finish();
                    break;
                case 20:
                    goMain();
                    break;
                case 21:// 到广告页面
                    // Same ismain guard as message 19: after a failed login only the splash
                    // closes.
                    if (ismain) {
                        AppContext.ActivityStartIntent(SplashActivity.this, AdvertisingActivity.class);
                    }
                    finish();
                    break;
                case 22:// 获取启动页
                    getBootPage();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        remoteAccess = new RemoteAccess(this);
        AppContext.getInstance().addActivity(this);
        config = getSharedPreferences("Config", Context.MODE_PRIVATE);
        // Token and user id from an earlier login are read before a new login can overwrite them.
        token1 = config.getString("token", "");
        fuserid1 = config.getString("fuserid", "");
        sharedPreferences = getSharedPreferences("ccc", Context.MODE_PRIVATE);
        editor = config.edit();
        // Company-list parsing runs off the UI thread while the splash animates, and it publishes
        // its result to CompanyManager when done.
        new MyThread().start();// 开启一个子线程
        Integer guidePageVer = sharedPreferences.getInt("guidePageVer", 0);
        // When the stored guide-page version isn't this build's version code (0 if never stored),
        // the guide opens and the rest of this setup, including login and the boot-page request,
        // is skipped.
        if (guidePageVer != AppContext.getVersionCode(this)) {
            showGuid();
        } else {
            indexFlag = 0;
            tv_code = (TextView) findViewById(R.id.tv_code);
            tv_code_ver = (TextView) findViewById(R.id.tv_code_ver);
            iv_splash = (ImageView) findViewById(R.id.iv_sp);
            skip = (TextView) findViewById(R.id.skip);
            skip.setText(time + "秒跳过");
            // The countdown label starts hidden; the handler still updates its text on every tick.
            skip.setVisibility(View.GONE);
            //获取本机设备信息
            tv_code.setText("版本:" + AppContext.getVersionName(this));
            GlobalData._clientVer = "" + AppContext.getVersionName(this);
            // The device id is a UUID cached in preferences, so it stays the same across launches;
            // see getDeviceId_2.
            GlobalData._deviceId = getDeviceId_2();
            GlobalData._ver = "" + AppContext.getVersionCode(this);
            GlobalData._os = "android";
            GlobalData._osVer = Build.VERSION.RELEASE;
            GlobalData._version = AppContext.getVersionName(this);
            TelephonyManager tm = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            GlobalData._deviceToken = "";
            View rootView = findViewById(R.id.ll_splash);
            // 旋转
            RotateAnimation rotateAnima = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            // Rotate and scale have zero duration with fillAfter, so they only fix the end state
            // (full size, full turn), and the visible effect is the two-second alpha fade-in.
            rotateAnima.setDuration(0);
            rotateAnima.setFillAfter(true);

            // 缩放动画
            ScaleAnimation scaleAnima = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            scaleAnima.setDuration(0);
            scaleAnima.setFillAfter(true);

            // 渐变动画
            AlphaAnimation alphaAnima = new AlphaAnimation(0, 1);
            alphaAnima.setDuration(2000);
            alphaAnima.setFillAfter(true);

            // false lets each child animation keep its own interpolator instead of sharing the
            // set's.
            AnimationSet setAnima = new AnimationSet(false);
            setAnima.addAnimation(rotateAnima);
            setAnima.addAnimation(scaleAnima);
            setAnima.addAnimation(alphaAnima);
            setAnima.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始跳转
                    handler.sendEmptyMessage(19);
                }
            });
            rootView.startAnimation(setAnima);
            // Auto-login runs only when a password is saved; otherwise ismain stays true and the
            // countdown leads straight to the main screen.
            if ((config.getString("password", "")) == null ||
                    (config.getString("password", "")).equals("")) {
            } else {
                getlogin();
            }
            //获取启动页开始跳转
            handler.sendEmptyMessageDelayed(22, 2000);
        }
    }

    /**
     * Download address from the last version-check reply.
     */
    private String apkUrl;

    /**
     * Replays the saved phone and password with this device's UUID; the answer arrives
     * asynchronously through the listener, which updates Config and fusertype or sends the user to
     * the login screen.
     */
    public void getlogin() {
        SheBeiID sheBeiID = new SheBeiID(this);
        UUID deviceUuid = sheBeiID.getDeviceUuid();
        CompanyUserLoginReqData loginReqData = new CompanyUserLoginReqData();
        loginReqData.setFusername(config.getString("phone", ""));
        loginReqData.setFpassword(config.getString("password", ""));
        loginReqData.setDeviceId(deviceUuid.toString());
        ismain = true;
        new Model().companyUserLogin(this, loginReqData, new OnLoadComBackListener() {
            private CompanyUserLoginResqData respdata;

            @Override
            public void onSuccess(Object obj) {
                respdata = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), CompanyUserLoginResqData.class);
                // Appending "" stores the text "null" if the reply lacks a value; commit writes
                // each key synchronously.
                config.edit().putString("token", respdata.getToken() + "").commit();
                config.edit().putString("fuserid", respdata.getFuserid() + "").commit();
                fusertype = respdata.getFuserType();
            }
            @Override
            public void onError(String error) {
                // Cleared first so that a pending message 19 or 21 won't open another screen on
                // top of the login screen.
                ismain = false;
                Toast.makeText(SplashActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = config.edit();
                editor.remove("islogin");// 清除登录状态
                editor.remove("userId");
                // clear() wipes every key in Config, not just the two removed above, so after a
                // failed login the saved phone, password, token and ignoreVersion are all gone.
                editor.clear();
                editor.commit();
                GlobalData.userId = "";
                Constant.indexPageToLogin = Constant.index;
//                清除登录之前的token和id
                new LocalStorage(AppContext.context).clearUserInfo();
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, TwoLoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    /**
     * Asks for boot page type 1; the route depends only on whether the reply parses to a non-null
     * object, and the image data itself is not used here.
     */
    public void getBootPage() {
        SheBeiID sheBeiID = new SheBeiID(this);
        UUID deviceUuid = sheBeiID.getDeviceUuid();
        CompanyUserLoginReqData loginReqData = new CompanyUserLoginReqData();
        loginReqData.setFtype("1");
        new Model().getBootPage(this, loginReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object obj) {
                com.alibaba.fastjson.JSONObject imgurl = com.alibaba.fastjson.JSONObject.parseObject(String.valueOf(obj));
                // A reply that parses to null means no advert, so the countdown starts after one
                // second.
                if (imgurl == null) {
                    handler.sendEmptyMessageDelayed(18, 1000);
                } else {
                    //到广告页面
                    handler.sendEmptyMessage(21);
                }

            }
            @Override
            public void onError(String error) {
                // Errors fall back to the countdown, so a failed request never blocks launch.
                handler.sendEmptyMessageDelayed(18, 1000);
            }
        });
    }

    /**
     * Loads assets/companyData.xml and publishes only the company names, in file order, to
     * CompanyManager; any failure is printed and leaves CompanyManager's list untouched.
     */
    public void xml() {
        ArrayList<Company> companies = new ArrayList<Company>();
        ArrayList<String> listcom = new ArrayList<>();
        try {
            InputStream is = getResources().getAssets().open("companyData.xml");//这里获取到的是一个流对象。
            companies = pull2xml(is);
            for (int i = 0; i < companies.size(); i++) {
                listcom.add(companies.get(i).getCompanyName());
            }
            // Assigned from MyThread, not from the UI thread.
            CompanyManager.getInstance().listcomany = listcom;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sends the version check; the reply comes back to onRemoteAccessResult because this activity
     * is passed as the callback. GlobalData._ver must be set first, as onCreate does.
     */
    public void getNewAppUrl() {
        List<BasicNameValuePair> condition = new ArrayList<BasicNameValuePair>();
        condition.add(new BasicNameValuePair("numCode", GlobalData._ver));
        condition.add(new BasicNameValuePair("ftype", "企业端"));
        remoteAccess.remoteGet(Constant.checkVersion, condition, null, this);
    }

    /**
     * Registers a notification style under builder id 1 that plays raw resource yxdd, uses all
     * default notification effects, cancels itself on tap and shows the app icon.
     */
    private void pushSound(Context context) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder();// 设置自定义push通知铃声(基于透传消息)
        Uri uri = Uri
                .parse("android.resource://" + getPackageName() + "/raw/yxdd");
        builder.setNotificationSound(uri.toString());
        builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        builder.setNotificationDefaults(Notification.DEFAULT_ALL);
        builder.setStatusbarIcon(context.getApplicationInfo().icon);
        PushManager.setNotificationBuilder(context, 1, builder);
    }

    /**
     * Returns the same UUID string on every launch: the first call derives it and stores it in the
     * device_id.xml preferences, and later calls read it back.
     */
    public String getDeviceId_2() {
        String deviceId = "";// 手机串号
        // 获取手机串号和动态ID（由设备信息和应用信息组成）
        Context context = this;
        if (context != null) {
            final SharedPreferences prefs = getSharedPreferences(
                    "device_id.xml", Context.MODE_PRIVATE);
            deviceId = prefs.getString("deviceId", null);
            if (deviceId != null) {
                // Parsing the cached value only checks that it is a well-formed UUID; a malformed
                // value throws IllegalArgumentException, and the parsed result is not used.
                UUID uuid = UUID.fromString(deviceId);
            } else {
                final String androidId = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);  //设备ID
                try {
                    // ANDROID_ID is hashed into a name-based UUID unless it equals this fixed
                    // value. In that case the telephony device id is hashed instead, or a random
                    // UUID is used when that id is null.
                    if (!"9774d56d682e549c".equals(androidId)) {
                        deviceId = UUID.nameUUIDFromBytes(
                                androidId.getBytes("utf8")).toString();
                    } else {
                        final String deviceIdStr = ((TelephonyManager) this
                                .getSystemService(Context.TELEPHONY_SERVICE))
                                .getDeviceId();
                        deviceId = deviceIdStr != null ? UUID
                                .nameUUIDFromBytes(deviceIdStr.getBytes("utf8"))
                                .toString() : UUID.randomUUID().toString();
                    }
                } catch (UnsupportedEncodingException e) {
                    // utf8 is a standard charset name, so this only turns the checked exception
                    // into an unchecked one.
                    throw new RuntimeException(e);
                }
                // Stored right away, so later launches reuse this value, including a random one.
                prefs.edit().putString("deviceId", deviceId).commit();
            }
        }
        return deviceId;
    }

    /**
     * Background thread for the company-list parse started in onCreate.
     */
    public class MyThread extends Thread {

        @Override
        public void run() {
            try {
                xml();  //预先解析公司列表
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 跳转引导页面
     */
    private void showGuid() {
        Intent intent = new Intent();
        intent.setClass(this, GuideActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so the guide replaces it.
        finish();
    }

    @Override
    public void onRemoteAccessResult(String apiName, RemoteAccessResult result) {
        // Ignores any result whose API name doesn't contain the version-check endpoint.
        if (apiName.indexOf(Constant.checkVersion) >= 0) {
            if (result.getErrCode() == Constant.SUCCESS) {
                // 成功
                String s = result.getData().toString();
                try {
                    // 获取文件地址
                    json = new JSONObject(s);
                    apkUrl = json.getString("url");
                    // 获取到新版本
                    int currentVersion = AppContext.getVersionCode(this);
                    versions = json.getInt("numCode");
                    // 获取强制更新版本
                    int minVersion = json.getInt("minVersion");
                    // Example: installed 10, numCode 12, ignoreVersion 12, minVersion 9 gives no
                    // forced update, and 12 is not above 12, so there is no update and the
                    // countdown starts; with minVersion 11 the update is forced, and 12 > 10 sets
                    // bUpdate.
                    if (minVersion > currentVersion) {
                        isForceUpdate = true;
                    }
                    Boolean bUpdate = false;
                    if (versions > config.getInt("ignoreVersion", 0)
                            || isForceUpdate) {
                        if (versions > currentVersion) {
                            // 最新的版本跟当前版本比较
                            bUpdate = true;
                        }
                    }
                    if (bUpdate) {
                        isSkip = false;
                        // The update path sends 17; every other outcome, including a parse error
                        // or a failed request, sends 18 at once to start the countdown.
                        handler.sendEmptyMessage(17);
                    } else {
                        // 程序进入主页面
                        handler.sendEmptyMessage(18);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(18);
                }
            } else {
                handler.sendEmptyMessage(18);
            }
        }
    }

    @Override
    public void onRemoteAccessFile(String apiName, String fileId,
                                   String filePath) {
    }

    @Override
    public void loginCallback(String userName, String password, String nickName,
                              String imagePic, String fUserId) {


    }

    /**
     * Reached through message 20; unlike message 19 it ignores ismain.
     */
    private void goMain() {
        /**
         *  跳转到自己的主页
         *  */
        Intent intent = new Intent();
        intent.setClass(this, MainTwoActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Walks the pull-parser events once: an array start resets the list, a dict start begins a
     * Company, string text becomes its name (the last string wins if a dict has several), and a
     * dict end appends it. Example: an array whose two dicts hold A and B returns [A, B]. A string
     * tag must sit inside a dict, since company is null before the first one.
     */
    public ArrayList<Company> pull2xml(InputStream is) throws Exception {
        ArrayList<Company> companies = new ArrayList<Company>();
        Company company = null;
        //这里new的是Xml，而不是XmlPullParserFactory
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");//设置输入流 并指明编码方式
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("array".equals(parser.getName())) {
                        companies = new ArrayList<Company>();
                    } else if ("dict".equals(parser.getName())) {
                        company = new Company();
                    } else if ("string".equals(parser.getName())) {
                        // nextText reads up to the string's end tag, so the following next() moves
                        // past it.
                        company.setCompanyName(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("dict".equals(parser.getName())) {
                        companies.add(company);
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return companies;
    }
}
