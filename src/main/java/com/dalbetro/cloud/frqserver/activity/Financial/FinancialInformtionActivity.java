/*
 * Shows the user's profile summary: avatar, name and company, plus totals with cut-off dates for
 * the integral, order, collection and partner sections. initview binds the views and registers
 * this activity as the click listener for the back control and the section rows. onResume calls
 * getMallUserInfo every time the screen becomes visible. That method parses the reply into
 * FinancialUser, whose nested objects supply the text for each row. DateUtils.gethh formats every
 * blocking time shown. onClick finishes the activity on the back control or opens the screen that
 * matches the tapped row.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.FinancialUser;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.util.DateUtils;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.bumptech.glide.Glide;

/**
 * 个人中心
 */

public class FinancialInformtionActivity extends BaseActivity implements View.OnClickListener {

    public TextView tv_credits;
    public TextView tv_creditstime;
    private TextView tv_order;
    private TextView tv_ordertime;
    private TextView tv_collection;
    private TextView tv_collectiontime;
    public TextView tv_hh;
    private TextView tv_partner;
    private TextView tv_partnertime;
    public LinearLayout li_black;
    private LinearLayout li_partner;
    private LinearLayout li_collection;
    private LinearLayout li_order;
    public LinearLayout tv_detail;
    public LinearLayout tv_convert;
    private LinearLayout li_credits;
    public ImageView head_image;
    public TextView tv_name;
    public TextView tv_company;
    public SharedPreferences sharedPreferences;
    /**
     * Null until the first successful reply, and replaced on each later refresh.
     */
    public FinancialUser financialUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financi);
        initview();
    }

    public void initview() {
        AppContext.getInstance().addActivity(this);
        sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
        // The back control in this layout has the image_left id, which onClick matches to finish.
        li_black = (LinearLayout) findViewById(R.id.image_left);
        tv_credits = (TextView) findViewById(R.id.tv_credits);
        tv_creditstime = (TextView) findViewById(R.id.tv_creditstime);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        tv_collectiontime = (TextView) findViewById(R.id.tv_collectiontime);
        tv_detail = (LinearLayout) findViewById(R.id.tv_detail);
        tv_convert = (LinearLayout) findViewById(R.id.tv_convert);
        tv_hh = (TextView) findViewById(R.id.tv_hh);
        tv_partner = (TextView) findViewById(R.id.tv_partner);
        tv_partnertime = (TextView) findViewById(R.id.tv_partnertime);
        head_image = (ImageView) findViewById(R.id.head_image);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_company = (TextView) findViewById(R.id.tv_company);
        li_order= (LinearLayout) findViewById(R.id.li_order);
        li_credits= (LinearLayout) findViewById(R.id.li_credits);
        li_collection= (LinearLayout) findViewById(R.id.li_collection);
        li_partner= (LinearLayout) findViewById(R.id.li_partner);
        li_black.setOnClickListener(this);
        li_order.setOnClickListener(this);
        li_credits.setOnClickListener(this);
        li_collection.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        tv_convert.setOnClickListener(this);
        li_partner.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched in onResume rather than onCreate, so returning from any screen opened by onClick
        // reloads the figures.
        getMallUserInfo();
    }

    /**
     * No loading dialog is used here; errors are shown only as a toast.
     */
    public void getMallUserInfo() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        Model model = new Model();
        model.getMallUserInfo(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // The whole reply text is bound to FinancialUser directly. Its nested person,
                // integral, order, collection and partner objects are each read below.
                financialUser = JSONObject.parseObject(msg.toString(), FinancialUser.class);
                // If the avatar fails to load, the defaultavatar drawable is shown instead.
                Glide.with(FinancialInformtionActivity.this).load(financialUser.getM_s_userPersonInfo().getFpicUrl()).error(
                        R.drawable.defaultavatar).into(head_image);
                tv_name.setText(financialUser.getM_s_userPersonInfo().getFname());
                tv_company.setText(financialUser.getM_s_userPersonInfo().getFcompanyName());
                // Any user type other than "0" hides the li_credits row and tv_hh. Nothing here
                // makes them visible again, so once hidden they stay hidden for the life of this
                // activity, even across refreshes.
                if (!financialUser.getM_s_userPersonInfo().getFuserType().equals("0")) {
                    li_credits.setVisibility(View.GONE);
                    tv_hh.setVisibility(View.GONE);
                }
                DateUtils.gethh(financialUser.getM_s_myIntegral().getBlockingTime());
                // The total is concatenated as returned, so a null total shows as "null".
                tv_credits.setText("当前总积分：" + financialUser.getM_s_myIntegral().getFtotal());
                tv_creditstime.setText("截止日期 " + DateUtils.gethh(financialUser.getM_s_myIntegral().getBlockingTime()));
                tv_order.setText("当前共有" + financialUser.getM_s_myOrder().getFtotal() + "笔订单");
                tv_ordertime.setText("截止日期  "
                        + DateUtils.gethh(financialUser.getM_s_myOrder().getBlockingTime()));
                // The total is compared as a string, so the empty text is shown only for exactly
                // "0". A value such as "00" would show the count form instead.
                if (financialUser.getM_s_myCollection().getFtotal().equals("0")) {
                    tv_collection.setText("当前暂无收藏");
                } else {
                    tv_collection.setText("当前收藏" + financialUser.getM_s_myCollection().getFtotal() + "篇");
                }
                tv_collectiontime.setText("截止日期  "
                        + DateUtils.gethh(financialUser.getM_s_myCollection().getBlockingTime()));
                // Same rule as collections: only the exact string "0" selects the empty text. For
                // example, "3" shows the count form with 3.
                if (financialUser.getM_s_myPartnerInfo().getCountNum().equals("0")) {
                    tv_partner.setText("当前暂无合伙人");
                } else {
                    tv_partner.setText("当前合伙人" + financialUser.getM_s_myPartnerInfo().getCountNum() + "人");
                }
                tv_partnertime.setText("截止日期  "
                        + DateUtils.gethh(financialUser.getM_s_myPartnerInfo().getBlockingTime()));


            }

            @Override
            public void onError(String msg) {
                // On failure the previously shown values, if any, stay on screen.
                Toast.makeText(FinancialInformtionActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_detail opens FinanciaCreditsActivity and tv_convert opens FinancialConvertActivity.
        // The order, partner and collection rows each open their own screen, and every one is
        // started without extras.
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.tv_detail:
                Intent intent = new Intent(this, FinanciaCreditsActivity.class);
                startActivity(intent);
                break;
            case R.id.li_order:
                Intent order = new Intent(this, FinancialMyOrderActivity.class);
                startActivity(order);
                break;
            case R.id.li_partner:
                Intent partner = new Intent(this, FinancialPartnerActivity.class);
                startActivity(partner);
                break;
            case R.id.li_collection:
                Intent collection = new Intent(this, FinancialCollectionActivity.class);
                startActivity(collection);
                break;
            case R.id.tv_convert:
                Intent convert = new Intent(this, FinancialConvertActivity.class);
                startActivity(convert);
                break;
        }
    }
}
