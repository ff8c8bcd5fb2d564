/*
 * Shows the signed-in user's profile (nickname, masked phone number, name and head photo) and lets
 * the user change the nickname or upload a new head photo. Profile data is fetched by initData on
 * every onResume, so it loads on first display and again whenever the screen comes back to the
 * front, for example after UpdateUsernameActivity closes. Before each request, the token and
 * fuserid are read again from the "Config" preferences and copied into GlobalData. A head-photo
 * pick goes through ImageSelector with REQUEST_CODE and comes back in onActivityResult, where it
 * is compressed and uploaded; a successful upload calls initData again to show the stored picture.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.GetCompanyPersonInfoReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.UpdatePersonInfoReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.UploadHeadPhotoReqData;
import com.dalbetro.cloud.frqserver.bean.req.resp.GetCompanyPersonInfoRespData;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.ui.UpdateUsernameActivity;
import com.dalbetro.cloud.frqserver.util.ReadImgToBinary2;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.dalbetro.cloud.frqserver.view.GlideLoader;
import com.bumptech.glide.Glide;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

/**
 * One onClick serves the nickname row, the head row and the back arrow, and tells them apart by
 * view reference.
 */
public class PersonalData extends CommonActivty implements View.OnClickListener {
    private CircleImageView iv_head_image;
    private LinearLayout li_img;
    private ImageView image_left;
    private RelativeLayout rl_nicheng, rl_head;
    private TextView tv_nicheng;
    private TextView tv_phone;
    private TextView tv_name;
    private SharedPreferences sp;
    private TextView text_next;
    private TextView text_title;
    private ImageConfig imageConfig;
    /**
     * Request code handed to ImageSelector in onClick; onActivityResult only handles results
     * carrying this same code, so the two values must stay equal.
     */
    public final static int REQUEST_CODE = 123;
    /**
     * 拍照的requestCode
     */
    public static final int REQUEST_CODE_CAMERA = 2;
    /**
     * 相册的requestCode
     */
    protected static final int REQUEST_CODE_LOCAL = 3;
    /**
     * 地图的requestCode
     */
    protected static final int REQUEST_CODE_MAP = 1;
    protected File cameraFile;
    private String token;
    private String fuserid;
    /**
     * Last profile parsed in initData; replaced on every successful fetch.
     */
    private GetCompanyPersonInfoRespData respdata;
    /**
     * Nickname dialog built once in onCreate; its confirm button calls updatePersonInfo, which
     * reads the new name from et_niname inside this dialog.
     */
    private Dialog dialog;
    private EditText et_niname;
    private Button btn_suer, btn_cancel;
    String urlPath = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personaldata_activity);
        initBase("加载中...", true);
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        GlobalData.Token = token;
        fuserid = sp.getString("fuserid", "");
        GlobalData.fuserid = fuserid;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialay_layout);
        et_niname = (EditText) dialog.findViewById(R.id.et_niname);
        btn_suer = (Button) dialog.findViewById(R.id.btn_suer);
        btn_suer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty nickname stops here with a toast, so updatePersonInfo never sends a
                // blank name.
                if (TextUtils.isEmpty(et_niname.getText().toString())) {
                    Toast.makeText(PersonalData.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                updatePersonInfo();
            }
        });
        btn_cancel = (Button) dialog.findViewById(R.id.btn_canle);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after returning from any started activity or the picker, so the
        // profile is fetched again each time the screen is shown.
        initData();
    }

    /**
     * Sends the dialog's nickname text to the server and, on success, copies that same text into
     * tv_nicheng without fetching the profile again; on error the server message is shown as a
     * toast.
     */
    private void updatePersonInfo() {
        token = sp.getString("token", "");
        GlobalData.Token = token;
        fuserid = sp.getString("fuserid", "");
        GlobalData.fuserid = fuserid;
        UpdatePersonInfoReqData reqData = new UpdatePersonInfoReqData();
        reqData.setToken(token);
        reqData.setFuserid(fuserid);
        reqData.setFnickname(et_niname.getText().toString());
        new Model().updatePersonInfo(this, reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // et_niname is read again when the reply arrives, so the label shows whatever the
                // field holds at that moment.
                tv_nicheng.setText(et_niname.getText().toString());
                Toast.makeText(PersonalData.this, "修改成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(PersonalData.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        rl_nicheng = (RelativeLayout) findViewById(R.id.rl_nicheng);
        rl_nicheng.setOnClickListener(this);
        tv_nicheng = (TextView) findViewById(R.id.tv_nicheng);
        text_next = (TextView) findViewById(R.id.text_next);
        text_title = (TextView) findViewById(R.id.text_title);
        li_img = (LinearLayout) findViewById(R.id.li_img);
        text_title.setText("个人信息");
        iv_head_image = (CircleImageView) findViewById(R.id.iv_head_image);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_name = (TextView) findViewById(R.id.tv_name);
        image_left = (ImageView) findViewById(R.id.image_left);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        rl_head.setOnClickListener(this);
        image_left.setOnClickListener(this);
        text_next.setVisibility(View.GONE);
    }

    /**
     * Fetches the profile for the stored token and fuserid and fills the views from the reply.
     */
    private void initData() {
        GetCompanyPersonInfoReqData reqData = new GetCompanyPersonInfoReqData();
        token = sp.getString("token", "");
        GlobalData.Token = token;
        fuserid = sp.getString("fuserid", "");
        GlobalData.fuserid = fuserid;
        if (TextUtils.isEmpty(token)) {
        } else {
            reqData.setToken(token);
            if (!TextUtils.isEmpty(fuserid)) {
            }
            reqData.setFuserid(fuserid);
        }
        new Model().getCompanyPersonInfo(this, reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // Each field is written to the screen only when non-empty, so a blank or missing
                // value leaves the previous text in place.
                respdata = JSONObject.parseObject(msg.toString(), GetCompanyPersonInfoRespData.class);
                if (!TextUtils.isEmpty(respdata.getFnickname())) {
                    tv_nicheng.setText("" + respdata.getFnickname().toString());
                }
                if (!TextUtils.isEmpty(respdata.getPhoneNum())) {
                    // Masks the middle digits: characters 0 to 2 and 7 to 10 are kept, so an
                    // 11-digit number such as 12345678901 is shown as 123****8901.
                    tv_phone.setText(respdata.getPhoneNum().toString().substring(0, 3) + "****" + respdata.getPhoneNum().toString().substring(7, 11));
                }
                if (!TextUtils.isEmpty(respdata.getFname())) {
                    tv_name.setText(respdata.getFname().toString());
                }
                if (!TextUtils.isEmpty(respdata.getPicUrl())) {
                    // Glide loads the picture URL asynchronously and shows the defaultvalue
                    // drawable if loading fails.
                    Glide.with(PersonalData.this).load(respdata.getPicUrl()).error(R.drawable.defaultvalue).into(iv_head_image);
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(PersonalData.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The branches are separate ifs rather than else-ifs; a clicked view matches at most one
        // of them.
        if (view == rl_nicheng) {
            Intent intent = new Intent(this, UpdateUsernameActivity.class);
            // Passes the current label text so the next screen starts from the displayed nickname;
            // a changed value appears when onResume fetches the profile again.
            intent.putExtra("name", tv_nicheng.getText().toString());
            startActivity(intent);

        }
        // Opens the picker in single-select mode with cropping and a camera option; the result
        // returns to onActivityResult under REQUEST_CODE.
        if (rl_head == view) {
            // 自由配置选项
            imageConfig
                    = new ImageConfig.Builder(
                    new GlideLoader())
                    // 设置状态栏颜色
                    .steepToolBarColor(getResources().getColor(R.color.titleBlue))
                    // 设置标题栏颜色
                    .titleBgColor(getResources().getColor(R.color.titleBlue))
                    // 设置标题栏文字颜色
                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                    .titleTextColor(getResources().getColor(R.color.white))
                    // 单选并剪切，可拍照
                    .singleSelect().crop().showCamera().setContainer(li_img).requestCode(REQUEST_CODE).build();
            // 打开相册
            ImageSelector.open(this, imageConfig);
        }
        if (view == image_left) {
            AppContext.ActivityFinish(this);
        }

    }

    /**
     * 回调，上传选中的头像
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick from this screen's picker that carries result data is handled; a
        // cancel or another request code does nothing here.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {

            // The picker returns the chosen paths under "select_result", and each path is uploaded
            // in its own request.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            for (String path : pathList) {
                UploadHeadPhotoReqData reqData = new UploadHeadPhotoReqData();
                token = sp.getString("token", "");
                GlobalData.Token = token;
                fuserid = sp.getString("fuserid", "");
                GlobalData.fuserid = fuserid;
                reqData.setFuserid(GlobalData.fuserid);
                reqData.setToken(GlobalData.Token);
                // The picked image is compressed by ReadImgToBinary2 into targetPath, and what
                // that call returns is sent as the request's file.
                String targetPath = getExternalCacheDir().getPath() + "_headPhoto.jpeg";//设置压缩的图片路径
                reqData.setFile(ReadImgToBinary2.compressImage(path, targetPath, 60));
                new Model().uploadHeadPhoto(this, reqData, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object msg) {
                        // Fetching the profile again loads the head image from the URL the server
                        // now stores, not from the local file.
                        initData();
                        Toast.makeText(PersonalData.this, "修改头像成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String msg) {
                        Toast.makeText(PersonalData.this, msg.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    }
}
