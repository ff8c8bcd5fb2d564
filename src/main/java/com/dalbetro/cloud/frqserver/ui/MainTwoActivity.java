/*
 * Runs the app's main screen: five bottom tabs switch between a WebView that shows recommendation
 * pages and fragments hosted in the server_fragnent container. A JavaScript bridge lets web pages
 * open other activities, dial numbers and check location, and page loads get the stored
 * credentials injected into them. Work that must touch views is sent to a main-thread Handler as
 * numbered messages: tab highlighting, the unread chat count, and download progress. On creation
 * the screen binds a UDP service, registers the push ID with the server and checks for a newer
 * APK, which it can download and hand to the package installer. Tab state lives in the static
 * clickItem, in index_page (the selected view id) and in current_fragment.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.activity.MyServerActivity;
import com.dalbetro.cloud.frqserver.activity.QuickQuestionActivity;
import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.bean.req.req.CheckVersionReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.Registratio;
import com.dalbetro.cloud.frqserver.bean.req.resp.CheckVersionRespData;
import com.dalbetro.cloud.frqserver.broadcast.MyBoardcastListener;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.domain.Page;
import com.dalbetro.cloud.frqserver.fragment.FinancialMainFragment;
import com.dalbetro.cloud.frqserver.fragment.MineFragment;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.server.MyServiceConnection;
import com.dalbetro.cloud.frqserver.util.BadgeUtil;
import com.dalbetro.cloud.frqserver.util.GetPathUtils;
import com.dalbetro.cloud.frqserver.util.LocationUtil;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As MyBoardcastListener it receives chatNum calls after onCreate stores it in
 * Constant.myBoardcast. Its RemoteAccessCallbackInterface callbacks have empty bodies.
 */
public class MainTwoActivity extends FragmentActivity implements
        RemoteAccessCallbackInterface,MyBoardcastListener{
    /**
     * Position (0..4) of the highlighted tab. It is static, so the value outlives a single
     * activity instance, and onResume reads it to restore tab 3. No path assigns 2, because the
     * centre tab opens a separate activity.
     */
    public static int clickItem=0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. onResume backdates
     * it so the next press always shows the toast first.
     */
    private long exitTime;
    private long chickLong;
    private View update_layout;
    private View loadding_log;
    private ProgressBar my_progress;
    private Context mContext;
    /**
     * View id of the selected navigation TextView, compared in onClickListener so repeat taps are
     * ignored. The initial 0 differs from every generated resource id, so the first programmatic
     * click in onCreate always goes through.
     */
    private int index_page;
    private TextView immediately;
    private TextView jindu;
    private String versions;
    private SwipeRefreshLayout sw_layout;
    private LinearLayout up_date;
    private String apkUrl;
    private TextView later;
    private TextView description;
    /**
     * Callback for touch events. Implementations are held in myTouchListeners through the register
     * and unregister methods below.
     */
    public interface MyTouchListener{
        public boolean onTouchEvent(MotionEvent event);
    }
    public WebView webview;

    /**
     * ArrayList allows duplicates, so registering the same listener twice stores it twice, and one
     * unregister call removes only the first copy.
     */
    public void registerMyTouchListener(MyTouchListener listener){
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener){
        myTouchListeners.remove(listener);
    }
    /**
     * Message code 256 for loading a Page into the WebView. It sits apart from the small codes 5,
     * 18 and 19 that the handler also switches on.
     */
    private final int GoPanel = (1<<8);

    /**
     * Icons for unselected tabs, indexed by tab position. The order must match navigationText and
     * itemImageOn.
     */
    private final int[] itemImageNormal = new int[]{
            R.drawable.icon_zy,
            R.drawable.xcj_gray,
            R.drawable.icon_tw,
            R.drawable.icon_wdfw,
            R.drawable.icon_grzx
    };

    /**
     * Icons for selected tabs, in the same order. The centre entry is the same drawable as in the
     * normal set, so tab 2 looks the same whether or not it is selected.
     */
    private final int[] itemImageOn = new int[]{
            R.drawable.icon_zya,
            R.drawable.xcj,
            R.drawable.icon_tw,
            R.drawable.icon_wdfwa,
            R.drawable.icon_grzxa,
    };
    /**
     * Five minutes in milliseconds: 5*60*1000 = 300000.
     */
    private static long TIME_CHECK=5*60*1000;
    private Fragment current_fragment;
    /**
     * Field initializers run in textual order, so this line must stay below itemImageNormal, and
     * the arrays sized from it must stay below it. Here it evaluates to 5.
     */
    private final int ITEM_COUNT = itemImageNormal.length;
    private MyServerActivity myServerActivity;
    private View server_tab;
    private TextView person_num;
    private TextView chat_num;
    private String token;
    private String fuserid;
    private String phone;
    private Drawable[] drawable_c = new Drawable[ITEM_COUNT];
    private Drawable[] drawable_n  = new Drawable[ITEM_COUNT];
    /**
     * The starting 70 is overwritten with a pixel dimension in onCreate and again for every tab in
     * setClickItem.
     */
    private int IMAGE_SIZE =70;
    private TextView[] navigationText = new TextView[ITEM_COUNT];
    private SharedPreferences sharedPreferences;
    private FinancialMainFragment mainFrangment;
    private MineFragment mine_fragment;
    private FinancialMainFragment financialMainFragment;
    /**
     * Overwritten with the failing URL whenever the WebView reports a load error.
     */
    private String pageIndex = "index.html";
    private TextView text_next;
    private ImageView image_left;
    private TextView text_title;
    private View share_item_include;
    /**
     * Read from the "assetsCopy" preference in onCreate, with 0 when the key is absent.
     */
    private Long assetsCopy;
    Window window;
    private List<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();
    /**
     * Handles taps on the five tabs, and is also called directly from onCreate, onResume and
     * exitToast. Each case updates clickItem and the icons, then chooses whether the WebView or
     * the fragment container is visible.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onClick(View v) {
            // Kept so a tab that needs login can put the selection back to where it was before the
            // tap.
            int saveId = index_page;
            // A tap on the already selected tab does nothing, so its page or fragment is not
            // reloaded.
            if(index_page != v.getId()){
                index_page = v.getId();
                switch (v.getId()) {
                    case R.id.nav_11:
                        clickItem = 0;
                        // setClickItem makes the WebView visible and the container invisible, so
                        // the visibility lines after it must stay after it or they are undone.
                        setClickItem(0);
                        server_tab.setVisibility(View.VISIBLE);
                        webview.setVisibility(View.INVISIBLE);
                        startFragmentAdd(mainFrangment);
                        break;
                    case R.id.nav_12:
                        clickItem = 1;
                        setClickItem(1);
                        server_tab.setVisibility(View.GONE);
                        webview.setVisibility(View.VISIBLE);
                        // The recommendation page is reloaded on every switch to this tab, not
                        // restored from before.
                        webview.loadUrl(UrlParser.Key_ydCompanytopRecommendedhtml);
                        break;
                    case R.id.nav_13:
                        // With no stored userId the tap is undone and the login screen opens
                        // instead.
                        if(GlobalData.userId ==null || GlobalData.userId.equals("")){
                            index_page=saveId;
                            AppContext.ActivityStartIntent(MainTwoActivity.this, TwoLoginActivity.class);
                        }else{
                            // Setting -1 instead of nav_13 means that after the question screen
                            // closes, the next tap on any tab, nav_13 included, is processed.
                            // clickItem is left alone, so the highlight stays on the previous tab.
                            index_page = -1;
                            Intent intent =new Intent();
                            intent.putExtra("pageName","快速提问");
                            intent.setClass(MainTwoActivity.this, QuickQuestionActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                        break;
                    case R.id.nav_14:
                        // Same login gate as the centre tab, but when logged in it switches to the
                        // service fragment.
                        if(GlobalData.userId ==null || GlobalData.userId.equals("")){
                            index_page=saveId;
                            AppContext.ActivityStartIntent(MainTwoActivity.this, TwoLoginActivity.class);
                        }else{
                            clickItem = 3;
                            setClickItem(3);
                            server_tab.setVisibility(View.VISIBLE);
                            webview.setVisibility(View.INVISIBLE);
                            startFragmentAdd(myServerActivity);
                        }
                        break;
                    case R.id.nav_15:
                        clickItem = 4;
                        setClickItem(4);
                        webview.setVisibility(View.INVISIBLE);
                        server_tab.setVisibility(View.VISIBLE);
                        startFragmentAdd(mine_fragment);
                        break;
                }
            }
        }
    };
    /**
     * Built while the activity is being constructed on the main thread, so its messages are
     * handled on the UI thread. Bridge calls and broadcast callbacks post here so they can safely
     * touch views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GoPanel:
                    // For GoPanel, msg.obj must be a Page. Its position selects the highlight and
                    // its file name is appended to the local H5 path.
                    Page p = (Page) msg.obj;
                    setClickItem(p.getPosition());
                    webview.loadUrl(GetPathUtils.getH5Path(mContext)+p.getFileName());
                    break;
                // Sent by the bridge's click(). It only highlights tab 4 and does not switch the
                // visible content.
                case 18:
                    setClickItem(4);
                    break;
                case 19:
                    // Sent by chatNum. It recounts unread messages over every conversation; for
                    // example, 3 unread in one and 2 in another shows "5".
                    Map<String, EMConversation> conversationMap= EMClient.getInstance().chatManager().getAllConversations();
                    int sum=0;
                    for(Map.Entry<String, EMConversation> entry:conversationMap.entrySet()){
                       EMConversation conversation = EMClient.getInstance().chatManager().getConversation(entry.getKey(), EaseCommonUtils.getConversationType(1),true);
                        // Lookups that return null are skipped, so they add nothing to the sum.
                        if(conversation != null){
                            sum+=conversation.getUnreadMsgCount();
                        }
                    }
                    if(sum>0){
                        chat_num.setVisibility(View.VISIBLE);
                        chat_num.setText(sum+"");
                    }else{
                        chat_num.setVisibility(View.GONE);
                     // 根据情况，选择隐藏
                    }
                    // The launcher badge gets the same total, so a sum of 0 clears it.
                    BadgeUtil.setBadgeCount(AppContext.context, sum, R.drawable.icon);
                    break;
                case 5:
                    // msg.obj holds the downloaded byte count as a boxed Integer. The progress
                    // bar's maximum is the total byte count, set in onLoading.
                    int current=(int)msg.obj;
                    my_progress.setProgress(current);
                    break;
            }
        }
    };

    private class MyWebChromeClient extends WebChromeClient{
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, UrlParser.BASE_URL_ONLINE_FOR_HTML.startsWith(origin + "/"), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * The order matters here: credentials are read from preferences before any page loads, and
     * setContentView must come before the findViewById calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Publishes this instance through static fields so other classes can reach the main screen
        // and its broadcast listener.
        GlobalData._mainActivity = this;
        AppContext.getInstance().addActivity(this);
        Constant.myBoardcast=this;
        // The "Config" preferences hold fuserid, token, phone, userId, password, Mainboolean and
        // assetsCopy, all of which this class reads.
        sharedPreferences = getSharedPreferences("Config",MODE_PRIVATE);
        fuserid=sharedPreferences.getString("fuserid","");
        token=sharedPreferences.getString("token","");
        phone=sharedPreferences.getString("phone","");
        BadgeUtil.resetBadgeCount(this,R.drawable.icon);
        // An empty userId means logged out. Every login check in this class tests for null or "".
        GlobalData.userId = sharedPreferences.getString("userId", "");
        // Binds through the shared connection object. exitToast unbinds the same object before
        // finishing.
        bindService(new Intent(this, com.dalbetro.cloud.frqserver.server.UDPService.class), MyServiceConnection.getInstance().getServiceConnection(), BIND_AUTO_CREATE);
        window=getWindow();
        setContentView(R.layout.activity_maintwo);
        AppContext.getInstance().addActivity(this);
        webview= (WebView)findViewById(R.id.webViewPage);
        server_tab=findViewById(R.id.server_fragnent);
        chat_num = (TextView)findViewById(R.id.chat_num);
        person_num =(TextView)findViewById(R.id.person_num);
        text_title=(TextView)findViewById(R.id.text_title);
        text_next=(TextView)findViewById(R.id.text_next);
        image_left=(ImageView)findViewById(R.id.image_left);
        sw_layout=(SwipeRefreshLayout)findViewById(R.id.sw_layout);
        // 0 equals SwipeRefreshLayout.LARGE, which selects the bigger spinner.
        sw_layout.setSize(0);
        sw_layout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        sw_layout.setProgressBackgroundColor(R.color.white);
        Log.e("hhhhh", PushServiceFactory.getCloudPushService().getDeviceId());
        // Pull-to-refresh reloads the recommendation page and hides the spinner after a fixed 1200
        // ms, whether or not the page has finished loading.
        sw_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                webview.loadUrl(UrlParser.Key_ydCompanytopRecommendedhtml);
                Random rm = new Random() ;
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        // 隐藏刷新进度条
                        sw_layout.setRefreshing(false);

                    }
                }, 1200);
            }
        });
        update_layout=findViewById(R.id.update_layout);
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        update_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        description=(TextView)update_layout.findViewById(R.id.description);
        immediately=(TextView)update_layout.findViewById(R.id.immediately);
        loadding_log=findViewById(R.id.loadding_log);
        jindu=(TextView)loadding_log.findViewById(R.id.jindu);
        my_progress=(ProgressBar)loadding_log.findViewById(R.id.my_progress);
        // Only reachable after UpdateYida has shown the prompt, which is also where apkUrl and
        // versions get set. The file is written as "yida" plus the version code plus ".apk" in
        // external storage; for example, versions "22" gives yida22.apk.
        immediately.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                update_layout.setVisibility(View.GONE);
                loadding_log.setVisibility(View.VISIBLE);
                // 调用dowload方法，下载（传入下载路径和目标路径）
                // 本地sd卡的路径
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    FinalHttp finalhttp = new FinalHttp();
                    finalhttp.download(apkUrl, Environment
                                    .getExternalStorageDirectory().getAbsolutePath()
                                    + "/yida"
                                    + versions + ".apk", new AjaxCallBack<File>() {
                                @Override
                                public void onFailure(Throwable t, int errorNo,
                                                      String strMsg) {
                                    // 下载失败
                                    t.printStackTrace();
                                    loadding_log.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(),
                                            "下载失败", Toast.LENGTH_SHORT).show();
                                    super.onFailure(t, errorNo, strMsg);
                                }

                                @Override
                                public void onLoading(long count, long current) {
                                    // 下载中
                                    super.onLoading(count, current);
                                    // Computed in long arithmetic before the cast, so large files
                                    // do not overflow; for example, 512000 of 2048000 bytes gives
                                    // 25. The text label is set directly, while the bar is updated
                                    // through handler message 5.
                                    int percent = (int) (current * 100 / count);
                                    my_progress.setMax((int) count);
                                    jindu.setText(percent + "%");
                                    Message message=new Message();
                                    message.what=5;
                                    message.obj=(int)current;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onSuccess(File t) {
                                    // 下载成功
                                    super.onSuccess(t);
                                    installAPK(t);
                                }

                                // Hides the progress overlay, then opens the downloaded file with
                                // the package-archive MIME type so the system installer takes
                                // over.
                                private void installAPK(File t) {
                                    loadding_log.setVisibility(View.GONE);
                                    Intent intent = new Intent();
                                    // 执行动作
                                    intent.setAction(Intent.ACTION_VIEW);
                                    // 执行的数据类型
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // 自动安装apk
                                    intent.setDataAndType(Uri.fromFile(t),
                                            "application/vnd.android.package-archive");
                                    startActivity(intent);
                                }
                            });
                } else {
                    // With no mounted external storage there is nowhere to save the file, so the
                    // progress overlay is hidden and a toast is shown.
                    loadding_log.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "没有sdcard，请安装上在试",
                            Toast.LENGTH_SHORT).show();
                }


            }
        });
        later=(TextView)update_layout.findViewById(R.id.later);
        later.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the prompt only. It appears again the next time UpdateYida finds a newer
                // version code.
                update_layout.setVisibility(View.GONE);
            }
        });
        text_next.setVisibility(View.GONE);
        image_left.setVisibility(View.GONE);
        text_title.setText("热门服务");
        Intent intent1=getIntent();
        share_item_include=findViewById(R.id.share_item_include);
        // Seeds IMAGE_SIZE with the normal tab icon size before setClickItem recalculates it per
        // tab.
        IMAGE_SIZE = getResources().getDimensionPixelSize(R.dimen.negative_image);
        // Settings are applied before the first loadUrl, so the first page already runs with
        // JavaScript and DOM storage enabled.
        initWebViewSettings();

        // The index of each entry is the tab position used by setClickItem and by the icon arrays.
        navigationText[0] = (TextView) findViewById(R.id.nav_11);
        navigationText[1] = (TextView) findViewById(R.id.nav_12);
        navigationText[2] = (TextView) findViewById(R.id.nav_13);
        navigationText[3] = (TextView) findViewById(R.id.nav_14);
        navigationText[4] = (TextView) findViewById(R.id.nav_15);

        for (int i = 0; i < navigationText.length; i++) {
            navigationText[i].setOnClickListener(onClickListener);
        }
        // Each fragment is created once and reused, because startFragmentAdd hides and shows them
        // instead of replacing them.
        myServerActivity=new MyServerActivity();
        mainFrangment=new FinancialMainFragment();
        mine_fragment =new MineFragment();
        financialMainFragment =new FinancialMainFragment();
        setClickItem(0);

        // Pages reach the bridge as the global JavaScript object JsInterFace, for example
        // JsInterFace.go(file, title).
        webview.addJavascriptInterface(new JsInterFace(MainTwoActivity.this), "JsInterFace");
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The app's own pages stay in this WebView, and any other URL goes to an external
                // app through ACTION_VIEW. Returning true stops the WebView from loading the URL a
                // second time.
                if (UrlParser.isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every load the page's getUserIdToken function receives credentials. The
                // app's own pages get them only when logged in, for example
                // {"fphone":"...","userId":"...","token":"..."}, and the userId key carries
                // fuserid. All other pages get empty userId and token.
                if(UrlParser.isOwnPage(url) && !(GlobalData.userId ==null || GlobalData.userId.equals(""))){
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("fphone",phone+"");
                        jsonObject.put("userId",fuserid+"");
                        jsonObject.put("token",token+"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    webview.loadUrl("javascript:getUserIdToken("+jsonObject.toString()+")");
                }else{
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("userId","");
                        jsonObject.put("token","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    webview.loadUrl("javascript:getUserIdToken("+jsonObject.toString()+")");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageIndex = failingUrl;
            }
        });
        webview.setWebChromeClient(new MyWebChromeClient());

        assetsCopy=sharedPreferences.getLong("assetsCopy", 0);
        // index_page is still 0 here, so this call goes through: it highlights tab 0 and shows
        // mainFrangment. The WebView load on the next line happens behind it while the WebView is
        // invisible.
        onClickListener.onClick(navigationText[0]);
        webview.loadUrl(UrlParser.Key_ydCompanytopRecommendedhtml);


        // The push ID is registered anonymously when logged out, and with the stored credentials
        // otherwise.
        if(GlobalData.userId ==null || GlobalData.userId.equals("")){
            isregist(true);
        }else{
            isregist(false);
        }
        // 更新版本
        UpdateYida();
    }


    /**
     * Sends the push SDK's registration ID to the server. fuserid and token are re-read from
     * preferences only in the logged-in case. Both the success and error results are ignored.
     */
    public void isregist(Boolean anonymous) {
        Registratio reqData = new Registratio();
        if(!anonymous){
            sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
            fuserid = sharedPreferences.getString("fuserid", "");
            token = sharedPreferences.getString("token", "");
            reqData.setFuserid(fuserid);
            reqData.setToken(token);
        }
        reqData.setRegistId(JPushInterface.getRegistrationID(this));
        new Model().companyPushBind(this,reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    /**
     * Sends the installed version code and stored credentials. The server response decides whether
     * the update prompt appears.
     */
    public  void UpdateYida(){
        int currentVersion = AppContext.getVersionCode(MainTwoActivity.this);// 获得当前的版本
        CheckVersionReqData reqData =new CheckVersionReqData();
        reqData.setFtype("企业端");
        reqData.setFuserid(sharedPreferences.getString("fuserid",""));
        reqData.setToken(sharedPreferences.getString("token",""));
        reqData.setNumCode(currentVersion+"");
        new Model().checkVersion(MainTwoActivity.this, reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                CheckVersionRespData respData = com.alibaba.fastjson.JSONObject.parseObject(msg.toString(),CheckVersionRespData.class);
                int currentVersion = AppContext.getVersionCode(MainTwoActivity.this);// 获得当前的版本
                // The prompt appears when either minVersion or numCode is greater than the
                // installed code. For example, installed 20 with minVersion "18" and numCode "22"
                // shows it, because 22 > 20. Both fields must be decimal strings, since
                // Integer.parseInt throws on anything else.
                if(!TextUtils.isEmpty(respData.getMinVersion()) || !TextUtils.isEmpty(respData.getNumCode())){
                    if((!TextUtils.isEmpty(respData.getMinVersion()) && Integer.parseInt(respData.getMinVersion())>currentVersion) || (!TextUtils.isEmpty(respData.getNumCode()) && Integer.parseInt(respData.getNumCode())>currentVersion)){
                        // versions always takes numCode, even when only minVersion triggered the
                        // prompt, and it names the file that the download button saves.
                        versions=respData.getNumCode();
                        apkUrl=respData.getFurl();
                        update_layout.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(respData.getDescription())){
                            description.setText(""+respData.getDescription());
                        }
                    }
                }
            }
            @Override
            public void onError(String msg) {

            }
        });


    }


    /**
     * Turns on JavaScript, DOM storage, file access and geolocation, and blocks universal access
     * from file URLs. Geolocation decisions are stored under the app's private "database"
     * directory.
     */
    private void initWebViewSettings() {
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setDomStorageEnabled(true);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webview.getSettings().setGeolocationDatabasePath(dir);
        webview.getSettings().setGeolocationEnabled(true);
    }


    /**
     * Remote-access results are not used by this screen, so both callbacks are left empty.
     */
    @Override
    public void onRemoteAccessResult(String url, RemoteAccessResult remoteAccessResult) {

    }

    @Override
    public void onRemoteAccessFile(String url, String fileId, String storagePath) {

    }

    private class JsInterFace {
        Context mContext;

        JsInterFace(Context mContext){
            this.mContext=mContext;
        }

        @JavascriptInterface
        public void showToast(String msg){
            Toast toast=Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT);
            toast.show();
        }

        /**
         * Opens PageActivity with a Page carrying the file name and title. The title is also used
         * as the log tag.
         */
        @JavascriptInterface
        public void go(String fileName, String title){
            Log.v(title,fileName);
            Intent intent =new Intent();
            intent.setClass(MainTwoActivity.this, PageActivity.class);
            Page page=new Page();
            page.setFileName(fileName);
            page.setTitle(title);
            intent.putExtra("page", page);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        /**
         * Like go, but opens ThirdpartyPageActivity and also passes the id as the Page's titleId.
         */
        @JavascriptInterface
        public void goThree(String fileName,String title,String id){
            Intent intent =new Intent();
            intent.setClass(MainTwoActivity.this, ThirdpartyPageActivity.class);
            Page page=new Page();
            page.setTitleId(id);
            page.setFileName(fileName);
            page.setTitle(title);
            intent.putExtra("page", page);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        /**
         * Passes the four strings to PageSubcategoryActivity as separate extras rather than in a
         * Page.
         */
        @JavascriptInterface
        public void goSubcategory(String id,String txt,String pic,String type){
            Intent intent =new Intent();
            intent.setClass(MainTwoActivity.this, PageSubcategoryActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("txt", txt);
            intent.putExtra("pic", pic);
            intent.putExtra("type", type);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        @JavascriptInterface
        public void closeAsuiDialog(){
        }

        @JavascriptInterface
        public void openAsuiDialog(){
            Log.v("ausiDialog","open");

        }

        /**
         * The Page attached here is never read, because the handler's case 18 ignores msg.obj.
         */
        @JavascriptInterface
        public void click(){
            Message msg = new Message();
            msg.what=18;
            Page p=new Page();
            msg.obj=p;
            handler.sendMessage(msg);
        }


        @JavascriptInterface
        public boolean location(){
            boolean flag=false;
            if(LocationUtil.isOPen(MainTwoActivity.this)){
                flag=true;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainTwoActivity.this);
                builder.setCancelable(false);
                builder.setMessage("需要手动开启定位权限或者服务 ,才能使用定位功能");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    }
                });
                builder.show();
            }
            return flag;
        }

        @JavascriptInterface
        public void startPhone(String num){
            if (ContextCompat.checkSelfPermission(MainTwoActivity.this,
                    android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(MainTwoActivity.this,
                        android.Manifest.permission.CALL_PHONE)) {
                    // for requestPermissions not granted to request user to grant
                    AlertDialog dialog = new AlertDialog.Builder(MainTwoActivity.this).create();
                    dialog.setMessage("需要授予拨打电话的权限 ,才能使用该功能");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(MainTwoActivity.this,
                                            new String[]{android.Manifest.permission.CALL_PHONE},
                                            100);
                                }
                            });
                    dialog.show();
                } else {
                    ActivityCompat.requestPermissions(MainTwoActivity.this,
                            new String[]{android.Manifest.permission.CALL_PHONE}, 100);
                }
            } else {
                // requestPermissions has been granted: the dialer shows the number for the user to call
                Intent intent =new Intent();
                // ACTION_DIAL only fills in the number in the dialer. The user still places the
                // call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+num));
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }

        @JavascriptInterface
        public void gotoActivity(String pageTitle,String pathUrl){

            if(pathUrl.contains("http")){
                Intent intent =new Intent();
                intent.setClass(MainTwoActivity.this, ThirdpartyPageActivity.class);
                Page page=new Page();
                page.setFileName(pathUrl);
                page.setTitle(pageTitle);
                page.setShareType("4");
                intent.putExtra("page", page);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }else{
                Intent intent =new Intent();
                intent.setClass(MainTwoActivity.this, ThirdpartyPageActivity.class);
                Page page=new Page();
                page.setFileName("file:///android_asset/apps/frqappzj/www/"+pathUrl);
                page.setTitle(pageTitle);
                page.setShareType("4");
                intent.putExtra("page", page);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }

        @JavascriptInterface
        public void gotoArticle(String pageTitle,String pathUrl,String articleId){
            if(pathUrl.contains("http")){
                Intent intent =new Intent();
                intent.setClass(MainTwoActivity.this, ThirdpartyPageActivity.class);
                Page page=new Page();
                page.setTitleId(articleId);
                page.setFileName(pathUrl);
                page.setTitle(pageTitle);
                page.setShareType("1");
                intent.putExtra("page", page);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }else{
                Intent intent =new Intent();
                intent.setClass(MainTwoActivity.this, ThirdpartyPageActivity.class);
                Page page=new Page();
                page.setTitleId(articleId);
                page.setFileName("file:///android_asset/apps/frqappzj/www/"+pathUrl);
                page.setTitle(pageTitle);
                page.setShareType("1");
                intent.putExtra("page", page);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }


        @JavascriptInterface
        public void gotoHtmlPage(String pageurl){
            if(pageurl.contains("http")){
                Intent intent =new Intent();
                intent.setClass(MainTwoActivity.this, ThirdpartyPageActivity.class);
                Page page=new Page();
                page.setFileName(pageurl);
                page.setTab(true);
                intent.putExtra("page", page);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }else{
                Intent intent =new Intent();
                intent.setClass(MainTwoActivity.this, ThirdpartyPageActivity.class);
                Page page=new Page();
                page.setFileName("file:///android_asset/apps/frqappzj/www/"+pageurl);
                page.setTab(true);
                intent.putExtra("page", page);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }

    }


    @Override
    public void chatNum(){
        handler.sendEmptyMessage(19);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: // 拨打电话权限
                // An empty grantResults array means the request was cancelled, and it is treated
                // like a denial. A grant shows nothing here.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast(MainTwoActivity.this, "未获得权限", Toast.LENGTH_LONG);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * Besides recolouring the tabs, this resets visibility to show the WebView. Callers that want
     * the fragment container must set visibility after calling it. Drawables are reloaded on every
     * call, and tab 2 uses the larger centre-icon size.
     */
    public void setClickItem(int position) {
        server_tab.setVisibility(View.INVISIBLE);
        webview.setVisibility(View.VISIBLE);
        for (int i = 0; i < ITEM_COUNT; i++) {
            drawable_c[i] = getResources().getDrawable(itemImageOn[i]);
            drawable_n[i] = getResources().getDrawable(itemImageNormal[i]);
            if (i == 2) {
                IMAGE_SIZE = getResources().getDimensionPixelSize(R.dimen.negative_center_image);
            } else {
                IMAGE_SIZE = getResources().getDimensionPixelSize(R.dimen.negative_image);
            }
            drawable_c[i].setBounds(0, 0, IMAGE_SIZE, IMAGE_SIZE);
            drawable_n[i].setBounds(0, 0, IMAGE_SIZE, IMAGE_SIZE);


            if (i == position) {
                navigationText[i].setCompoundDrawables(null, drawable_c[i], null, null);
                navigationText[i].setTextColor(getResources().getColor(R.color.tabcolor));
            } else {
                navigationText[i].setCompoundDrawables(null, drawable_n[i], null,
                        null);
                navigationText[i].setTextColor(getResources().getColor(R.color.all_black));
            }

        }
    }
    /**
     * The first call only adds the fragment and records it. After that, current_fragment equals
     * the argument, so the second branch is skipped and each call commits exactly one transaction.
     * Later calls hide the current fragment, then add the new one or show it if already added.
     */
    private void startFragmentAdd(Fragment mfragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // 判断当前是否为空
        if (current_fragment == null) {
            fragmentTransaction.add(R.id.server_fragnent, mfragment)
                    .commit();
            // 把当前的显示的fragment指向
            current_fragment = mfragment;
        }
        // 判断当前的fragment不等于要显示的就显示要显示的。
        if (current_fragment != mfragment) {
            // isAdded()用于判断fragment是否已添加
            if (!mfragment.isAdded()) {
                fragmentTransaction.hide(current_fragment)
                        .add(R.id.server_fragnent, mfragment)
                        .commit();
            } else {
                // 把当前页面隐藏，显示要显示的
                fragmentTransaction.hide(current_fragment)
                        .show(mfragment).commit();
            }
            current_fragment = mfragment;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Logs the chat client back in only when it is disconnected, has no earlier session, and
        // both phone and password are stored.
        if(!EMClient.getInstance().isConnected()) {
            if (!EMClient.getInstance().isLoggedInBefore() && !sharedPreferences.getString("phone", "").equals("") && !sharedPreferences.getString("password", "").equals("")) {
                AppContext.huanxinLogin(sharedPreferences.getString("phone", ""), sharedPreferences.getString("password", ""), "", "", sharedPreferences.getString("userId", ""));
            }
        }
        InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Restores the service tab after another screen. For example, on tab 3 the user opens the
        // question screen (index_page becomes -1); on return, nav_14 no longer matches index_page,
        // so the click shows the service fragment again.
        if(clickItem == 3) {
            onClickListener.onClick(navigationText[clickItem]);
        }
        // A one-shot flag from preferences forces the service tab and is cleared straight away, so
        // it acts only once. index_page is not changed.
        if (sharedPreferences.getBoolean("Mainboolean", false)) {
            clickItem = 3;
            setClickItem(3);
            server_tab.setVisibility(View.VISIBLE);
            webview.setVisibility(View.INVISIBLE);
            startFragmentAdd(myServerActivity);
            sharedPreferences.edit().putBoolean("Mainboolean", false).commit();
        }

        // Backdating by 2001 ms makes the next back press exceed the 2000 ms window, so the toast
        // always comes before any exit.
        exitTime = System.currentTimeMillis()-2001;
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /*返回按钮事件监听*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the share overlay is visible, any key only hides it. Back is handled only when the
        // overlay is hidden, and false is always returned.
        if(share_item_include.getVisibility() == View.VISIBLE){
            share_item_include.setVisibility(View.GONE);
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToast();
        }
        return false;
    }
    /*返回按钮事件处理*/
    public boolean exitToast(){
        // Only the home tab can exit; back on any other tab returns to home. For example, a press
        // at t=10000 shows the toast; a second press at t=11500 is within 2000 ms, so the service
        // is unbound and the activity finishes.
        if (index_page == R.id.nav_11) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(MainTwoActivity.this, "再按一次退出服务平台", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }else{
                try{
                    // Any exception from unbinding, such as the connection not being registered,
                    // is swallowed so finish() still runs.
                    unbindService(MyServiceConnection.getInstance().getServiceConnection());
                }catch (Exception e){}
                finish();
            }
        }else{
            onClickListener.onClick(navigationText[0]);
        }
        return false;
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
    @Override
    public void loginCallback(String userName, String password, String nickName,
                              String imagePic, String fUserId) {

    }
}
