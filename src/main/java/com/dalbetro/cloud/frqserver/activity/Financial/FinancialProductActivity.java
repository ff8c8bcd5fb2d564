/*
 * Shows one financial or mall product in a web view and lets the user collect it, share it, call
 * its service phone number, or order it. The product id and type come from the launching intent,
 * and the login fields come from the "Config" preferences. On start the activity fires several
 * independent server requests; their callbacks fill `productInfo` and the collect state, and later
 * clicks read that shared state. Sharing first asks the loaded page for its share data through
 * JavaScript, stores it in `Constant`, then passes it to the QQ or WeChat manager. Ordering either
 * creates an order directly or goes to an address picker, depending on the product type.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.bean.req.req.GetServiceInfoReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.req.MyJsonStr;
import com.dalbetro.cloud.frqserver.bean.req.resp.GetServiceInfoRespData;
import com.dalbetro.cloud.frqserver.bean.req.resp.Product;
import com.dalbetro.cloud.frqserver.bean.req.resp.ProductInfo;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.manager.QQShareManager;
import com.dalbetro.cloud.frqserver.manager.WechatShareManager;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Handles every clickable view in its single `onClick`, dispatching on the view id, so any new
 * button must be given a listener in `initview` and a matching case.
 */
public class FinancialProductActivity extends BaseActivity implements View.OnClickListener {
    public SharedPreferences sharedPreferences;
    /**
     * Product id from the launching intent; it is sent with every collection, product and order
     * request and appended to the detail page URL.
     */
    public String fid;
    /**
     * Product type from the intent; "0" hides the quantity row and sends the submit button down
     * the direct single-item order path instead of the address picker.
     */
    public String ftype;
    public RadioButton collect;
    public RadioButton share;
    public ImageView image_left;
    public WebView wb_product;
    public TextView text_title;
    public TextView tv_tijiao;
    public TextView kefu;
    public View share_item_include;
    public String phone;
    /**
     * Request code for `MySiteActivity`; `onActivityResult` only accepts results tagged with this
     * value.
     */
    private static final int REQUESTCODE = 1;
    private LinearLayout li_add;
    private TextView tv_price;
    private TextView tv_add, tv_subtract;
    private TextView tv_count;
    /**
     * Stays null until the `checkProductInfo` response arrives, so the price and phone code checks
     * for null before using it.
     */
    private ProductInfo productInfo;
    /**
     * Filled from the `MySiteActivity` result when that screen returns result code 2.
     */
    public String addressid = "";
    /**
     * Set by a tap on the collect button so the next `checkCollection` response toggles the
     * collection instead of only showing its state.
     */
    public boolean collectTapped = false;
    private Button qq_friend;
    private Button qq_zone;
    private Button wechat;
    private Button circle_of_friends;
    private RelativeLayout ll_share;
    /**
     * Shared WeChat manager, fetched once with the application context and used by the handler for
     * both WeChat targets.
     */
    private WechatShareManager mShareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        initview();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initview() {
        AppContext.getInstance().addActivity(this);
        // Both extras are read without defaults, and `ftype.equals` is called below, so callers
        // must always pass "ftype".
        ftype = getIntent().getStringExtra("ftype");
        fid = getIntent().getStringExtra("fid");
        mShareManager=WechatShareManager.getInstance(AppContext.context);
        image_left = (ImageView) findViewById(R.id.image_left);
        tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
        collect = (RadioButton) findViewById(R.id.collect);
        share = (RadioButton) findViewById(R.id.share);
        kefu = (TextView) findViewById(R.id.kefu);
        wb_product = (WebView) findViewById(R.id.wb_product);
        share_item_include = findViewById(R.id.share_item_include);
        text_title = (TextView) findViewById(R.id.text_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_subtract = (TextView) findViewById(R.id.tv_subtract);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_add = (TextView) findViewById(R.id.tv_add);
        li_add = (LinearLayout) findViewById(R.id.li_add);
        qq_friend = (Button) findViewById(R.id.qq_friend);
        qq_zone = (Button) findViewById(R.id.qq_qzone);
        wechat = (Button) findViewById(R.id.wechat);
        circle_of_friends = (Button) findViewById(R.id.circle_of_friends);
        ll_share = (RelativeLayout) findViewById(R.id.ll_share);
        // A plain `WebViewClient` keeps link navigation inside this web view rather than handing
        // it to an outside browser.
        wb_product.setWebViewClient(new WebViewClient());
        wb_product.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wb_product.getSettings().setAllowFileAccess(true);
        wb_product.getSettings().setJavaScriptEnabled(true);
        wb_product.getSettings().setAllowFileAccess(true);
        wb_product.getSettings().setDomStorageEnabled(true);
        wb_product.getSettings().setSupportZoom(true);
        wb_product.getSettings().setBuiltInZoomControls(true);
        wb_product.getSettings().setGeolocationEnabled(true);

        // Same preferences file the login code reads: "userId" decides whether the user counts as
        // logged in, while requests send "fuserid" and "token".
        sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);

        // The page must define a `passShare()` function for the share buttons to do anything,
        // because each share path reads its data from that call.
        wb_product.loadUrl(UrlParser.Key_ProductDetail + "?fid=" + fid);
        qq_friend.setOnClickListener(this);
        qq_zone.setOnClickListener(this);
        wechat.setOnClickListener(this);
        circle_of_friends.setOnClickListener(this);
        text_title.setText("产品详情");
        collect.setOnClickListener(this);
        kefu.setOnClickListener(this);
        image_left.setOnClickListener(this);
        tv_tijiao.setOnClickListener(this);
        share.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_subtract.setOnClickListener(this);
        // The collection state is only requested for a logged-in user; otherwise the collect
        // button keeps its layout default.
        if (!sharedPreferences.getString("userId", "").equals("")) {
            checkCollection();
        }
        if (ftype.equals("0")) {
            li_add.setVisibility(View.GONE);
        } else {
            li_add.setVisibility(View.VISIBLE);
        }
        // These two requests and `checkCollection` run asynchronously and may finish in any order,
        // so none of their callbacks may assume another has already run.
        checkProductInfo();
        getphone();
    }

    /**
     * Adds the product to the user's collection and checks the collect button only after the
     * server confirms; on error the button keeps whatever state it had.
     */
    public void addMallCollection() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setFproductId(fid);
        Model model = new Model();
        model.addMallCollection(FinancialProductActivity.this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                collect.setChecked(true);
                Toast.makeText(FinancialProductActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialProductActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Asks the server whether this product is collected. On every start the answer only sets the
     * button; after a user tap it also flips the collection by calling add or delete.
     */
    public void checkCollection() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setFproductId(fid);
        Model model = new Model();
        model.checkCollection(FinancialProductActivity.this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                JSONObject m = JSONObject.parseObject(msg.toString());
                // The server reports "0" for collected, so "0" checks the button and any other
                // value clears it.
                if (m.getString("isCollection").equals("0")) {
                    collect.setChecked(true);
                } else {
                    collect.setChecked(false);
                }
                // The toggle follows the server answer rather than the button state: "1" (not
                // collected) adds it, any other value removes it.
                if (collectTapped) {
                    if (m.getString("isCollection").equals("1")) {
                        addMallCollection();
                    } else {
                        deleteMallCollection();
                    }
                }


            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialProductActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Removes the product from the user's collection and clears the collect button only after the
     * server confirms the removal.
     */
    public void deleteMallCollection() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setFproductId(fid);
        Model model = new Model();
        model.deleteMallCollection(FinancialProductActivity.this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                collect.setChecked(false);
                Toast.makeText(FinancialProductActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialProductActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Needs only the product id, not the login fields, so it runs for guests too; it decides
     * whether the submit button is active.
     */
    public void checkProductInfo() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFproductId(fid);
        Model model = new Model();
        model.checkProductInfo(FinancialProductActivity.this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // The response holds the product under "productInfo", which is parsed a second
                // time into `ProductInfo`.
                Map map = (Map) JSONObject.parse(msg.toString());
                productInfo = JSONObject.parseObject(map.get("productInfo").toString(), ProductInfo.class);
                // A "0" online flag restores the submit listener and a red background; any other
                // value detaches the listener and greys the button, so taps do nothing. Until this
                // response arrives, the listener from `initview` stays active.
                if (productInfo.getFisonLine().equals("0")) {
                    tv_tijiao.setOnClickListener(FinancialProductActivity.this);
                    tv_tijiao.setBackgroundColor(Color.RED);
                } else {
                    tv_tijiao.setOnClickListener(null);
                    tv_tijiao.setBackgroundColor(Color.parseColor("#BFBFBF"));
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialProductActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Requests the service information with the type value shown; the success callback parses
     * "m_t_serverInfo" into a local that nothing else reads.
     */
    public void getphone() {
        GetServiceInfoReqData reqData = new GetServiceInfoReqData();
        reqData.setFtype("企业端");
        Model model = new Model();
        model.getServiceInfo(FinancialProductActivity.this, reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                Map map = (Map) JSONObject.parse(msg.toString());
                GetServiceInfoRespData data = JSONObject.parseObject(map.get("m_t_serverInfo").toString(), GetServiceInfoRespData.class);

            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialProductActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }


    @Override
    public void onClick(View v) {
        // The collect and share `RadioButton`s change their own checked state on tap before this
        // runs, which is why the collect branches set the state explicitly.
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.collect:
                // Unchecks the button the tap just checked, since a guest cannot collect, and then
                // shows a login prompt.
                if (sharedPreferences.getString("userId", "").equals("")) {
                    collect.setChecked(false);
                    Toast.makeText(FinancialProductActivity.this, "请先登陆账号", Toast.LENGTH_SHORT).show();
                } else {
                    // The actual add or delete happens in the `checkCollection` callback once the
                    // current server state is known.
                    collectTapped = true;
                    checkCollection();
                }
                break;
            case R.id.share:
                // Shows the share panel; tapping `ll_share` hides it again.
                share_item_include.setVisibility(View.VISIBLE);
                break;
            // `price(1)` decrements the quantity and `price(0)` increments it.
            case R.id.tv_subtract:
                price(1);
                break;
            case R.id.tv_add:
                price(0);
                break;
            case R.id.kefu:
                AlertDialog.Builder call = new AlertDialog.Builder(this);
                call.setTitle("温馨提示");
                call.setMessage("是否确认拨打客服电话");
                call.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dials only once product info has loaded; otherwise confirming just
                        // closes the dialog. Appending "" turns the phone value into the string
                        // `startPhone` expects.
                        if (productInfo != null) startPhone(productInfo.getFphoneNum() + "");//打客服电话
                        dialog.dismiss();
                    }
                });
                call.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                call.show();
                break;
            // Guests get a login toast; logged-in users take one of two order paths chosen by
            // `ftype`.
            case R.id.tv_tijiao:
                if (sharedPreferences.getString("userId", "").equals("")) {
                    Toast.makeText(FinancialProductActivity.this, "请先登陆账号", Toast.LENGTH_SHORT).show();
                } else {
                    if (ftype.equals("0")) //无实物
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("是否提交订单");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
                                hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
                                hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
                                // A direct order always buys exactly one item and sends a
                                // blank-space receiver id, since this path has no address step.
                                hotsaleinfo.setFproductid(fid);
                                hotsaleinfo.setFbuycount("1");
                                hotsaleinfo.setFrecId("  ");
                                Model model = new Model();
                                model.createOrder(FinancialProductActivity.this, hotsaleinfo, new OnLoadComBackListener() {
                                    @Override
                                    public void onSuccess(Object msg) {
                                        // The order response is parsed straight into a `Product`
                                        // and passed to the details screen as the "product" extra.
                                        Product product = JSONObject.parseObject(msg.toString(), Product.class);
                                        Intent intent = new Intent(FinancialProductActivity.this, FinancialEntitydetailsActivity.class);
                                        intent.putExtra("product", product);
                                        startActivity(intent);

                                    }

                                    @Override
                                    public void onError(String msg) {
                                        Toast.makeText(FinancialProductActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

                                    }
                                });

                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        // The counter starts from the layout text, and `price` never goes below 0,
                        // so "0" means no quantity has been chosen yet.
                        if (tv_count.getText().toString().equals("0")) {
                            Toast.makeText(FinancialProductActivity.this, "请先选择商品数量", Toast.LENGTH_SHORT).show();
                        } else {
                            // The chosen id and count go to the address picker; its result comes
                            // back through `onActivityResult` under `REQUESTCODE`.
                            Intent intent = new Intent(this, MySiteActivity.class);
                            intent.putExtra("fid", fid);
                            intent.putExtra("fcount", tv_count.getText().toString());
                            startActivityForResult(intent, REQUESTCODE);

                        }
                    }
                }
                break;
            case R.id.qq_friend:
                // `evaluateJavascript` runs the page function and returns its result to this
                // callback as JSON text on the UI thread.
                wb_product.evaluateJavascript("javascript:passShare()", (s) -> {
                    if ("null".equals(s)) return; // the page has no passShare()
                    Gson gson=new Gson();
                    // A string result arrives JSON-quoted. For example, "{\"a\":1}" with its outer
                    // quotes loses its first and last characters and its backslashes, leaving
                    // {"a":1} for Gson.
                    s=s.substring(1,s.length()-1).replace("\\","");

                    // The four share fields are stored in static `Constant` fields, which the
                    // share manager call below is expected to read.
                    MyJsonStr myJsonStr=gson.fromJson(s,MyJsonStr.class);
                    Constant.shareTitle=myJsonStr.getFtitle();
                    Constant.shareUrl=myJsonStr.getFurl();
                    Constant.shareDescription=myJsonStr.getFdesc();
                    Constant.sharePicStr=myJsonStr.getFpic();
                    // Same flow as the Qzone case, which passes 1 instead of 2.
                    QQShareManager.onClickShare(2, FinancialProductActivity.this);
                });
                break;
            case R.id.qq_qzone:
                wb_product.evaluateJavascript("javascript:passShare()", (s) -> {
                    if ("null".equals(s)) return; // the page has no passShare()
                    Gson gson=new Gson();
                    s=s.substring(1,s.length()-1).replace("\\","");

                    MyJsonStr myJsonStr=gson.fromJson(s,MyJsonStr.class);
                    Constant.shareTitle=myJsonStr.getFtitle();
                    Constant.shareUrl=myJsonStr.getFurl();
                    Constant.shareDescription=myJsonStr.getFdesc();
                    Constant.sharePicStr=myJsonStr.getFpic();
                    QQShareManager.onClickShare(1, FinancialProductActivity.this);
                });
                break;
            case R.id.wechat:
                // Both WeChat buttons go through `handler` with `what` 9, and `obj` carries the
                // target: 0 for this button, 1 for the friends circle.
                if (AppContext.isWebchatAvaliable(this)) {
                    Message message = new Message();
                    message.obj = 0;
                    message.what = 9;
                    handler.sendMessage(message);
                } else {
                    ToastUtil.showToast(this, "请先安装微信", 1);
                }//微信好友分享
                break;
            case R.id.circle_of_friends:
                if (AppContext.isWebchatAvaliable(this)) {
                    Message message = new Message();
                    message.obj = 1;
                    message.what = 9;
                    handler.sendMessage(message);
                } else
                    ToastUtil.showToast(this, "请先安装微信", 1);//微信朋友圈分享
                break;
            case R.id.ll_share:
                share_item_include.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Handles only `what` 9; it reads the page share data the same way the QQ cases do and then
     * calls the WeChat share.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:
                    // `obj` holds an autoboxed `Integer` set by the WeChat click cases, so this
                    // unboxing cast assumes every sender of `what` 9 puts an int there.
                    int type = (int) msg.obj;
                    wb_product.evaluateJavascript("javascript:passShare()", (s) -> {
                        if ("null".equals(s)) return; // the page has no passShare()
                        Gson gson=new Gson();
                        s=s.substring(1,s.length()-1).replace("\\","");

                        MyJsonStr myJsonStr=gson.fromJson(s,MyJsonStr.class);
                        Constant.shareTitle=myJsonStr.getFtitle();
                        Constant.shareUrl=myJsonStr.getFurl();
                        Constant.shareDescription=myJsonStr.getFdesc();
                        Constant.sharePicStr=myJsonStr.getFpic();
                        // The `type` captured from the message picks the WeChat target passed to
                        // the manager.
                        mShareManager.shareByWebchat(null,3,type,"title");
                    });
                    break;
            }
        }
    };

    //拨打电话
    public void startPhone(String num) {
        // Permission checks, dialogs and requests all use `GlobalData._mainActivity` rather than
        // this activity, so the request-code-100 result reaches that activity's callback.
        if (ContextCompat.checkSelfPermission(GlobalData._mainActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //是否申请权限
            if (!ActivityCompat.shouldShowRequestPermissionRationale(GlobalData._mainActivity, Manifest.permission.CALL_PHONE)) {
                //提交申请权限
                final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(GlobalData._mainActivity).create();
                dlg.setMessage("需要授予拨打电话的权限 ,才能使用该功能");
                dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(GlobalData._mainActivity, new String[]{Manifest.permission.CALL_PHONE}, 100);
                            }
                        });
                dlg.show();

            } else {
                //拒绝过一次后再次申请
                ActivityCompat.requestPermissions(GlobalData._mainActivity, new String[]{Manifest.permission.CALL_PHONE}, 100);
            }
        } else {
            // `ACTION_CALL` dials at once without a dialer confirmation, which is why the
            // `CALL_PHONE` permission is checked first.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + num));
            startActivity(intent);
            GlobalData._mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * Changes the quantity by one and shows the total as the unit shop price times the new count.
     * For example, with price "12.5" and count 2, an increment sets count 3 and shows ￥37.50.
     */
    public void price(int type) {
        // Does nothing until product info has loaded, because the total needs the shop price.
        if (productInfo == null) return;
        DecimalFormat df = new DecimalFormat("#.00");
        if (type == 0) {
            // The current count is read back from the counter text, so that text must always stay
            // an integer string.
            int sum = Integer.parseInt(tv_count.getText().toString());
            int count = sum + 1;
            tv_count.setText(count + "");
            Double f = Double.parseDouble(productInfo.getFshopPrice());
            // The "#.00" pattern always keeps two decimals but drops a leading zero, so a total of
            // 0.5 shows as .50.
            tv_price.setText("￥" + df.format(f * count));
        } else {
            int sum = Integer.parseInt(tv_count.getText().toString());
            // A count of 0 is left unchanged, so the quantity never goes negative.
            if (sum != 0) {
                int count = sum - 1;
                tv_count.setText(count + "");
                Double f = Double.parseDouble(productInfo.getFshopPrice());
                tv_price.setText("￥" + df.format(f * count));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 is the only one handled; the address id is read from the returned intent's
        // "addressid" extra.
        if (resultCode == 2 && requestCode == REQUESTCODE) {
            addressid = data.getStringExtra("addressid");
        }
    }

}
