/*
 * Splash screen that fades in its layout, shows a three-second skip countdown and, at the same
 * time, logs in with the stored phone and password and fetches a boot advert image. The countdown
 * runs on a Handler that posts itself a TICK message every second. Tapping an advert that has a
 * jump URL sets a flag that the next tick reads to open AdvertisingWebview. Otherwise, a count of
 * zero or a tap on skip sends message 19, which opens MainTwoActivity and finishes. Login success
 * writes token and fuserid into the "Config" preferences and sets fusertype.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.activity.Financial.AdvertisingWebview;
import com.dalbetro.cloud.frqserver.bean.req.req.Company;
import com.dalbetro.cloud.frqserver.bean.req.req.CompanyUserLoginReqData;
import com.dalbetro.cloud.frqserver.bean.req.resp.CompanyUserLoginResqData;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.dalbetro.cloud.frqserver.util.SheBeiID;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.bumptech.glide.Glide;
import com.ellarel.android.framework.RemoteAccess;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 开机广告-开屏页面
 */
public class AdvertisingActivity extends BaseActivity {

    private TextView tv_code;
    private TextView tv_code_ver;
    private ImageView iv_splash;
    private int indexFlag = 0;
    /**
     * Seconds left on the countdown, shown on the skip label; each TICK takes one off.
     */
    private int time = 3;
    /**
     * Read from "Config" in onCreate before getlogin runs, so these hold whatever the last
     * successful login stored.
     */
    private String token1;
    private String fuserid1;
    private SharedPreferences config, sharedPreferences;
    private SharedPreferences.Editor editor;
    private String apkUrl;
    private boolean isForceUpdate = false;
    private int versions = 0;
    private boolean isSkip = true;
    /**
     * Both network methods set this to true; message 19 opens the main screen only when it is
     * true, and otherwise just finishes.
     */
    private boolean ismain = true;
    /**
     * Filled from the advert reply; url is checked when the advert is tapped, and both are passed
     * as extras to AdvertisingWebview.
     */
    private String url;
    private String title;
    private TextView skip;
    private ProgressDialog updateProgressDialog;
    private View update_layout;
    private View loadding_log;
    private ProgressBar my_progress;
    private JSONObject json;
    private List<Company> companies;
    /**
     * Starts empty so that message 19's equals check has a non-null value even if the login reply
     * has not arrived yet.
     */
    public String fusertype = "";
    /**
     * Set only by a tap on the advert; it is read on the next TICK, so the web view can open up to
     * a second after the tap.
     */
    private boolean isadv = false;
    private RemoteAccess remoteAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        remoteAccess = new RemoteAccess(this);
        AppContext.getInstance().addActivity(this);
        config = getSharedPreferences("Config", MODE_PRIVATE);
        token1 = config.getString("token", "");
        fuserid1 = config.getString("fuserid", "");
        sharedPreferences = getSharedPreferences("ccc", MODE_PRIVATE);
        // The editor belongs to "Config", not to the "ccc" preferences opened just above.
        editor = config.edit();
        sharedPreferences.getInt("guidePageVer", 0);
        indexFlag = 0;
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_code_ver = (TextView) findViewById(R.id.tv_code_ver);
        iv_splash = (ImageView) findViewById(R.id.iv_sp);
        skip = (TextView) findViewById(R.id.skip);
        // Shows the starting value, "3秒跳过", before the first tick.
        skip.setText(time + "秒跳过");
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        GlobalData._deviceToken = "";
        View rootView;
        // 初始化xml对应的view
        rootView = findViewById(R.id.ll_splash);
        //创建旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.
                RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Rotation and scale have zero duration, so they jump straight to their end state; only
        // the 2000 ms alpha fade is visible.
        rotateAnimation.setDuration(0);// 动画时间
        rotateAnimation.setFillAfter(true);// 保持动画结束时的状态
        // 创建缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.
                RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(0);// 动画时间
        scaleAnimation.setFillAfter(true);// 保持动画结束时的状态
        // 渐变动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(2000);// 时间
        alphaAnimation.setFillAfter(true);// 状态
        // 组合动画
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        // 设置动画监听
        set.setAnimationListener(mListener);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 停止倒计时，避免再次跳转
                handler.removeMessages(TICK);
                // Message 19 is sent with no delay, so a skip tap leaves at once, even while
                // network calls are still running.
                handler.sendEmptyMessage(19);
            }
        });

        // The fade, the first tick one second later and both network requests all start together;
        // replies arrive asynchronously and can come before or after the countdown ends.
        rootView.startAnimation(set);
        handler.sendEmptyMessageDelayed(TICK, 1000);
        getlogin();
        getBootPage();
    }

    /**
     * Builds a login request from the stored phone, password and device UUID. On success it
     * commits token and fuserid to "Config" and records the user type; errors are ignored, so the
     * countdown still leaves the screen.
     */
    public void getlogin() {
        SheBeiID sheebeiid = new SheBeiID(AdvertisingActivity.this);
        UUID deviceUuid = sheebeiid.getDeviceUuid();
        CompanyUserLoginReqData companyUserLogin = new CompanyUserLoginReqData();
        companyUserLogin.setFusername(config.getString("phone", ""));
        companyUserLogin.setFpassword(config.getString("password", ""));
        companyUserLogin.setDeviceId(deviceUuid.toString());
        ismain = true;
        new Model().companyUserLogin(AdvertisingActivity.this, companyUserLogin, new
                OnLoadComBackListener() {
            private CompanyUserLoginResqData respdata;

            @Override
            public void onSuccess(Object t) {
                respdata = com.alibaba.fastjson.JSONObject.parseObject(t.toString(),
                        CompanyUserLoginResqData.class);
                // String concatenation turns a null token or id into the text "null" before it is
                // stored; commit writes synchronously.
                config.edit().putString("token", respdata.getToken() + "").commit();
                config.edit().putString("fuserid", respdata.getFuserid() + "").commit();
                fusertype = respdata.getFuserType();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 广告接口
     */
    public void getBootPage() {
        SheBeiID sheebeiid = new SheBeiID(AdvertisingActivity.this);
        sheebeiid.getDeviceUuid();
        CompanyUserLoginReqData getAdvPageDataReqData = new CompanyUserLoginReqData();
        // Asks for boot-page adverts of type "1"; the request reuses the login request class.
        getAdvPageDataReqData.setFtype("1");
        ismain = true;
        new Model().getBootPage(AdvertisingActivity.this, getAdvPageDataReqData, new
                OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object t) {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(t.toString());
                        // Glide loads picUrl into the splash image and shows R.drawable.splash if
                        // the load fails.
                        Glide.with(AdvertisingActivity.this).load(jsonObject.getString("picUrl")).error(R.drawable.splash).into(iv_splash);
                        url = jsonObject.getString("fjumpUrl");
                        title = jsonObject.getString("ftitle");
                        iv_splash.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // url is read when the image is tapped, so only a non-empty
                                // fjumpUrl makes a tap count.
                                if (!(url == null || url.length() == 0 || url.equals(""))) {
                                    isadv = true;
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    // 动画监听
    private Animation.AnimationListener mListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * Message codes: TICK (18) is a countdown tick, 19 leaves the splash, and 5 carries an int
     * progress value in obj.
     */
    private static final int TICK = 18;
    /**
     * A Handler built with no arguments uses the looper of the creating thread, so these messages
     * run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TICK:
                    // Trace with time = 3: ticks at 1 s, 2 s and 3 s show 2, 1 and 0, and the
                    // third tick sends 19. The screen leaves about three seconds after onCreate.
                    time--;
                    skip.setText(time + "秒跳过");
                    // The advert branch does not post another TICK, which ends the countdown.
                    if (isadv) {
                        Intent intent = new Intent(AdvertisingActivity.this, AdvertisingWebview.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title",title);
                        startActivity(intent);
                        finish();
                    }else{
                        if (time == 0) {
                            handler.sendEmptyMessage(19);
                        } else {

                            handler.sendEmptyMessageDelayed(TICK, 1000);
                        }
                    }

                    break;
                case 19:
                    if (ismain) {
                        // No stored user id means a logged-out user; both branches finish the
                        // splash so that Back does not return to it.
                        if (GlobalData.userId==null||GlobalData.userId.equals("")) {
                            AppContext.ActivityStartIntent(AdvertisingActivity.this, MainTwoActivity.class);
                            finish();
                        } else {
                            // For a logged-in user, every type opens MainTwoActivity.
                            if (fusertype.equals("") || fusertype.equals("0")) {
                                AppContext.ActivityStartIntent(AdvertisingActivity.this, MainTwoActivity.class);
                                finish();
                            } else {
                                AppContext.ActivityStartIntent(AdvertisingActivity.this, MainTwoActivity.class);
                                finish();
                            }
                        }
                    } else {
                        finish();
                    }

                    break;
                case 5:
                    // obj must hold an Integer; the cast unboxes it and throws if obj is null or
                    // another type.
                    int loading = (int) msg.obj;
                    my_progress.setProgress(loading);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 获取设备UUID
     * @return deviceId
     */
    public String getDeviceId_2() {
        String deviceId = "";
        if (this != null) {
            final SharedPreferences prefs = this.getSharedPreferences(
                    "device_id.xml", MODE_PRIVATE);
            deviceId = prefs.getString("deviceId", null);
            if (deviceId != null) {
                UUID uuid = null;
                // Parsing throws IllegalArgumentException if the stored text is not in UUID form;
                // the parsed value is not kept.
                uuid = UUID.fromString(deviceId);

            } else {
                final String androidId = Settings.Secure.getString(
                        this.getContentResolver(), Settings.Secure.ANDROID_ID);
                UUID uuid;
                try {
                    // Any ANDROID_ID other than this fixed value is hashed into a name-based (type
                    // 3) UUID, so the same input always gives the same id.
                    if (!"9774d56d682e549c".equals(androidId)) {
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                    } else {
                        final String deviceId1 = ((TelephonyManager) this
                                .getSystemService(TELEPHONY_SERVICE)).getDeviceId();
                        uuid = deviceId1 != null ? UUID
                                .nameUUIDFromBytes(deviceId1.getBytes("utf8")) : UUID
                                .randomUUID();
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported on Java, so this checked exception is only
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }
                deviceId = uuid.toString();

                prefs.edit().putString("deviceId", deviceId).commit();
            }
        }
        return deviceId;
    }
}
