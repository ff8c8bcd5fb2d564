/*
 * Drives the account tab of the main screen. It shows the user's name, company, status and avatar,
 * the customer-service title, phone and hours, and a set of rows that open other screens or start
 * sharing. On each resume, or when the page becomes visible while resumed, refreshHeader reads
 * GlobalData.userId to choose a logged-in or logged-out header and sends the requests whose
 * answers fill those views. Answers from RemoteAccess pass through onRemoteAccessResult, which
 * turns them into Message codes for the handler field; answers from Model callbacks write to the
 * views directly. A single click listener serves every tappable view by switching on its id, while
 * the payment and phone-call helpers stand apart from the header flow.
 */
package com.dalbetro.cloud.frqserver.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.ui.PageMessageActivity;
import com.dalbetro.cloud.frqserver.activity.CompanyCredentialsActivity;
import com.dalbetro.cloud.frqserver.activity.PersonalData;
import com.dalbetro.cloud.frqserver.activity.SettingActivity;
import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.bean.req.req.GetHeadCompanyInfoReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.GetServiceInfoReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.Unified;
import com.dalbetro.cloud.frqserver.bean.req.resp.GetHeadCompanyInfoRespData;
import com.dalbetro.cloud.frqserver.bean.req.resp.GetServiceInfoRespData;
import com.dalbetro.cloud.frqserver.bean.req.resp.WXResp;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.domain.Page;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.manager.QQShareManager;
import com.dalbetro.cloud.frqserver.manager.WechatShareManager;
import com.dalbetro.cloud.frqserver.ui.CollectionActivity;
import com.dalbetro.cloud.frqserver.ui.PageActivity;
import com.dalbetro.cloud.frqserver.util.GlideRoundTransform;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.dalbetro.cloud.frqserver.view.Payment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ellarel.android.framework.RemoteAccess;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;
import com.ellarel.android.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements RemoteAccessCallbackInterface so that the RemoteAccess built in install can report
 * results back here; initData passes this fragment as the callback target of its remoteGet call.
 */
public class MineFragment extends Fragment implements RemoteAccessCallbackInterface {
    //支付宝订单信息
    private String ZFBid;
    /**
     * Recomputed from GlobalData.userId on every refreshHeader call. The click cases that check it can
     * lag behind userId until the next resume or visibility change.
     */
    private boolean isLogin = true;
    private View view;
    /**
     * Filled in install from the fragment's own layout. call_phone is the customer-service panel:
     * rl_service shows it and call_cancel hides it.
     */
    private RelativeLayout head_rl, rl_authentication, rl_manager, rl_collection,
            rl_examineupdate, rl_minesetting, rl_service, ll_bg, call_phone, service_phone;
    private RelativeLayout rl_feedback, rl_share;
    private CircleImageView head_image;
    /**
     * tel holds the service phone number. It is shown in the service panel and dialed as text by
     * the service_phone row.
     */
    private TextView call_cancel, my_name_tag, company_name, status, tel, circle_red;
    private RemoteAccess remoteAccess;
    private ProgressDialog dialog;
    private SharedPreferences sp;
    private WechatShareManager mShareManager;// 分享操作
    private Bitmap bmp;// 分享的图片
    private View share_item_include;
    private Button cancel_share, qq_friend, qq_zone, wechat, circle_of_friends;
    private RelativeLayout ll_share;
    /**
     * Set only by handler case 18 from the "ftype" field and empty until that answer arrives.
     * Until then, any logged-in user who taps rl_manager reaches the admin page, because only the
     * value "企业员工" is refused.
     */
    private String ftype = "";//判断身份
    private SharedPreferences sharedPreferences;
    /**
     * Re-read from the "Config" preferences on each logged-in refresh and sent with the
     * header-info request.
     */
    private String fuserid, token;
    /**
     * Holds the most recent header-info answer and is overwritten on each success.
     */
    private GetHeadCompanyInfoRespData respdataAgain;
    /**
     * Holds the fphoneaddress value from the latest handler case 18, or "" before any arrives.
     */
    private String imageBig = "";

    private TextView tv_service_time;
    private TextView tv_service_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the root element's layout_* attributes; the fragment
        // manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_minetwo, null);
        // install must run before myOnclick, because myOnclick sets listeners on fields that
        // install fills; in the reverse order those fields would still be null.
        install();
        myOnclick();
        return view;
    }

    public void install() {
        mShareManager = WechatShareManager.getInstance(AppContext.context);
        // Built on GlobalData._mainActivity rather than on getActivity(); the results still come
        // to this fragment because initData passes this as the callback.
        remoteAccess = new RemoteAccess(GlobalData._mainActivity);
        dialog = new ProgressDialog(GlobalData._mainActivity);
        // sp below reads the same "Config" file.
        sharedPreferences = getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE);
        dialog.setMessage("正在注销,请稍候...");
        dialog.setCanceledOnTouchOutside(false);

        head_rl = (RelativeLayout) view.findViewById(R.id.head_rl);
        rl_authentication = (RelativeLayout) view.findViewById(R.id.rl_authentication);
        rl_manager = (RelativeLayout) view.findViewById(R.id.rl_manager);
        rl_collection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rl_examineupdate = (RelativeLayout) view.findViewById(R.id.rl_examineupdate);
        rl_minesetting = (RelativeLayout) view.findViewById(R.id.rl_minesetting);
        rl_service = (RelativeLayout) view.findViewById(R.id.rl_service);
        ll_bg = (RelativeLayout) view.findViewById(R.id.ll_bg);
        call_phone = (RelativeLayout) view.findViewById(R.id.call_phone);
        my_name_tag = (TextView) view.findViewById(R.id.my_name_tag);
        company_name = (TextView) view.findViewById(R.id.company_name);
        status = (TextView) view.findViewById(R.id.status);
        call_cancel = (TextView) view.findViewById(R.id.call_cancel);
        tel = (TextView) view.findViewById(R.id.tel);
        tv_service_time = (TextView) view.findViewById(R.id.tv_service_time);
        tv_service_title = (TextView) view.findViewById(R.id.tv_service_title);
        sp = getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE);
        head_image = (CircleImageView) view.findViewById(R.id.head_image);
        service_phone = (RelativeLayout) view.findViewById(R.id.service_phone);
        circle_red = (TextView) view.findViewById(R.id.circle_red);
        // The share panel and its buttons are looked up in the host activity, not in this
        // fragment's view. They must exist in the activity layout when onCreateView runs, or
        // findViewById returns null and the setOnClickListener calls below fail.
        share_item_include = getActivity().findViewById(R.id.share_item_include);
        cancel_share = (Button) getActivity().findViewById(R.id.cancel_share);
        qq_friend = (Button) getActivity().findViewById(R.id.qq_friend);
        qq_zone = (Button) getActivity().findViewById(R.id.qq_qzone);
        wechat = (Button) getActivity().findViewById(R.id.wechat);
        circle_of_friends = (Button) getActivity().findViewById(R.id.circle_of_friends);
        ll_share = (RelativeLayout) getActivity().findViewById(R.id.ll_share);
        // onClickListener is a field initializer, so it is assigned when the fragment is
        // constructed and is already non-null here, before onCreateView.
        qq_friend.setOnClickListener(onClickListener);
        qq_zone.setOnClickListener(onClickListener);
        wechat.setOnClickListener(onClickListener);
        circle_of_friends.setOnClickListener(onClickListener);
        ll_share.setOnClickListener(onClickListener);
        cancel_share.setOnClickListener(onClickListener);
        head_image.setOnClickListener(onClickListener);
        rl_feedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        rl_feedback.setOnClickListener(onClickListener);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_share.setOnClickListener(onClickListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume lets the header follow a login or logout done in another
        // screen once the user comes back.
        refreshHeader();
    }

    private void refreshHeader() {


        // An empty userId means logged out. For example, "" sets isLogin to false and shows the
        // login prompt, while any non-empty id takes the logged-in path.
        if (GlobalData.userId.equals("")==false){
            isLogin=true;
        }else {
            isLogin=false;
        }
        // Service info is requested in both login states, with ftype set to "企业端"; the answer
        // fills the service title, phone and hours.
        GetServiceInfoReqData reqData = new GetServiceInfoReqData();
        reqData.setFtype("企业端");
        new Model().getServiceInfo(getActivity(), reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // The answer is parsed in two steps: first into a map to pick out the nested
                // "m_t_serverInfo" object, then that object's text into the bean.
                Map map = (Map) JSONObject.parse(msg.toString());

                GetServiceInfoRespData respdata = JSONObject.parseObject(map.get("m_t_serverInfo")
                        .toString(), GetServiceInfoRespData.class);
                // Each of the three fields replaces its view's text only when non-empty, so an
                // empty field keeps the earlier or layout text.
                if (TextUtils.isEmpty(respdata.getFtitle()) == false) {
                    tv_service_title.setText(respdata.getFtitle().toString());
                }

                if (TextUtils.isEmpty(respdata.getFphonenum()) == false) {
                    tel.setText(respdata.getFphonenum().toString());
                }
                if (TextUtils.isEmpty(respdata.getFservertime()) == false) {
                    tv_service_time.setText(respdata.getFservertime().toString());
                }

            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getActivity(), msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });


        if (isLogin) {
            // initData starts the employee-info request, whose answer arrives later as handler
            // case 18 and also writes the name, company and avatar. Whichever of that answer and
            // the header-info answer lands last decides what is shown.
            initData();
            SharedPreferences config = getActivity().getSharedPreferences("Config", getActivity().MODE_PRIVATE);
            // token and fuserid come from the "Config" preferences, not from GlobalData.userId, so
            // the header request uses whatever those preferences hold.
            token = config.getString("token", "");
            //已登录状态
            fuserid = config.getString("fuserid", "");


            GetHeadCompanyInfoReqData reqData1 = new GetHeadCompanyInfoReqData();
            reqData1.setToken(token);
            reqData1.setFuserid(fuserid);
            new Model().getHeadCompanyInfo(getActivity(), reqData1, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object msg) {
                    respdataAgain = (GetHeadCompanyInfoRespData) JSONObject.parseObject(msg.toString(), GetHeadCompanyInfoRespData.class);
                    // A non-empty fstatus gates the update. It also publishes the nickname and
                    // picture URL to GlobalData, which handler case 18 later reads for the avatar.
                    if (TextUtils.isEmpty(respdataAgain.getFstatus().toString()) == false) {
                        GlobalData.nickName = respdataAgain.getFnickname();
                        GlobalData.picUser = respdataAgain.getPicUrl();
                        my_name_tag.setText(respdataAgain.getFnickname());
                        company_name.setText(respdataAgain.getFcompanyName());
                        // Glide.with(getActivity()) ties the load to the activity's lifecycle; on
                        // a failed load the defaultvalue drawable is shown.
                        Glide.with(getActivity()).load(respdataAgain.getPicUrl())
                                .error(R.drawable.defaultvalue)
                                .into(head_image);
                    }

                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(getActivity(), msg.toString(), Toast.LENGTH_SHORT).show();
                }
            });

        }


        else {
            // Logged-out header: fixed prompt texts and the bundled default avatar, with no
            // network request for the user.
            my_name_tag.setText("登陆注册");
            company_name.setText("点击登陆注册");
            Glide.with(getActivity()).load(R.drawable.defaultavatar)
                    .error(R.drawable.defaultvalue)
                    .into(head_image);

        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Fires when this page's visibility changes inside a pager, which may happen before the
        // page is attached and its views made; onResume refreshes a page that was not resumed
        // yet. Otherwise it triggers the same refresh as onResume, so a visible page may fetch
        // twice.
        super.setUserVisibleHint(isVisibleToUser);
        //这里加入懒加载的代码
        if (isVisibleToUser && isResumed()) {
            refreshHeader();

        }
    }

    public void initData() {
        // Same empty-id test as refreshHeader: only a non-empty GlobalData.userId sends the
        // request.
        if (GlobalData.userId.equals("") == false) {
            List<BasicNameValuePair> paris = new ArrayList<>();
            paris.add(new BasicNameValuePair("fuserid", GlobalData.userId));
            // The answer returns through onRemoteAccessResult, matching Constant.queryEmpinfo, and
            // is shown by handler case 18.
            remoteAccess.remoteGet(Constant.queryEmpinfo, paris, HashMap.class, this);
            paris.add(new BasicNameValuePair("userId", GlobalData.userId));
            List<BasicNameValuePair> paris1 = new ArrayList<>();
            paris1.add(new BasicNameValuePair("area", sharedPreferences.getString("area", "")));
            paris1.add(new BasicNameValuePair("system", "android"));
        } else {
            // The logged-out branch hides the status text and loads Constant.getImageUrl with a
            // rounded transform of radius 5, falling back to defaultvalue on error.
            status.setVisibility(View.INVISIBLE);
            isLogin = false;
            my_name_tag.setText("登陆注册");
            company_name.setText("快点击登陆注册");
            Glide.with(GlobalData._mainActivity).load(Constant.getImageUrl)
                    .error(R.drawable.defaultvalue)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(GlobalData._mainActivity, 5)})
                    .into(head_image);

        }
    }

    //点击事件
    public void myOnclick() {
        // Registers the rows of the fragment's own layout; the share-panel buttons, head_image,
        // rl_feedback and rl_share were registered in install.
        rl_authentication.setOnClickListener(onClickListener);
        rl_manager.setOnClickListener(onClickListener);
        rl_collection.setOnClickListener(onClickListener);
        rl_examineupdate.setOnClickListener(onClickListener);
        rl_minesetting.setOnClickListener(onClickListener);
        rl_service.setOnClickListener(onClickListener);
        ll_bg.setOnClickListener(onClickListener);
        call_cancel.setOnClickListener(onClickListener);
        service_phone.setOnClickListener(onClickListener);
        head_rl.setOnClickListener(onClickListener);
    }

    /**
     * A switch on R.id values compiles only where those ids are constants, as in an application
     * module. Ids not listed fall through the switch and do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.qq_friend://QQ好友
                    // Both QQ cases overwrite the shared picture and link in Constant before
                    // sharing, replacing the link that rl_share copied in. They differ only in the
                    // first argument to onClickShare: 2 for qq_friend and 1 for qq_qzone.
                    Constant.sharePicStr = "http://images.example/logo/icon.png";
                    Constant.shareUrl = "http://app.example:8080/frq-app/yidDownloadPage/downloadAPP.html";
                    QQShareManager.onClickShare(2, getActivity());
                    break;
                case R.id.qq_qzone://QQ空间
                    Constant.sharePicStr = "http://images.example/logo/icon.png";//图片地址
                    Constant.shareUrl = "http://app.example:8080/frq-app/yidDownloadPage/downloadAPP.html";
                    QQShareManager.onClickShare(1, getActivity());
                    break;
                case R.id.wechat://微信
                    if (!AppContext.isWebchatAvaliable(getActivity())) {
                        ToastUtil.showToast(getActivity(), "请先安装微信", Toast.LENGTH_LONG);
                    } else {
                        //调用微信分享的接口
                        Message message = new Message();
                        // The WeChat share is posted through the handler as what 9. obj is a boxed
                        // 0 from the wechat button or 1 from circle_of_friends, and case 9 unboxes
                        // it.
                        message.obj = 0;
                        message.what = 9;
                        handler.sendMessage(message);
                    }
                    break;
                case R.id.circle_of_friends://微信朋友圈
                    if (!AppContext.isWebchatAvaliable(getActivity())) {
                        ToastUtil.showToast(getActivity(), "请先安装微信", Toast.LENGTH_LONG);
                    } else {
                        //调用微信分享的接口
                        Message message = new Message();
                        message.obj = 1;
                        message.what = 9;
                        handler.sendMessage(message);
                    }
                    break;
                case R.id.call_cancel:
                    call_phone.setVisibility(View.GONE);
                    break;
                //头像(更改头像)
                case R.id.head_rl:
                    // This case checks GlobalData.userId directly, so unlike the isLogin cases it
                    // reflects a login or logout at once.
                    if (GlobalData.userId.equals("")) {
                        AppContext.ActivityStartIntent(getActivity(), TwoLoginActivity.class);
                    } else {
                        Intent intent = new Intent(getActivity(), PersonalData.class);
                        startActivity(intent);
                    }
                    break;
                //企业认证
                case R.id.rl_authentication:
                    if (isLogin == false) {
                        AppContext.ActivityStartIntent(getActivity(), TwoLoginActivity.class);
                    } else {
                        AppContext.ActivityStartIntent(getActivity(), CompanyCredentialsActivity.class);
                    }
                    break;
                //管理
                case R.id.rl_manager:
                    if (isLogin == false) {
                        AppContext.ActivityStartIntent(getActivity(), TwoLoginActivity.class);
                    } else if (ftype.equals("企业员工")) {
                        ToastUtil.showToast(getActivity(), "您是员工账号,暂无权限", Toast.LENGTH_LONG);
                    } else {
                        // go opens PageActivity with the page file "myadmin.html".
                        go("myadmin.html", "我的管理");
                    }
                    break;
                //收藏
                case R.id.rl_collection:
                    if (isLogin == false) {
                        AppContext.ActivityStartIntent(getActivity(), TwoLoginActivity.class);
                    } else {
                        Intent intent = new Intent(getActivity(), CollectionActivity.class);
                        startActivity(intent);
                    }
                    break;
                //设置
                case R.id.rl_minesetting:
                    if (isLogin == false) {
                        AppContext.ActivityStartIntent(getActivity(), TwoLoginActivity.class);
                    } else {
                        Intent intent = new Intent(getActivity(), SettingActivity.class);
                        startActivity(intent);
                    }
                    break;
                //客服
                case R.id.rl_service:
                    // This row only shows the panel; the call itself starts from the service_phone
                    // row inside it.
                    call_phone.setVisibility(View.VISIBLE);
                    break;
                case R.id.service_phone:
                    // Dials whatever tel currently shows, which the service-info answer or handler
                    // case 34 may have set. Before either arrives, the layout's text is dialed.
                    startPhone(tel.getText().toString());
                    break;
                case R.id.rl_share:
                    // Copies the share link, description and title from GlobalData into Constant
                    // and shows the share panel. The share itself starts only when one of the
                    // panel buttons is tapped.
                    Constant.shareUrl = GlobalData.updateUpLoad;
                    Constant.shareDescription = GlobalData.content;
                    Constant.shareTitle = GlobalData.title;
                    share_item_include.setVisibility(View.VISIBLE);
                    break;
                case R.id.rl_feedback:
                    if (GlobalData.userId.equals("") == true) {
                        AppContext.ActivityStartIntent(getActivity(), TwoLoginActivity.class);
                    } else {
                        Intent intent = new Intent(getActivity(), PageMessageActivity.class);
                        intent.putExtra("title", "意见反馈");
                        // PageMessageActivity receives the page title and address as the "title"
                        // and "url" extras.
                        intent.putExtra("url", UrlParser.Key_ydCompanyfeedback);
                        startActivity(intent);

                    }
                    break;
                // Tapping the share backdrop or 取消 closes the panel.
                case R.id.ll_share:
                case R.id.cancel_share:
                    share_item_include.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * PayTask.payV2 blocks until the payment flow returns, so running this on the main thread
     * would freeze the UI. It reads ZFBid, which is set only by a successful ZFBPayment, so that
     * call must complete first.
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(getActivity());

            alipay.payV2(ZFBid, true);

            Message msg = new Message();

        }
    };
    /**
     * 处理分享及远程请求结果的消息
     */
    Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the fragment.
        // Every message posted to it is handled there, which keeps the view updates below on that
        // thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes used: 17 error text, 18 employee info, 288 header info, 19 pending-review
            // count, 34 service phone, 9 WeChat share.
            switch (msg.what) {
                case 17:
                    //错误提示
                    Toast.makeText(GlobalData._mainActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 18://获取个人信息
                    // Each field defaults to "" when blank. ftype is kept for the rl_manager
                    // check, and imageBig keeps fphoneaddress.
                    status.setVisibility(View.VISIBLE);
                    Constant.bDeviceLogin = false;
                    sp.edit();
                    HashMap map = (HashMap) msg.obj;
                    String fphoneaddress = StringUtil.notBlank(map.get("fphoneaddress"), "");
                    imageBig = fphoneaddress;
                    String fnickname = StringUtil.notBlank(map.get("fnickname"), "");
                    String fstatus = StringUtil.notBlank(map.get("fstatus"), "");
                    String fcompanyName = StringUtil.notBlank(map.get("fcompanyName"), "");
                    ftype = StringUtil.notBlank(map.get("ftype"), "");
                    my_name_tag.setText(fnickname);
                    company_name.setText(fcompanyName);
                    status.setText(fstatus);
                    // GlobalData.picUser is the photo's URL, set by the header-info response in
                    // refreshHeader.
                    Glide.with(GlobalData._mainActivity).load(GlobalData.picUser).
                            error(R.drawable.defaultavatar).
                            transform(new BitmapTransformation[]{new GlideRoundTransform(GlobalData._mainActivity, 5)})
                            .into(head_image);
                    break;
                case 288://获取信息
                    Log.e("onRemoteAccessResult", "onRemoteAccessResult: " + 1);
                    // Reached only when a RemoteAccess request whose URL contains
                    // Constant.getHeadCompanyInfo reports success, as routed in
                    // onRemoteAccessResult.
                    status.setVisibility(View.VISIBLE);
                    Constant.bDeviceLogin = false;
                    HashMap map1 = (HashMap) msg.obj;
                    String name = StringUtil.notBlank(map1.get("fnickname"), "");
                    my_name_tag.setText(name + "");

                    String commpanyName = StringUtil.notBlank(map1.get("fcompanyName"), "");
                    company_name.setText(commpanyName + "");
                    String picUrl = StringUtil.notBlank(map1.get("picUrl"), "");
                    Glide.with(GlobalData._mainActivity).load(picUrl).error(R.drawable.defaultavatar).into(head_image);

                    break;
                case 19://查询待审核条数
                    String checkCount = msg.obj.toString();
                    //是否显示小红点
                    if (checkCount.equals("0") || checkCount.equals("0.0")) {
                        circle_red.setVisibility(View.GONE);
                    } else {
                        circle_red.setVisibility(View.VISIBLE);
                    }
                    break;
                case 34://用户电话
                    String phone = msg.obj.toString();
                    if (phone == null) {
                        phone = "";
                    }
                    tel.setText(phone);
                    break;
                //调用分享的页面
                case 9:
                    // The cast unboxes the Integer posted by the click cases, 0 or 1, and passes
                    // it as the third argument to shareByWebchat.
                    int type = (int) msg.obj;
                    mShareManager.shareByWebchat(null, 3, type, "upload");
                    break;

            }
        }
    };


    /***
     * 跳转微信支付
     */
    public void WXPayment() {

        Unified reqData = new Unified();
        // The price is sent as the string "1".
        reqData.setPrice("1");

        new Model().unifiedOrder(getActivity(), reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {


                WXResp wxResp = JSONObject.parseObject(msg.toString(), WXResp.class);
                // The answer is parsed twice: once into WXResp, and once as a plain JSON object to
                // read the "package" value straight from the raw text.
                JSONObject json = JSONObject.parseObject(msg.toString());
                Payment.WxPayment(getActivity(), wxResp, json.getString("package"));

            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getActivity(), msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 跳转支付宝支付
     */
    public void ZFBPayment() {


        Unified reqData = new Unified();
        reqData.setOuttradeno("2018100989585");
        // The request carries a fixed out-trade number. Its success only stores the returned order
        // string in ZFBid for payRunnable and opens no payment screen by itself.
        new Model().AliPayOrder(getActivity(), reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                //回调结果传参
                ZFBid = msg.toString();


            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getActivity(), msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void go(String fileName, String title) {
        Log.v(title, fileName);
        // Page is passed as an intent extra, so it must be Serializable or Parcelable for putExtra
        // to accept it. The slide-in animation is applied to _mainActivity right after
        // startActivity.
        Intent intent = new Intent();
        intent.setClass(GlobalData._mainActivity, PageActivity.class);
        Page page = new Page();
        page.setFileName(fileName);
        page.setTitle(title);

        intent.putExtra("page", page);// 传递page
        startActivity(intent);
        GlobalData._mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    //跳转
    public void startIntent(Class className) {
        // Starts the given activity class from this fragment's activity and plays the same
        // right-slide transition as go.
        Intent intent = new Intent();
        intent.setClass(getActivity(), className);
        startActivity(intent);

        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

    }

    @Override
    public void onRemoteAccessResult(String url, RemoteAccessResult remoteAccessResult) {
        // URLs are matched by substring with indexOf. This check stands apart from the if/else
        // chain below, so a URL containing both Constant.getHeadCompanyInfo and
        // Constant.queryEmpinfo would post two messages.
        if (url.indexOf(Constant.getHeadCompanyInfo) >= 0) {
            // Any errCode other than Constant.SUCCESS posts code 17 carrying errMsg, which the
            // handler shows as a toast.
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                Log.e("onRemoteAccessResult", "onRemoteAccessResult: " + 1);
                Message message = new Message();
                message.what = 288;
                message.obj = remoteAccessResult.getData();
                handler.sendMessage(message);
            } else {
                Log.e("onRemoteAccessResult", "onRemoteAccessResult: " + 2);
                Message msg = new Message();
                msg.what = 17;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        }

        if (url.indexOf(Constant.queryEmpinfo) >= 0) {
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                Message message = new Message();
                message.what = 18;
                message.obj = remoteAccessResult.getData();
                handler.sendMessage(message);
            } else {
                Message msg = new Message();
                msg.what = 17;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        } else if (url.indexOf(Constant.queryCheckCount) >= 0) {
            //待审核条数返回值
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                // The count is read from the "checkCount" key, defaulting to "", and forwarded as
                // code 19 to toggle the red dot.
                HashMap map = (HashMap) remoteAccessResult.getData();
                String checkCount = StringUtil.notBlank(map.get("checkCount"), "");
                if (checkCount != null) {
                    Message message = new Message();
                    message.what = 19;
                    message.obj = checkCount;
                    handler.sendMessage(message);
                }
            } else {
                Message msg = new Message();
                msg.what = 17;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        } else if (url.indexOf(Constant.getPhone) >= 0) {
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                String jsonData = (String) remoteAccessResult.getData();
                if (jsonData != null && jsonData.length() > 0) {
                }
            }
        }
    }

    @Override
    public void onRemoteAccessFile(String url, String fileId, String storagePath) {
    }

    @Override
    public void loginCallback(String userName, String password, String nickName, String imagePic, String fUserId) {
        // Passes the login details unchanged to AppContext.huanxinLogin.
        AppContext.huanxinLogin(userName, password, nickName, imagePic, fUserId);
    }

    /**
     * ACTION_CALL needs CALL_PHONE, hence the check. shouldShowRequestPermissionRationale is false
     * before the first request and after "don't ask again", which are the cases that show the
     * dialog; when it is true (denied once), the permission is asked for again at once. After
     * permission is granted no call is placed, so the user must tap again.
     */
    public void startPhone(String num) {
        // The check runs against GlobalData._mainActivity, not against getActivity().
        if (ContextCompat.checkSelfPermission(GlobalData._mainActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(GlobalData._mainActivity, Manifest.permission.CALL_PHONE)) {
                AlertDialog dialog;
                // 弹框提示
                dialog = new AlertDialog.Builder(GlobalData._mainActivity).create();
                dialog.setMessage("需要授予拨打电话的权限 ,才能使用该功能");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request code 100. Because the request is made on _mainActivity, its
                        // result goes to that activity's onRequestPermissionsResult and not to
                        // this fragment.
                        ActivityCompat.requestPermissions(GlobalData._mainActivity, new String[]{
                                Manifest.permission.CALL_PHONE}, 100);
                    }
                });
                dialog.show();

            } else {
                ActivityCompat.requestPermissions(GlobalData._mainActivity, new String[]{
                        Manifest.permission.CALL_PHONE}, 100);
            }

        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            // The number is appended as given. For example, "12345" becomes "tel:12345", and an
            // empty number gives "tel:".
            intent.setData(Uri.parse("tel:" + num));
            startActivity(intent);
            GlobalData._mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        }
    }
}
