/*
 * Collects a rating of one to five stars and a text review for the order passed in the pid extra,
 * then submits them. The five star images share this activity's click listener. Each star click
 * calls setimg, which stores the count in star and redraws the stars. The submit button calls
 * orderEvaluate, which sends the user id and token from the Config preferences, pid, star and the
 * typed text through Model. On success it sets result code 2 and finishes; on failure it shows the
 * message as a toast and stays open.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;

public class FinancialEvalutateActivity extends BaseActivity implements View.OnClickListener{

    public ImageView iv_one;
    public ImageView iv_tow;
    public ImageView tv_three;
    public ImageView iv_four;
    public ImageView tv_five;
    /**
     * Current rating, kept in step with the lit images by setimg. It starts at 1, and initview
     * sets it to 1 again through setimg.
     */
    public int star=1;
    public EditText edit_text;
    public TextView tv_submit;
    public SharedPreferences sharedPreferences;
    /**
     * Order id read from the pid extra and sent as forderid. It is null if the extra is absent.
     */
    public String pid;
    public LinearLayout li_black;
    public TextView tv_title;
    public LinearLayout li_right;
    public TextView tv_title_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evalutate);
        initview();
    }

    public void initview(){
        sharedPreferences=getSharedPreferences("Config",MODE_PRIVATE);
        // Created before orderEvaluate calls MyDialog.isshow on it.
        MyDialog.createLoadingDialog(this,"");
        AppContext.getInstance().addActivity(this);
        pid=getIntent().getStringExtra("pid");
        iv_one= (ImageView) findViewById(R.id.iv_one);
        iv_tow= (ImageView) findViewById(R.id.iv_tow);
        tv_three= (ImageView) findViewById(R.id.tv_three);
        iv_four= (ImageView) findViewById(R.id.iv_four);
        tv_five= (ImageView) findViewById(R.id.tv_five);
        edit_text= (EditText) findViewById(R.id.edit_text);
        tv_submit= (TextView) findViewById(R.id.tv_submit);
        li_black= (LinearLayout) findViewById(R.id.li_black);
        tv_title= (TextView) findViewById(R.id.tv_title);
        li_right= (LinearLayout) findViewById(R.id.li_right);
        tv_title_right= (TextView) findViewById(R.id.tv_title_right);
        iv_one.setOnClickListener(this);
        iv_tow.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        iv_four.setOnClickListener(this);
        tv_five.setOnClickListener(this);
        li_black.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_title.setText("评价");
        // The right-hand title text is hidden, and li_right gets no listener here.
        tv_title_right.setVisibility(View.GONE);
        // Opens with one lit star, matching the default value of star.
        setimg(1);
    }

    /**
     * All five stars are first reset to gray, so lowering the rating clears the stars above it;
     * then the first i are set to xin. For i = 3, stars one to three are lit and four and five
     * stay gray. A value outside 1 to 5 still sets star but leaves all five gray.
     */
    public void setimg(int i){
        star=i;
        iv_one.setImageResource(R.mipmap.xin_gray);
        iv_tow.setImageResource(R.mipmap.xin_gray);
        tv_three.setImageResource(R.mipmap.xin_gray);
        iv_four.setImageResource(R.mipmap.xin_gray);
        tv_five.setImageResource(R.mipmap.xin_gray);
        switch (i){
            case 1:
                iv_one.setImageResource(R.mipmap.xin);
                break;
            case 2:
                iv_one.setImageResource(R.mipmap.xin);
                iv_tow.setImageResource(R.mipmap.xin);
                break;
            case 3:
                iv_one.setImageResource(R.mipmap.xin);
                iv_tow.setImageResource(R.mipmap.xin);
                tv_three.setImageResource(R.mipmap.xin);
                break;
            case 4:
                iv_one.setImageResource(R.mipmap.xin);
                iv_tow.setImageResource(R.mipmap.xin);
                tv_three.setImageResource(R.mipmap.xin);
                iv_four.setImageResource(R.mipmap.xin);
                break;
            case 5:
                iv_one.setImageResource(R.mipmap.xin);
                iv_tow.setImageResource(R.mipmap.xin);
                tv_three.setImageResource(R.mipmap.xin);
                iv_four.setImageResource(R.mipmap.xin);
                tv_five.setImageResource(R.mipmap.xin);
                break;
        }
    }

    public void orderEvaluate(){
        // Shown before the request is built, and dismissed in both callbacks.
        MyDialog.isshow();
        Hotsaleinfo hotsaleinfo=new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid",""));
        hotsaleinfo.setToken(sharedPreferences.getString("token",""));
        hotsaleinfo.setForderid(pid);
        // Sent as text, so a rating of 4 becomes "4".
        hotsaleinfo.setFstar(star+"");
        // Sent as typed. An empty review is not blocked here, and only star is required to have a
        // value.
        hotsaleinfo.setFdetails(edit_text.getText().toString());
        Model model=new Model();
        model.orderEvaluate(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {MyDialog.dismis();
                Toast.makeText(FinancialEvalutateActivity.this,"评价成功",Toast.LENGTH_SHORT).show();
                // Result code 2 is set only on success. Pressing back finishes without setting a
                // result.
                setResult(2);
                finish();
            }

            @Override
            public void onError(String msg) {MyDialog.dismis();Toast.makeText(FinancialEvalutateActivity.this,msg.toString(),Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each star view maps to its position, from iv_one = 1 to tv_five = 5. The view ids match
        // the ones bound in initview, including the tv_three and tv_five names used for star
        // images.
        switch (v.getId()){
            case R.id.tv_submit:
                orderEvaluate();
                break;
            case R.id.iv_one:
                setimg(1);
                break;
            case R.id.iv_tow:
                setimg(2);
                break;
            case R.id.tv_three:
                setimg(3);
                break;
            case R.id.iv_four:
                setimg(4);
                break;
            case R.id.tv_five:
                setimg(5);
                break;
            case R.id.li_black:
                finish();
                break;
        }
    }
}
