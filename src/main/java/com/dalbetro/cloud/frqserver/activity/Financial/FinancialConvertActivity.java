/*
 * Exchanges the user's points for money paid to a bank account. On create it loads the user's
 * default account and available points, and pre-fills the name, account and bank fields. The bank
 * can be chosen on FinancialBankListActivity, whose result fills tv_bank. Confirm checks the
 * fields and posts the exchange, then refreshes the available-points hint from the response. The
 * title's right area opens a web page with the exchange rules.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.ui.PageMessageActivity;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.BankAccounts;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.util.StringUtils;
import com.dalbetro.cloud.frqserver.view.AppContext;

import java.util.ArrayList;

public class FinancialConvertActivity extends BaseActivity implements View.OnClickListener{

    //标题左部按钮
    public LinearLayout li_black;
    //标题
    public TextView tv_title;
    //标题右部按钮
    public TextView tv_title_right;
    public LinearLayout li_right;
    public LinearLayout li_bank;
    public TextView tv_qding;
    public TextView tv_bank;
    public EditText et_integral;
    public EditText et_name;
    //银行账户
    public EditText et_account;

    /**
     * The bank name last returned by the bank list screen. It is also copied into tv_bank, which
     * is the value actually sent.
     */
    public String bankname;

    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);
        initview();
        // Runs once, after initview has set up sharedPreferences and the views that the response
        // fills in.
        getDefaultGift();
    }

    public void initview(){

        AppContext.getInstance().addActivity(this);

        sharedPreferences = getSharedPreferences("Config", Context.MODE_PRIVATE);

        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        li_right = (LinearLayout) findViewById(R.id.li_right);
        li_bank = (LinearLayout) findViewById(R.id.li_bank);
        tv_qding = (TextView) findViewById(R.id.tv_qding);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        et_integral = (EditText) findViewById(R.id.et_integral);
        et_name = (EditText) findViewById(R.id.et_name);
        et_account = (EditText) findViewById(R.id.et_account);

        //绑定点击事件
        li_black.setOnClickListener(this);
        li_right.setOnClickListener(this);
        li_bank.setOnClickListener(this);
        tv_qding.setOnClickListener(this);

        tv_title.setText("积分兑换");
        tv_title_right.setText("兑换规则");

        // setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
        // size first. The icon is placed above the "兑换规则" text.
        Drawable drawable = getResources().getDrawable(R.drawable.title_convert);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        tv_title_right.setCompoundDrawables(null, drawable, null, null);
    }


    /**
     * Options for the single-column picker in showxy. The selected index chooses which entry is
     * copied into tv_bank.
     */
    protected ArrayList<String> industry = new ArrayList<String>();

    /**
     * 获取默认收益地址
     */
    public void getDefaultGift(){
        MyDialog.createLoadingDialog(this, "");
        final Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid",""));
        hotsaleinfo.setToken(sharedPreferences.getString("token",""));
        MyDialog.isshow();
        new Model().getDefaultGift(this, hotsaleinfo , new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                BankAccounts bankAccount = JSONObject.parseObject(msg.toString(),BankAccounts.class);

                // The available points (ftotal) are shown as a hint, so the input stays empty for
                // the user's own amount.
                et_integral.setHint("可用积分"+bankAccount.getBankAccount().getFtotal());

                MyDialog.dismis();

                       // Each field is filled only when the value is not the literal text "null".
                       // Such a value leaves that field unchanged.
                       if(!bankAccount.getBankAccount().getFname().equals("null")) {
                           et_name.setText("" + bankAccount.getBankAccount().getFname());
                       }

                       if(!bankAccount.getBankAccount().getFaccount().equals("null")) {
                           et_account.setText("" + bankAccount.getBankAccount().getFaccount());
                       }

                       if(!bankAccount.getBankAccount().getFbankname().equals("null")) {
                           tv_bank.setText("" + bankAccount.getBankAccount().getFbankname());
                       }

            }

            @Override
            public void onError(String msg) {
                MyDialog.dismis();
                Toast.makeText(FinancialConvertActivity.this,msg.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 积分兑换(金额兑换)
     */
    public void pointsExchange(){
        final Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid",""));
        hotsaleinfo.setToken(sharedPreferences.getString("token",""));

        // The checks run in order, and the first one that fails shows its message and stops. They
        // cover name, account, points, an empty bank, the unchanged bank prompt, and zero points.
        if(StringUtils.isnull(et_name.getText().toString())){
            Toast.makeText(this,"名字不能为空",Toast.LENGTH_SHORT).show();
        }else if(StringUtils.isnull(et_account.getText().toString())){
            Toast.makeText(this,"银行账户不能为空",Toast.LENGTH_SHORT).show();
        }else if(StringUtils.isnull(et_integral.getText().toString())){
            Toast.makeText(this,"积分不能为空",Toast.LENGTH_SHORT).show();
        }else if (StringUtils.isnull(tv_bank.getText().toString())){
            Toast.makeText(this,"银行不能为空",Toast.LENGTH_SHORT).show();
        }else if (tv_bank.getText().toString().equals("请选择收款银行")){
            Toast.makeText(this,"请选择收款银行",Toast.LENGTH_SHORT).show();
        }else if(Integer.parseInt(et_integral.getText().toString())==0){
            Toast.makeText(this,"兑换积分数不能为0",Toast.LENGTH_SHORT).show();
        }else{
            MyDialog.createLoadingDialog(FinancialConvertActivity.this,"");
            MyDialog.isshow();
            hotsaleinfo.setFname(et_name.getText().toString());
            hotsaleinfo.setFaccount(et_account.getText().toString());
            // The points amount is sent as the text typed, not as the parsed number.
            hotsaleinfo.setPointNum(et_integral.getText().toString());
            hotsaleinfo.setFbankname(tv_bank.getText().toString());
            new Model().pointsExchange(this, hotsaleinfo , new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object msg) {
                    MyDialog.dismis();
                    // After a successful exchange the input is cleared, and the hint shows the new
                    // ftotal returned by the server.
                    et_integral.setText("");
                    JSONObject jsonObject = JSONObject.parseObject(msg.toString());
                    et_integral.setHint("可用积分"+jsonObject.getString("ftotal"));
                    Toast.makeText(FinancialConvertActivity.this,"兑换成功",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String msg) {
                    MyDialog.dismis();
                    Toast.makeText(FinancialConvertActivity.this,msg.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 行业选择器布局
     */
    private void showxy() {

        // When an option is chosen, its first-column index is looked up in industry and the result
        // becomes the bank text.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = industry.get(options1);
                tv_bank.setText(tx);
            }
        }).setTitleText("行业选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(industry);//一级选择器
        pvOptions.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.li_black://返回
                finish();
                break;

            case R.id.li_right://兑换规则
                Intent webintent = new Intent(this, PageMessageActivity.class);
                webintent.putExtra("title", "兑换规则");
                // The rules page is opened from a fixed URL constant, with its own title passed
                // along.
                webintent.putExtra("url", UrlParser.Key_exchangeIntegral);
                startActivity(webintent);
                break;

            case R.id.tv_qding://确定兑换
               pointsExchange();
                break;

            case R.id.li_bank://选择收款银行
                Intent intent = new Intent(this, FinancialBankListActivity.class);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent,1);
                break;
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for request 1 updates the bank. Other results, such as leaving
        // without choosing, keep the current text, and data is read only in that case.
        if (resultCode == 2&&requestCode == 1){
            bankname = data.getStringExtra("bankname");
            tv_bank.setText(""+bankname);
        }
    }
}
