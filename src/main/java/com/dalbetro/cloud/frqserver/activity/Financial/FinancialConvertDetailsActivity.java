/*
 * Shows the details of one record, fetched by the id passed in the fpointid extra. initview binds
 * the views and reads that id, then getMallOrderDetail sends it through Model together with the
 * user id and token stored in the Config preferences. On success the reply's m_s_mallOrderVo entry
 * is parsed into the m_s_mallOrderVo field, which fills the text views and the two Glide images.
 * The voucher image's click handler later reads the same field to open ImageBrowseActivity. On
 * failure the error message is shown as a toast.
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
import com.dalbetro.cloud.frqserver.activity.ImageBrowseActivity;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.M_s_mallOrderVo;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Map;

public class FinancialConvertDetailsActivity extends BaseActivity implements View.OnClickListener{

    public LinearLayout li_black;
    public TextView tv_title;
    public TextView tv_title_right;
    public ImageView iv_icon;
    public TextView tv_companyname;
    public TextView tv_jif;
    public TextView tv_status;
    public TextView tv_type;
    public TextView tv_company;
    public TextView tv_time;
    public TextView tv_mode;
    public ImageView iv_img;
    public TextView tv_desc;
    public SharedPreferences sharedPreferences;
    /**
     * Null until getMallOrderDetail succeeds, so the voucher click handler checks it before use.
     */
    private M_s_mallOrderVo m_s_mallOrderVo;
    public String fpointid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convertdetails);
        initview();

        // Must come after initview, because the request reads sharedPreferences and fpointid,
        // which initview sets.
        getMallOrderDetail();
    }

    public void initview(){
        AppContext.getInstance().addActivity(this);
        sharedPreferences=getSharedPreferences("Config",MODE_PRIVATE);
        // May be null if the starting intent carries no fpointid extra; it is passed to
        // setFpointid unchanged.
        fpointid=getIntent().getStringExtra("fpointid");
        // Created here, before getMallOrderDetail calls MyDialog.isshow on it.
        MyDialog.createLoadingDialog(this,"");
        li_black= (LinearLayout) findViewById(R.id.li_black);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title_right= (TextView) findViewById(R.id.tv_title_right);
        iv_icon= (ImageView) findViewById(R.id.iv_icon);
        tv_companyname= (TextView) findViewById(R.id.tv_companyname);
        tv_jif= (TextView) findViewById(R.id.tv_jif);
        tv_status= (TextView) findViewById(R.id.tv_status);
        tv_type= (TextView) findViewById(R.id.tv_type);
        tv_company= (TextView) findViewById(R.id.tv_company);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_mode= (TextView) findViewById(R.id.tv_mode);
        iv_img= (ImageView) findViewById(R.id.iv_img);
        tv_title.setText("积分明细");
        li_black.setOnClickListener(this);
        tv_title_right.setVisibility(View.GONE);
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to show until the record has come.
                if (m_s_mallOrderVo == null) return;
                ArrayList<String> imageList = new ArrayList<>();
                // Concatenating with an empty string adds the text "null" rather than a null entry
                // when there is no voucher URL.
                imageList.add("" + m_s_mallOrderVo.getVoucherUrl());
                Intent intent = new Intent(FinancialConvertDetailsActivity.this, ImageBrowseActivity.class);
                intent.putStringArrayListExtra("imageList", imageList);
                // Index 0 of the one-item list, so the browser opens on the voucher image.
                intent.putExtra("posti", 0);
                startActivity(intent);
            }
        });
        tv_desc= (TextView) findViewById(R.id.tv_desc);
    }
    public void getMallOrderDetail(){
        Hotsaleinfo hotsale=new Hotsaleinfo();
        // Empty strings are sent when no user id or token has been stored.
        hotsale.setFuserid(sharedPreferences.getString("fuserid",""));
        hotsale.setToken(sharedPreferences.getString("token",""));
        hotsale.setFpointid(fpointid);
        MyDialog.isshow();
        Model model=new Model();
        model.getMallOrderDetail(this, hotsale, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                MyDialog.dismis();
                // The reply is parsed in two steps: first into a Map to pick out the
                // m_s_mallOrderVo entry, then that entry's JSON text is bound to M_s_mallOrderVo.
                Map map= (Map) JSONObject.parse(msg.toString());
                m_s_mallOrderVo=JSONObject.parseObject(map.get("m_s_mallOrderVo").toString(),
                        M_s_mallOrderVo.class);
                // If the logo fails to load, the icon drawable is shown instead.
                Glide.with(FinancialConvertDetailsActivity.this).load(m_s_mallOrderVo.getFlogo())
                        .error(R.drawable.icon).into(iv_icon);
                // Prefixing with an empty string turns whatever the getter returns into text and
                // shows null as "null". The company, time and mode views below receive the values
                // directly.
                tv_companyname.setText(""+m_s_mallOrderVo.getFname());
                tv_jif.setText(""+m_s_mallOrderVo.getFpoint());
                tv_status.setText(""+m_s_mallOrderVo.getFstatus());
                tv_type.setText(""+m_s_mallOrderVo.getGoodsType());
                tv_company.setText(m_s_mallOrderVo.getFname());
                tv_time.setText(m_s_mallOrderVo.getPayTime());
                tv_mode.setText(m_s_mallOrderVo.getPayType());
                // The description and the phone number are joined with no separator. For example,
                // "abc" and "123" show as "abc123".
                tv_desc.setText(m_s_mallOrderVo.getFdesc()+m_s_mallOrderVo.getFphonenum());
                // If the voucher fails to load, the financial_money drawable is shown instead.
                Glide.with(FinancialConvertDetailsActivity.this)
                        .load(m_s_mallOrderVo.getVoucherUrl()).error(R.drawable.financial_money).into(iv_img);
            }

            @Override
            public void onError(String msg) {
                MyDialog.dismis();
                // The loading dialog is dismissed on both outcomes before anything else runs.
                Toast.makeText(FinancialConvertDetailsActivity.this,msg.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only li_black is registered with this listener, so the back press is the only case
        // handled.
        switch (v.getId()){
            case R.id.li_black:
                finish();
                break;
        }
    }
}
