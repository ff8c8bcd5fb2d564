/*
 * Shows one financial-service order and lets the user act on it: it reads the order id from the
 * intent's product extra, and the user id and token from the Config preferences. initdata fetches
 * the order, and showOrder turns the response into progress steps, bank and price rows, a hint and
 * a status-specific bottom bar. showOrder also stores a status code that decides what the left
 * button and the credit row do. Cancel, confirm and change-merchant actions go through
 * showConfirmDialog; confirm and change-merchant re-fetch through initdata, while cancel closes
 * the screen. Other taps fetch the contract, vouchers or payment summary and open other screens,
 * and screens started with request code 1 trigger a re-fetch when they return result code 2.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.ui.PageMessageActivity;
import com.dalbetro.cloud.frqserver.adapter.CreditAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.req.M_s_orderInfo;
import com.dalbetro.cloud.frqserver.bean.req.req.Orderdetails;
import com.dalbetro.cloud.frqserver.bean.req.req.ServiceOrderRecords;
import com.dalbetro.cloud.frqserver.bean.req.resp.BankAccount;
import com.dalbetro.cloud.frqserver.bean.req.resp.OrderPayCount;
import com.dalbetro.cloud.frqserver.bean.req.resp.OrderPriceInfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.PayVoucherInfos;
import com.dalbetro.cloud.frqserver.bean.req.resp.PayWayInfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.Product;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.util.DateUtils;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 金融服务实体详情
 */
public class FinancialEntitydetailsActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout li_black;
    public TextView tv_title;
    public LinearLayout li_right;
    public ImageView iv_sub;
    public TextView tv_sub;
    public TextView tv_boom_sun;
    public LinearLayout li_accountname;
    public LinearLayout li_bankname;
    public LinearLayout li_number;
    public LinearLayout li_paid;
    public LinearLayout li_unpaid;
    public TextView tv_accountname;
    public TextView tv_bankname;
    public TextView tv_number;
    public TextView tv_paid;
    public TextView tv_unpaid;
    public ImageView iv_discussion;
    public TextView tv_discussion;
    public TextView tv_boom_discussion;
    public ImageView iv_affirm;
    public TextView tv_affirm;
    public TextView tv_boom_affirm;
    public TextView tv_copy;
    public ImageView iv_payment;
    public TextView tv_payment;
    public TextView tv_boom_payment;
    public ImageView iv_fulfill;
    public TextView tv_fulfill;
    public TextView tv_boom_fulfill;
    public ScrollView sc_entity;
    public LinearLayout li_bootom;
    public ImageView iv_pic;
    public TextView tv_edit_count;
    public TextView tv_count;
    public TextView tv_orderid;
    public TextView tv_ordertime;
    public TextView tv_status;
    public TextView tv_hit;
    public LinearLayout li_details;
    public LinearLayout li_credit;
    public LinearLayout li_agreement;
    public LinearLayout li_cp;
    public TextView tv_credit;
    public ListView lv_credit;
    public LinearLayout li_Update_credit;
    public TextView tv_left;
    public TextView tv_right;

    /**
     * Created only when a load has a non-empty pay-way list, and read by the lv_credit item
     * listener to find the tapped PayWayInfo.
     */
    public CreditAdapter creditAdapter;
    public TextView tv_title_right;
    public LinearLayout li_hit;
    /**
     * Read from the intent's product extra in initview. Its forderid is the order id sent with
     * every request and passed to every screen this activity opens.
     */
    public Product product;
    /**
     * Null until the first getOrderInfo success, then replaced on each fetch. It is assigned even
     * when the response has no service records. The li_cp listener, getOrderPayCount and the
     * li_Update_credit click all read it.
     */
    private Orderdetails orderdetails;
    /**
     * The Config preferences file. Each request reads fuserid and token from it, and an empty
     * string is sent when a key is missing.
     */
    public SharedPreferences sharedPreferences;
    /**
     * showOrder sets it from the order's fstatus: 0 for fstatus 0 to 2, 1 for 3, and 2 for 5 and
     * 6. Case 4 and unknown codes leave the previous value in place. The tv_left and li_credit
     * clicks branch on it.
     */
    public int status = 0;//1：确认订单2:查看付款凭证


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entitydetails);
        // Binding views also starts the first order fetch, so nothing else is needed after
        // setContentView.
        initview();
    }

    /**
     * All views are bound before initdata runs, because the first response calls showOrder, which
     * writes to them.
     */
    public void initview() {
        // Registers this activity with the app-wide AppContext before any view work.
        AppContext.getInstance().addActivity(this);
        sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title = (TextView) findViewById(R.id.tv_title);
        li_right = (LinearLayout) findViewById(R.id.li_right);
        iv_sub = (ImageView) findViewById(R.id.iv_sub);
        tv_sub = (TextView) findViewById(R.id.tv_sub);
        tv_boom_sun = (TextView) findViewById(R.id.tv_boom_sun);
        li_accountname = (LinearLayout) findViewById(R.id.li_accountname);
        li_bankname = (LinearLayout) findViewById(R.id.li_bankname);
        li_number = (LinearLayout) findViewById(R.id.li_number);
        li_paid = (LinearLayout) findViewById(R.id.li_paid);
        li_unpaid = (LinearLayout) findViewById(R.id.li_unpaid);
        tv_accountname = (TextView) findViewById(R.id.tv_accountname);
        tv_bankname = (TextView) findViewById(R.id.tv_bankname);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_paid = (TextView) findViewById(R.id.tv_paid);
        tv_unpaid = (TextView) findViewById(R.id.tv_unpaid);
        iv_discussion = (ImageView) findViewById(R.id.iv_discussion);
        tv_discussion = (TextView) findViewById(R.id.tv_discussion);
        tv_boom_discussion = (TextView) findViewById(R.id.tv_boom_discussion);
        iv_affirm = (ImageView) findViewById(R.id.iv_affirm);
        tv_affirm = (TextView) findViewById(R.id.tv_affirm);
        tv_boom_affirm = (TextView) findViewById(R.id.tv_boom_affirm);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        iv_payment = (ImageView) findViewById(R.id.iv_payment);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_boom_payment = (TextView) findViewById(R.id.tv_boom_payment);
        iv_fulfill = (ImageView) findViewById(R.id.iv_fulfill);
        tv_fulfill = (TextView) findViewById(R.id.tv_fulfill);
        tv_boom_fulfill = (TextView) findViewById(R.id.tv_boom_fulfill);
        sc_entity = (ScrollView) findViewById(R.id.sc_entity);
        li_bootom = (LinearLayout) findViewById(R.id.li_bootom);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_edit_count = (TextView) findViewById(R.id.tv_edit_count);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
        tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_hit = (TextView) findViewById(R.id.tv_hit);
        li_details = (LinearLayout) findViewById(R.id.li_details);
        li_credit = (LinearLayout) findViewById(R.id.li_credit);
        li_agreement = (LinearLayout) findViewById(R.id.li_agreement);
        tv_credit = (TextView) findViewById(R.id.tv_credit);
        lv_credit = (ListView) findViewById(R.id.lv_credit);
        li_Update_credit = (LinearLayout) findViewById(R.id.li_Update_credit);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        li_cp = (LinearLayout) findViewById(R.id.li_cp);
        li_hit = (LinearLayout) findViewById(R.id.li_hit);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);


        // The product must be read before initdata runs, because every request built there calls
        // product.getForderid().
        product = (Product) getIntent().getSerializableExtra("product");
        tv_title.setText("订单信息");
        tv_title_right.setVisibility(View.GONE);
        li_black.setOnClickListener(this);
        li_agreement.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        li_Update_credit.setOnClickListener(this);
        // Runs last, once all views and click listeners are in place, so a fast response finds
        // every field bound.
        initdata();
    }

    //设置显示
    public void showOrder(Orderdetails orderdetails) {
        // initdata calls this only when the record list is non-empty, so the loop below always
        // lights at least one step for a known code.
        ArrayList<ServiceOrderRecords> serviceOrderRecords = orderdetails.getServiceOrderRecords();
        final M_s_orderInfo m_s_orderInfo = orderdetails.getM_s_orderInfo();
        ArrayList<PayWayInfo> payWayInfo = orderdetails.getPayWayInfo();
        OrderPriceInfo orderPriceInfo = orderdetails.getOrderPriceInfo();
        final BankAccount m_s_userBankAccount = orderdetails.getM_s_userBankAccount();

        // Every step is reset to gray with blank time text before the records are applied. showOrder
        // runs again after each re-fetch, and without this reset a step lit by older data would
        // stay lit.
        iv_sub.setImageResource(R.mipmap.sub_gray);
        tv_sub.setTextColor(Color.parseColor("#999999"));
        tv_boom_sun.setTextColor(Color.parseColor("#999999"));
        iv_discussion.setImageResource(R.mipmap.discussion_gray);
        tv_discussion.setTextColor(Color.parseColor("#999999"));
        tv_boom_discussion.setTextColor(Color.parseColor("#999999"));
        iv_affirm.setImageResource(R.mipmap.affirm_gray);
        tv_affirm.setTextColor(Color.parseColor("#999999"));
        tv_boom_affirm.setTextColor(Color.parseColor("#999999"));
        iv_payment.setImageResource(R.mipmap.payment_gray);
        tv_payment.setTextColor(Color.parseColor("#999999"));
        tv_boom_payment.setTextColor(Color.parseColor("#999999"));
        iv_fulfill.setImageResource(R.mipmap.fulfill_gray);
        tv_fulfill.setTextColor(Color.parseColor("#999999"));
        tv_boom_fulfill.setTextColor(Color.parseColor("#999999"));

        tv_boom_sun.setText(" ");
        tv_boom_discussion.setText(" ");
        tv_boom_affirm.setText(" ");
        tv_boom_payment.setText(" ");
        tv_boom_fulfill.setText(" ");

        // Each record's fafterstatus picks one progress step to light, so the steps reflect which
        // records exist, not their order. For example, records with codes 0, 2 and 3 light submit,
        // discussion and affirm, and leave payment and fulfill gray. Codes 0 and 1 both light the
        // submit step. A later record for the same step overwrites its time text, and codes
        // outside 0 to 5 are ignored. A non-numeric code makes Integer.parseInt throw
        // NumberFormatException.
        for (int i = 0; i < serviceOrderRecords.size(); i++) {

            switch (Integer.parseInt(serviceOrderRecords.get(i).getFafterstatus())) {
                case 0:
                    iv_sub.setImageResource(R.mipmap.submit);
                    tv_sub.setTextColor(Color.parseColor("#000000"));
                    tv_boom_sun.setVisibility(View.VISIBLE);
                    // The time under a lit step is the record's fcreatetime passed through
                    // DateUtils.gethh.
                    tv_boom_sun.setText(DateUtils.gethh(serviceOrderRecords.get(i).getFcreatetime()));
                    break;
                case 1:
                    iv_sub.setImageResource(R.mipmap.submit);
                    tv_sub.setTextColor(Color.parseColor("#000000"));
                    tv_boom_sun.setVisibility(View.VISIBLE);
                    tv_boom_sun.setText(DateUtils.gethh(serviceOrderRecords.get(i).getFcreatetime()));
                    break;
                case 2:
                    iv_discussion.setImageResource(R.mipmap.discussion);
                    tv_discussion.setTextColor(Color.parseColor("#000000"));
                    tv_boom_discussion.setVisibility(View.VISIBLE);
                    tv_boom_discussion.setText(DateUtils.gethh(serviceOrderRecords.get(i).getFcreatetime()));
                    break;
                case 3:
                    iv_affirm.setImageResource(R.mipmap.affirm);
                    tv_affirm.setTextColor(Color.parseColor("#000000"));
                    tv_boom_affirm.setVisibility(View.VISIBLE);
                    tv_boom_affirm.setText(DateUtils.gethh(serviceOrderRecords.get(i).getFcreatetime()));
                    break;
                case 4:
                    iv_payment.setImageResource(R.mipmap.payment);
                    tv_payment.setTextColor(Color.parseColor("#000000"));
                    tv_boom_payment.setVisibility(View.VISIBLE);
                    tv_boom_payment.setText(DateUtils.gethh(serviceOrderRecords.get(i).getFcreatetime()));
                    break;
                case 5:
                    iv_fulfill.setImageResource(R.mipmap.fulfill);
                    tv_fulfill.setTextColor(Color.parseColor("#000000"));
                    tv_boom_fulfill.setVisibility(View.VISIBLE);
                    tv_boom_fulfill.setText(DateUtils.gethh(serviceOrderRecords.get(i).getFcreatetime()));
                    break;

            }
        }
        // Without a bank account, the three receiving-account rows are hidden. A later load that
        // has an account shows them again.
        if (m_s_userBankAccount == null) {
            li_accountname.setVisibility(View.GONE);
            li_bankname.setVisibility(View.GONE);
            li_number.setVisibility(View.GONE);
        } else {
            li_accountname.setVisibility(View.VISIBLE);
            li_bankname.setVisibility(View.VISIBLE);
            li_number.setVisibility(View.VISIBLE);
            tv_accountname.setText("收款账户名：" + m_s_userBankAccount.getFname());
            tv_bankname.setText("收款银行名：" + m_s_userBankAccount.getFbankname());
            tv_number.setText("收款账户号：" + m_s_userBankAccount.getFaccount());
        }

        // Without price info the paid and unpaid rows are hidden. Otherwise the paid row shows
        // realPrice and the unpaid row shows noPayPrice, as the server sends them.
        if (orderPriceInfo == null) {
            li_paid.setVisibility(View.GONE);
            li_unpaid.setVisibility(View.GONE);
        } else {
            li_paid.setVisibility(View.VISIBLE);
            li_unpaid.setVisibility(View.VISIBLE);
            tv_paid.setText(orderPriceInfo.getRealPrice());
            tv_unpaid.setText(orderPriceInfo.getNoPayPrice());
        }


        // Glide loads the order logo into iv_pic asynchronously and falls back to defaultavatar if
        // loading fails.
        Glide.with(this).load(m_s_orderInfo.getFlogo()).error(R.drawable.defaultavatar).into(iv_pic);
        tv_edit_count.setText(m_s_orderInfo.getFname());
        tv_count.setText(m_s_orderInfo.getFdesc());
        tv_orderid.setText(m_s_orderInfo.getFnum());
        tv_ordertime.setText(m_s_orderInfo.getFcreatetime());
        // These sections start hidden and the bottom bar with its left button shown, and the
        // status switch below changes only what that state needs. This must stay ahead of the
        // switch.
        li_details.setVisibility(View.GONE);
        li_credit.setVisibility(View.GONE);
        li_agreement.setVisibility(View.GONE);
        lv_credit.setVisibility(View.GONE);
        li_Update_credit.setVisibility(View.GONE);
        li_bootom.setVisibility(View.VISIBLE);
        tv_left.setVisibility(View.VISIBLE);
        tv_status.setText(m_s_orderInfo.getFstatusName());
        // The adapter is replaced only when the new pay-way list is non-empty. For a null or empty
        // list, lv_credit keeps whatever adapter an earlier load set.
        if (payWayInfo!=null&&payWayInfo.size() != 0) {
            creditAdapter = new CreditAdapter(payWayInfo, this);
            lv_credit.setAdapter(creditAdapter);
        }
        // An empty hint string hides the hint row. Otherwise the row is shown with the hint text.
        if (m_s_orderInfo.getHint().equals("")) {
            li_hit.setVisibility(View.GONE);
        } else {
            li_hit.setVisibility(View.VISIBLE);
            tv_hit.setText(m_s_orderInfo.getHint());
        }

        //复制到剪切板
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) (AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE));
                // Only the account number goes to the clipboard, as a plain-text clip with no
                // label.
                ClipData clipData = ClipData.newPlainText(null, m_s_userBankAccount.getFaccount());
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(FinancialEntitydetailsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();

            }
        });

        // fstatus decides which sections show and what the buttons say and do, starting from the
        // hidden defaults set above. For example, fstatus 3 shows the contract and agreement rows,
        // sets status to 1 and labels tv_left as confirm order in red. Tapping it then opens the
        // confirm dialog, which calls confirmOrder. Codes outside 0 to 6 keep the defaults and the
        // previous status.
        switch (Integer.parseInt(m_s_orderInfo.getFstatus())) {
            case 0:
                status = 0;
                tv_right.setVisibility(View.GONE);
                tv_left.setText("取消订单");
                tv_left.setTextColor(Color.parseColor("#F4F4F4"));
                tv_left.setBackgroundColor(Color.parseColor("#A8A8A8"));
                break;
            case 1:
                status = 0;
                tv_right.setVisibility(View.GONE);
                tv_left.setText("取消订单");
                tv_left.setTextColor(Color.parseColor("#F4F4F4"));
                tv_left.setBackgroundColor(Color.parseColor("#A8A8A8"));
                break;
            // The only state that gives tv_right a label and color, for the change-merchant action
            // handled through showConfirmDialog type 1.
            case 2:
                status = 0;
                tv_right.setText("更换商家");
                tv_right.setTextColor(Color.parseColor("#F4F4F4"));
                tv_right.setBackgroundColor(Color.parseColor("#3295C6"));
                tv_left.setText("取消订单");
                tv_left.setTextColor(Color.parseColor("#F4F4F4"));
                tv_left.setBackgroundColor(Color.parseColor("#A8A8A8"));
                break;
            case 3:
                li_details.setVisibility(View.VISIBLE);
                li_agreement.setVisibility(View.VISIBLE);
                status = 1;
                tv_right.setVisibility(View.GONE);
                tv_left.setText("确认订单");
                tv_left.setTextColor(Color.parseColor("#F4F4F4"));
                tv_left.setBackgroundColor(Color.parseColor("#F74646"));
                break;
            // In this state the whole bottom bar is hidden and the upload-payment row is shown.
            // The row's click in onClick chooses between the bill list and the upload screen by
            // uploadStatus.
            case 4:
                li_details.setVisibility(View.VISIBLE);
                lv_credit.setVisibility(View.GONE);
                li_Update_credit.setVisibility(View.VISIBLE);
                li_agreement.setVisibility(View.VISIBLE);
                li_bootom.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                tv_left.setVisibility(View.GONE);
                break;
            // Unlike case 6, the bottom bar stays visible here, with tv_left turned into the
            // evaluation button because status is 2.
            case 5:
                lv_credit.setVisibility(View.GONE);
                li_details.setVisibility(View.VISIBLE);
                li_agreement.setVisibility(View.VISIBLE);
                li_credit.setVisibility(View.VISIBLE);
                status = 2;
                tv_credit.setText("查看付款凭证");
                tv_right.setVisibility(View.GONE);
                tv_left.setText("评价");
                tv_left.setTextColor(Color.parseColor("#F4F4F4"));
                tv_left.setBackgroundColor(Color.parseColor("#FB9A44"));
                break;
            // The same rows as case 5, but with no bottom bar, so no evaluation button is offered.
            case 6:
                li_bootom.setVisibility(View.GONE);
                lv_credit.setVisibility(View.GONE);
                li_details.setVisibility(View.VISIBLE);
                li_agreement.setVisibility(View.VISIBLE);
                li_credit.setVisibility(View.VISIBLE);
                status = 2;
                tv_credit.setText("查看付款凭证");
                tv_left.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                break;
        }
    }

    //查看当前订单所有付款凭证
    public void getPayVoucher() {
        // The request carries the user id, token and order id, the same three fields every request
        // in this activity sends.
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        new Model().getAllPayVoucher(FinancialEntitydetailsActivity.this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // The voucher list is parsed into OrderPayCount and handed to the payment screen
                // under the orderpaycount key. Nothing on this screen changes.
                OrderPayCount orderPayCount = JSONObject.parseObject(msg.toString(), OrderPayCount.class);
                Intent intent = new Intent(FinancialEntitydetailsActivity.this, FInancialPaymentActivity.class);
                intent.putExtra("orderpaycount", orderPayCount);
                startActivity(intent);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialEntitydetailsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    //获取订单详情
    public void initdata() {
        // Each call builds a new request from the current preferences, so a re-fetch after an
        // action uses the stored token at that moment.
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        new Model().getOrderInfo(FinancialEntitydetailsActivity.this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                orderdetails = JSONObject.parseObject(msg.toString(), Orderdetails.class);
                // A response with no service records shows a network-error toast and skips
                // showOrder, so the views keep their previous content.
                if (orderdetails.getServiceOrderRecords().size() != 0) {
                    showOrder(orderdetails);
                } else {
                    Toast.makeText(FinancialEntitydetailsActivity.this, "网络异常，请重新进入", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialEntitydetailsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });
        //跳转到产品详情
        li_cp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderdetails == null) return; // nothing to open before the order has come
                Intent intent = new Intent(FinancialEntitydetailsActivity.this, FinancialProductActivity.class);
                // The product screen gets the order's product id as fid and the order type as
                // ftype.
                intent.putExtra("fid", orderdetails.getM_s_orderInfo().getFproductId());
                intent.putExtra("ftype", orderdetails.getM_s_orderInfo().getOrderType());
                startActivity(intent);

            }
        });
        //支付详细
        lv_credit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter's current list at the tapped position and goes
                // to the bill-of-credit screen with the order id.
                PayWayInfo payWayInfo = (PayWayInfo) creditAdapter.getItem(position);
                Intent intent = new Intent(FinancialEntitydetailsActivity.this, FinancialBillofCreditActivity.class);
                intent.putExtra("forderid", product.getForderid());
                intent.putExtra("payWayInfo", payWayInfo);
                startActivity(intent);
            }
        });
        //合同详情
        li_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contract row only starts a request. Whether a screen opens depends on the
                // response in getContractDetail.
                getContractDetail();
            }
        });
        //账单
        li_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With status 2, set for fstatus 5 and 6, the row opens the payment vouchers. Any
                // other status opens the payment summary through getOrderPayCount.
                if (status == 2) {
                    getPayVoucher();
                } else {
                    getOrderPayCount();
                }

            }
        });
    }


    //取消订单、更换商家弹出提示
    public void showConfirmDialog(final int type, final int status) {
        // The status parameter shadows the field and matters only when type is 0. For type 0,
        // status 0 means cancel and 1 means confirm. Any other status sets no message and leaves
        // the positive button doing nothing. Any non-zero type means change merchant.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        if (type == 0) {
            switch (status) {
                case 0:
                    builder.setMessage("是否确认取消订单");
                    break;
                case 1:
                    builder.setMessage("是否确认订单");
                    break;
            }
        } else {
            builder.setMessage("是否确认更换商家");
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same type and status pair that chose the message chooses the request, so the
                // text and the action stay matched.
                if (type == 0) {
                    switch (status) {
                        case 0:
                            cancelOrder();
                            break;
                        case 1:
                            confirmOrder();
                            break;
                    }
                } else {
                    replaceMerchants();
                }
                // The dialog closes as soon as the request is started. The result arrives later
                // through the request's listener.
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
    }

    /**
     * Sends the cancel request for this order id.
     */
    public void cancelOrder() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        new Model().cancelOrder(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                Toast.makeText(FinancialEntitydetailsActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                // After a cancel, the screen closes instead of re-fetching.
                finish();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialEntitydetailsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends the change-merchant request for this order id.
     */
    public void replaceMerchants() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        new Model().replaceMerchants(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // The order is re-fetched so showOrder redraws steps and buttons for the new
                // merchant state.
                initdata();
                Toast.makeText(FinancialEntitydetailsActivity.this, "更换商家成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialEntitydetailsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //确认订单
    public void confirmOrder() {
        // Sends the confirm request, reached from the dialog when status is 1.
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        new Model().confirmOrder(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // Re-fetching lets showOrder move the screen to whatever status the server reports
                // after confirmation.
                initdata();
                Toast.makeText(FinancialEntitydetailsActivity.this, "确认订单", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialEntitydetailsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    //获取合同详情
    public void getContractDetail() {
        // Asks the server for the contract file of this order.
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        new Model().getContractDetail(FinancialEntitydetailsActivity.this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                JSONObject m = JSONObject.parseObject(msg.toString());
                // An empty JSON object means the order has no contract attachment. Otherwise the
                // fileUrl field opens in the web view with the contract title.
                if (m.size() == 0) {
                    Toast.makeText(FinancialEntitydetailsActivity.this, "暂无合同附件", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(FinancialEntitydetailsActivity.this, FinancialWebviewActivity.class);
                    intent.putExtra("url", m.getString("fileUrl"));
                    intent.putExtra("title", "合同详情");
                    startActivity(intent);
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialEntitydetailsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取订单支付详情
    public void getOrderPayCount() {
        // Asks the server for this order's payment summary, reached from the credit row when
        // status is not 2.
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        new Model().getOrderPayCount(FinancialEntitydetailsActivity.this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // The parsed payment summary goes to the bill-of-credit screen together with the
                // order id and the order's first pay way, which that screen reads.
                OrderPayCount orderPayCount = JSONObject.parseObject(msg.toString(), OrderPayCount.class);

                Intent intent = new Intent(FinancialEntitydetailsActivity.this, FinancialBillofCreditActivity.class);
                intent.putExtra("forderid", product.getForderid());
                intent.putExtra("payWayInfo", orderdetails.getPayWayInfo().get(0));
                intent.putExtra("orderpaycount", orderPayCount);
                startActivity(intent);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialEntitydetailsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2 re-fetches the order. Request code 1 is used both
        // for the evaluation screen and for the upload-payment screen, so either can trigger the
        // reload.
        if (resultCode == 2) {
            if (requestCode == 1) {
                initdata();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back row closes the screen without any request.
            case R.id.li_black:
                finish();
                break;
            case R.id.tv_left:
                // With status 2, tv_left opens evaluation with request code 1. A result code of 2
                // then re-fetches the order. Any other status asks for confirmation through
                // showConfirmDialog with type 0.
                if (status == 2) {
                    Intent intent = new Intent(FinancialEntitydetailsActivity.this, FinancialEvalutateActivity.class);
                    intent.putExtra("pid", product.getForderid());
                    startActivityForResult(intent, 1);
                } else {
                    showConfirmDialog(0, status);
                }
                break;
            case R.id.tv_right:
                // tv_right always opens the change-merchant dialog; the 0 passed as status is not
                // read for type 1.
                showConfirmDialog(1, 0);
                break;
            case R.id.li_agreement:
                Intent webintent = new Intent(FinancialEntitydetailsActivity.this, PageMessageActivity.class);
                webintent.putExtra("title", "合作协议");
                // The agreement page URL is the UrlParser cooperation-agreement address with the
                // order id added as the fid query parameter.
                webintent.putExtra("url", UrlParser.Key_cooperationAgreement + "?fid=" + product.getForderid());
                startActivity(webintent);
                break;
            case R.id.li_Update_credit:
                // An uploadStatus of "0" opens the bill list for this order with shop set to "0".
                // Any other value opens the upload-payment screen with a new, empty
                // PayVoucherInfos. That screen uses request code 1, so a result code of 2 reloads
                // the order.
                if (orderdetails.getUploadStatus().equals("0")) {
                    Intent Billintent = new Intent(this, FinancialBillListActivity.class);
                    Billintent.putExtra("forderid", product.getForderid());
                    Billintent.putExtra("shop","0");
                    startActivity(Billintent);
                } else {
                    Intent intent = new Intent(FinancialEntitydetailsActivity.this, FinancialUpdatePaymentActivity.class);
                    intent.putExtra("forderid", product.getForderid());
                    PayVoucherInfos payVoucherInfos = new PayVoucherInfos();
                    intent.putExtra("PayVoucherInfos", payVoucherInfos);
                    startActivityForResult(intent, 1);
                }

                break;

        }
    }


}
