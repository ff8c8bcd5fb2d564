/*
 * Shows one order's details for the order id carried in the "product" extra, and offers the
 * actions that fit its server status. initview binds the views and reads the product, then
 * initdata asks the server for the order through Model; when the response has service records,
 * showOrder fills the screen. It shows a four-step progress bar, the bank account, prices,
 * address, logistics and a status-dependent action button. showOrder sets the shared status field,
 * and the click handlers registered in initdata read it at click time to choose between upload,
 * voucher viewing, evaluation and a confirm dialog that cancels the order or confirms receipt.
 * Confirming receipt, or a child screen returning result 2 for request 1, runs initdata again, so
 * showOrder is built to run repeatedly. Every request sends the fuserid and token stored in the
 * "Config" preferences.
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.activity.ImageBrowseActivity;
import com.dalbetro.cloud.frqserver.adapter.CreditAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.req.M_s_orderInfo;
import com.dalbetro.cloud.frqserver.bean.req.req.Orderdetails;
import com.dalbetro.cloud.frqserver.bean.req.req.ServiceOrderRecords;
import com.dalbetro.cloud.frqserver.bean.req.resp.M_s_orderFlow;
import com.dalbetro.cloud.frqserver.bean.req.resp.M_s_receiveAddress;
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
 * Only the back row and the product row use this class-level listener; every other clickable view
 * gets its own anonymous listener in showOrder or initdata.
 */
public class FinancialCgoodsActivity extends BaseActivity implements View.OnClickListener {
    public ListView lv_credit;
    public TextView tv_credit;
    public CreditAdapter creditAdapter;
    public TextView tv_boom_payment;
    public TextView tv_payment;
    public TextView tv_boom_affirm;
    public TextView tv_affirm;
    public TextView tv_boom_discussion;
    public TextView tv_discussion;
    public TextView tv_boom_sun;
    public TextView tv_sub;
    public TextView tv_ht;
    public TextView tv_boom_click;
    public TextView tv_orderid;
    public TextView tv_ordertime;
    public TextView tv_status;
    public TextView tv_sum;
    public ImageView iv_pic;
    public TextView tv_edit_count;
    public TextView tv_price;
    public TextView tv_company;
    public TextView tv_number;
    public TextView tv_copy;
    public TextView tv_accountname;
    public TextView tv_bankname;
    public TextView tv_banknumber;
    public TextView tv_paid;
    public TextView tv_unpaid;
    public TextView tv_bankcopy;
    public TextView tv_name;
    public TextView tv_phone;
    public TextView tv_address;
    public LinearLayout li_pro;
    public LinearLayout li_black;
    public LinearLayout li_bootm;
    public LinearLayout li_details;
    public LinearLayout li_credit;
    public LinearLayout li_wuliu;
    public LinearLayout li_right;
    public LinearLayout li_accountname;
    public LinearLayout li_bankname;
    public LinearLayout li_number;
    public LinearLayout li_paid;
    public LinearLayout li_unpaid;
    public ImageView iv_affirm;
    public ImageView iv_payment;
    public ImageView iv_discussion;
    public ImageView iv_cgoods;
    public ImageView iv_sub;
    public TextView tv_title;
    /**
     * Opened in initview from the private "Config" file; each request reads fuserid and token from
     * it, and a missing key becomes an empty string.
     */
    public SharedPreferences sharedPreferences;
    /**
     * Taken from the launching intent's "product" extra. Only its order id is read, and it goes
     * into every request and every screen launched from here.
     */
    public Product product;
    public TextView tv_title_right;
    /**
     * Drives the two action buttons. With 0, li_credit opens the upload flow and any other value
     * fetches the vouchers. With 3, tv_boom_click opens evaluation, and any other value opens the
     * confirm dialog. It is set only inside showOrder's status switch.
     */
    public int status = 0;
    /**
     * Wraps the goods photo; it is shown only when the flow record has a non-empty file URL.
     */
    private LinearLayout li_cgoos;
    /**
     * The last parsed server response, null until the first successful load. It is assigned before
     * the empty-records check in initdata, so it can hold a response that showOrder never
     * displayed.
     */
    private Orderdetails orderdetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.activity_cgoods);
        initview();
    }

    public void initview() {
        AppContext.getInstance().addActivity(this);
        sharedPreferences = getSharedPreferences("Config", Context.MODE_PRIVATE);
        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title = (TextView) findViewById(R.id.tv_title);
        li_right = (LinearLayout) findViewById(R.id.li_right);
        lv_credit = (ListView) findViewById(R.id.lv_credit);

        iv_sub = (ImageView) findViewById(R.id.iv_sub);
        tv_sub = (TextView) findViewById(R.id.tv_sub);
        tv_boom_sun = (TextView) findViewById(R.id.tv_boom_sun);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_cgoods = (ImageView) findViewById(R.id.iv_cgoods);
        li_cgoos = (LinearLayout) findViewById(R.id.li_cgoos);

        iv_discussion = (ImageView) findViewById(R.id.iv_discussion);
        tv_discussion = (TextView) findViewById(R.id.tv_discussion);
        tv_boom_discussion = (TextView) findViewById(R.id.tv_boom_discussion);
        li_accountname = (LinearLayout) findViewById(R.id.li_accountname);
        li_bankname = (LinearLayout) findViewById(R.id.li_bankname);
        li_number = (LinearLayout) findViewById(R.id.li_number);
        li_paid = (LinearLayout) findViewById(R.id.li_paid);
        li_unpaid = (LinearLayout) findViewById(R.id.li_unpaid);
        tv_accountname = (TextView) findViewById(R.id.tv_accountname);
        tv_bankname = (TextView) findViewById(R.id.tv_bankname);
        tv_banknumber = (TextView) findViewById(R.id.tv_banknumber);
        tv_paid = (TextView) findViewById(R.id.tv_paid);
        tv_unpaid = (TextView) findViewById(R.id.tv_unpaid);
        tv_bankcopy = (TextView) findViewById(R.id.tv_bankcopy);

        iv_affirm = (ImageView) findViewById(R.id.iv_affirm);
        tv_affirm = (TextView) findViewById(R.id.tv_affirm);
        tv_boom_affirm = (TextView) findViewById(R.id.tv_boom_affirm);

        iv_payment = (ImageView) findViewById(R.id.iv_payment);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_boom_payment = (TextView) findViewById(R.id.tv_boom_payment);

        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_edit_count = (TextView) findViewById(R.id.tv_edit_count);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
        tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);
        tv_status = (TextView) findViewById(R.id.tv_status);

        li_bootm = (LinearLayout) findViewById(R.id.li_bootm);
        li_details = (LinearLayout) findViewById(R.id.li_details);
        li_credit = (LinearLayout) findViewById(R.id.li_credit);
        tv_credit = (TextView) findViewById(R.id.tv_credit);

        li_wuliu = (LinearLayout) findViewById(R.id.li_wuliu);
        tv_boom_click = (TextView) findViewById(R.id.tv_boom_click);
        tv_ht = (TextView) findViewById(R.id.tv_ht);

        li_pro = (LinearLayout) findViewById(R.id.li_pro);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        // Read before initdata runs, because initdata and all of its listeners take the order id
        // from this object.
        product = (Product) getIntent().getSerializableExtra("product");

        tv_title.setText("订单信息");
        tv_title_right.setVisibility(View.GONE);
        li_black.setOnClickListener(this);
        li_pro.setOnClickListener(this);
        // Called last so that every view field is bound before the request's callback and the
        // listeners use them.
        initdata();
    }

    public void showOrder(final Orderdetails orderdetails) {
        // The record list is non-empty here, because initdata calls this method only in that case;
        // it drives the progress loop at the end.
        ArrayList<ServiceOrderRecords> serviceOrderRecords = orderdetails.getServiceOrderRecords();
        M_s_orderInfo m_s_orderInfo = orderdetails.getM_s_orderInfo();
        final M_s_orderFlow m_s_orderFlow = orderdetails.getM_s_orderFlow();
        ArrayList<PayWayInfo> payWayInfo = orderdetails.getPayWayInfo();
        OrderPriceInfo orderPriceInfo = orderdetails.getOrderPriceInfo();
        final BankAccount m_s_userBankAccount = orderdetails.getM_s_userBankAccount();
        M_s_receiveAddress m_s_receiveAddress = orderdetails.getM_s_receiveAddress();
        // Every step icon, caption and optional section is reset to its grey or hidden default
        // first, because showOrder runs again whenever initdata reloads the order (after confirming
        // receipt or returning with result 2). Without the reset, highlights and sections from the
        // previous load would remain on screen.
        iv_sub.setImageResource(R.mipmap.account_gray);
        tv_sub.setTextColor(Color.parseColor("#999999"));
        tv_boom_sun.setTextColor(Color.parseColor("#999999"));

        iv_discussion.setImageResource(R.mipmap.overhang_gray);
        tv_discussion.setTextColor(Color.parseColor("#999999"));
        tv_boom_discussion.setTextColor(Color.parseColor("#999999"));

        iv_affirm.setImageResource(R.mipmap.wait_gray);
        tv_affirm.setTextColor(Color.parseColor("#999999"));
        tv_boom_affirm.setTextColor(Color.parseColor("#999999"));

        iv_payment.setImageResource(R.mipmap.received_gray);
        tv_payment.setTextColor(Color.parseColor("#999999"));
        tv_boom_payment.setTextColor(Color.parseColor("#999999"));

        tv_boom_sun.setText(" ");
        tv_boom_discussion.setText(" ");
        tv_boom_affirm.setText(" ");
        tv_boom_payment.setText(" ");
        lv_credit.setVisibility(View.GONE);
        li_details.setVisibility(View.GONE);
        li_credit.setVisibility(View.GONE);
        li_wuliu.setVisibility(View.GONE);
        // The adapter is replaced only when pay ways are present. With none, the list keeps any
        // adapter from an earlier load, and the list is made visible only for status 0.
        if (payWayInfo != null && payWayInfo.size() != 0) {
            creditAdapter = new CreditAdapter(payWayInfo, this);
            lv_credit.setAdapter(creditAdapter);
        }
        // Without a bank account, the three account rows are hidden. A later load that has an
        // account shows them again.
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
            tv_banknumber.setText("收款账户号：" + m_s_userBankAccount.getFaccount());
        }

        // Without price info, the paid and unpaid rows are hidden. Otherwise they are shown with
        // the server strings as they are, with no formatting.
        if (orderPriceInfo == null) {
            li_paid.setVisibility(View.GONE);
            li_unpaid.setVisibility(View.GONE);
        } else {
            li_paid.setVisibility(View.VISIBLE);
            li_unpaid.setVisibility(View.VISIBLE);
            tv_paid.setText(orderPriceInfo.getRealPrice());
            tv_unpaid.setText(orderPriceInfo.getNoPayPrice());
        }
        // Registered again on each run. The listener captures this load's account and copies its
        // account number as plain text.
        tv_bankcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, m_s_userBankAccount.getFaccount());
                cmb.setPrimaryClip(clip);
                Toast.makeText(FinancialCgoodsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        // Concatenating with an empty string turns each value into text, so a null field is shown
        // as the word "null".
        tv_name.setText("" + m_s_receiveAddress.getFname());
        tv_phone.setText("" + m_s_receiveAddress.getFphone());
        tv_address.setText("" + m_s_receiveAddress.getFaddress());
        // Opens the goods photo full screen as a one-element list starting at position 0.
        // Appending an empty string makes a null URL the text "null" instead of a null list entry.
        iv_cgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imageList = new ArrayList<String>();
                imageList.add(m_s_orderFlow.getFileUrl() + "");


                Intent intent = new Intent(FinancialCgoodsActivity.this, ImageBrowseActivity.class);
                intent.putStringArrayListExtra("imageList", imageList);
                intent.putExtra("posti", 0);
                startActivity(intent);
            }
        });

        // The status string is parsed as an int, so non-numeric text throws NumberFormatException.
        // A value outside 0 to 6 matches no case and leaves status and the button text unchanged.
        // Example: "2" sets status 2, labels the red button as confirm receipt and shows the
        // logistics section.
        switch (Integer.parseInt(m_s_orderInfo.getFstatus())) {
            case 0:
                status = 0;
                tv_status.setText("订单提交,待付款");
                li_credit.setVisibility(View.VISIBLE);
                tv_boom_click.setText("取消订单");
                tv_boom_click.setTextColor(Color.parseColor("#F4F4F4"));
                tv_boom_click.setBackgroundColor(Color.parseColor("#A8A8A8"));
                lv_credit.setVisibility(View.VISIBLE);
                break;
            case 1:
                status = 1;
                tv_status.setText("待发货");
                tv_boom_click.setText("取消订单");
                tv_credit.setText("查看付款凭证");
                li_credit.setVisibility(View.VISIBLE);
                tv_boom_click.setTextColor(Color.parseColor("#F4F4F4"));
                tv_boom_click.setBackgroundColor(Color.parseColor("#A8A8A8"));
                break;
            case 2:
                status = 2;
                tv_boom_click.setText("确认收货");
                tv_credit.setText("查看付款凭证");
                li_credit.setVisibility(View.VISIBLE);
                tv_boom_click.setTextColor(Color.parseColor("#F4F4F4"));
                tv_boom_click.setBackgroundColor(Color.parseColor("#F74646"));
                li_wuliu.setVisibility(View.VISIBLE);
                tv_status.setText("付款并服务中");
                break;
            case 3:
                status = 3;
                tv_credit.setText("查看付款凭证");
                tv_boom_click.setText("评价");
                tv_ht.setText("售后申诉");
                tv_boom_click.setTextColor(Color.parseColor("#F4F4F4"));
                tv_boom_click.setBackgroundColor(Color.parseColor("#FB9A44"));
                li_details.setVisibility(View.VISIBLE);
                li_wuliu.setVisibility(View.VISIBLE);
                li_credit.setVisibility(View.VISIBLE);
                tv_status.setText("已收货");
                break;
            // Status is not assigned in this case, so it keeps its previous value, which is 0 on
            // the first load.
            case 4:
                li_details.setVisibility(View.VISIBLE);
                li_credit.setVisibility(View.VISIBLE);
                tv_status.setText("付款中");
                break;
            // Hides the bottom bar, so only the details and voucher rows stay usable.
            case 5:
                li_bootm.setVisibility(View.GONE);
                li_details.setVisibility(View.VISIBLE);
                li_credit.setVisibility(View.VISIBLE);
                tv_status.setText("已完成");
                tv_credit.setText("查看付款凭证");
                break;
            // Status 3 with the bottom button hidden means the only status-driven action left is
            // li_credit, which fetches the payment vouchers.
            case 6:
                li_bootm.setVisibility(View.GONE);
                status = 3;
                tv_credit.setText("查看付款凭证");
                tv_ht.setText("售后申诉");
                li_details.setVisibility(View.VISIBLE);
                li_credit.setVisibility(View.VISIBLE);
                tv_boom_click.setVisibility(View.GONE);
                li_wuliu.setVisibility(View.VISIBLE);
                break;

        }


        // Glide loads the product logo asynchronously and shows the default avatar if the load
        // fails.
        Glide.with(this).load(m_s_orderInfo.getFlogo()).error(R.drawable.defaultavatar).into(iv_pic);
        tv_edit_count.setText(m_s_orderInfo.getFname());
        tv_price.setText("￥" + m_s_orderInfo.getFshopPrice());
        tv_sum.setText("x" + m_s_orderInfo.getFbuyCount());
        tv_orderid.setText(m_s_orderInfo.getFnum());
        tv_ordertime.setText(m_s_orderInfo.getFcreatetime());
        // Without a flow record, only the photo block is hidden. The company and tracking-number
        // texts keep whatever an earlier load set.
        if (m_s_orderFlow == null) {
            li_cgoos.setVisibility(View.GONE);
        } else {
            tv_company.setText(m_s_orderFlow.getLogisticstype());
            tv_number.setText(m_s_orderFlow.getLogisticsnum());
            if (m_s_orderFlow.getFileUrl() == null || m_s_orderFlow.getFileUrl().length() == 0) {
                li_cgoos.setVisibility(View.GONE);
            } else {
                li_cgoos.setVisibility(View.VISIBLE);
                Glide.with(this).load(m_s_orderFlow.getFileUrl()).error(R.drawable.defaultavatar).into(iv_cgoods);
            }
        }
        // Copies the tracking number from the flow record to the clipboard. Without a flow record
        // there is nothing to copy.
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_s_orderFlow == null) return;
                ClipboardManager cmb = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, m_s_orderFlow.getLogisticsnum());
                cmb.setPrimaryClip(clip);
                Toast.makeText(FinancialCgoodsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        // The adapter is read when the item is tapped, so the tap uses the pay way from the
        // adapter that showOrder installed most recently. The pay way and order id go to the
        // credit screen.
        lv_credit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PayWayInfo payWayInfo = (PayWayInfo) creditAdapter.getItem(position);

                Intent intent = new Intent(FinancialCgoodsActivity.this, FinancialBillofCreditActivity.class);
                intent.putExtra("forderid", product.getForderid());
                intent.putExtra("payWayInfo", payWayInfo);
                startActivity(intent);
            }
        });
        // Each record lights one step chosen by its after-status, and steps 0 to 3 map to the four
        // icons in order. Values outside 0 to 3 are skipped, and non-numeric text throws. When a
        // step appears twice, the later record's time wins. Record order also decides the first
        // caption: statuses 0 then 1 leave it as paid, while 1 then 0 leave it as awaiting
        // payment.
        for (int i = 0; i < serviceOrderRecords.size(); i++) {
            switch (Integer.parseInt(serviceOrderRecords.get(i).getFafterstatus())) {
                case 0:
                    iv_sub.setImageResource(R.mipmap.account);
                    tv_sub.setTextColor(Color.parseColor("#000000"));

                    tv_boom_sun.setVisibility(View.VISIBLE);
                    tv_sub.setText("待付款");
                    // The record's creation time is shown below the step, after formatting by
                    // DateUtils.gethh.
                    tv_boom_sun.setText(DateUtils.gethh(serviceOrderRecords.get(i).getFcreatetime()));
                    break;
                case 1:
                    // This case changes only the first step's caption, not its icon or colour;
                    // those are set by a status-0 record.
                    tv_sub.setText("已付款");
                    iv_discussion.setImageResource(R.mipmap.overhang);
                    tv_discussion.setTextColor(Color.parseColor("#000000"));
                    tv_boom_discussion.setVisibility(View.VISIBLE);
                    tv_boom_discussion.setText(DateUtils.gethh(serviceOrderRecords.get(i).getFcreatetime()));

                    break;
                case 2:
                    iv_affirm.setImageResource(R.mipmap.wait);
                    tv_affirm.setTextColor(Color.parseColor("#000000"));
                    tv_boom_affirm.setVisibility(View.VISIBLE);
                    tv_boom_affirm.setText(DateUtils.gethh(serviceOrderRecords.get(i).getFcreatetime()));
                    break;
                case 3:
                    iv_payment.setImageResource(R.mipmap.received);
                    tv_payment.setTextColor(Color.parseColor("#000000"));
                    tv_boom_payment.setVisibility(View.VISIBLE);
                    tv_boom_payment.setText(DateUtils.gethh(serviceOrderRecords.get(i).getFcreatetime()));

                    break;
            }
        }
    }

    /**
     * Builds the request from the stored user id, token and order id. The result arrives later in
     * the callback, while the listeners below are registered at once. Each call registers them
     * again, replacing the previous ones, and they read status and orderdetails when clicked.
     */
    public void initdata() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        new Model().getOrderInfo(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // fastjson maps the response text onto Orderdetails.
                orderdetails = JSONObject.parseObject(msg.toString(), Orderdetails.class);

                // An empty service-record list is treated as a failed load. A toast is shown and
                // the screen keeps whatever it showed before, so showOrder never runs with an empty
                // list.
                if (orderdetails.getServiceOrderRecords().size() != 0) {
                    showOrder(orderdetails);

                } else {
                    Toast.makeText(FinancialCgoodsActivity.this, "网络异常，请重新进入", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                // Shows the error text from Model as it is.
                Toast.makeText(FinancialCgoodsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });
        // Opens the complaint screen for this order; the row is made visible for statuses 3 to 6.
        li_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FinancialCgoodsActivity.this, FinancialComplaintActivity.class);
                intent.putExtra("forderid", product.getForderid());
                startActivity(intent);
            }
        });
        li_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In status 0, an upload status of "0" opens the bill list with shop set to "1".
                // Any other value opens the payment upload screen with an empty PayVoucherInfos
                // under request code 1, so a result of 2 reloads this page.
                if (status == 0) {
                    if (orderdetails.getUploadStatus().equals("0")) {
                        Intent intent = new Intent(FinancialCgoodsActivity.this, FinancialBillListActivity.class);
                        intent.putExtra("forderid", product.getForderid());
                        intent.putExtra("shop", "1");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(FinancialCgoodsActivity.this, FinancialUpdatePaymentActivity.class);
                        intent.putExtra("forderid", product.getForderid());
                        PayVoucherInfos payVoucherInfos =new PayVoucherInfos();
                        intent.putExtra("PayVoucherInfos", payVoucherInfos);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    // Every status other than 0 fetches the vouchers already uploaded and shows
                    // them.
                    getPayVoucher();
                }
            }
        });

        tv_boom_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 3 comes from statuses 3 and 6. It opens evaluation with the order id
                // under the key "pid" and uses request code 1, so a result of 2 reloads the order.
                if (status == 3) {
                    Intent intent = new Intent(FinancialCgoodsActivity.this, FinancialEvalutateActivity.class);
                    intent.putExtra("pid", product.getForderid());
                    startActivityForResult(intent, 1);
                } else {
                    showConfirmDialog(status);
                }
            }
        });

    }

    /**
     * The parameter hides the field of the same name, and both listeners below use the value
     * passed in. For 0 and 1 the dialog asks to cancel, and for 2 it asks to confirm receipt. Any
     * other value gives a dialog with no message whose confirm button only dismisses it.
     */
    public void showConfirmDialog(int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FinancialCgoodsActivity.this);
        builder.setTitle("温馨提示");
        switch (status) {
            case 0:
                builder.setMessage("是否确认取消订单");
                break;
            case 1:
                builder.setMessage("是否确认取消订单");
                break;
            case 2:
                builder.setMessage("是否确认收货");
                break;
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The action matches the message chosen above: 0 and 1 cancel the order, and 2
                // confirms receipt.
                switch (status) {
                    case 0:
                        cancelOrder();
                        break;
                    case 1:
                        cancelOrder();
                        break;
                    case 2:
                        confirmReceipt();
                        break;
                }

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Sends the cancel request for this order. On success it shows a toast and closes the
     * activity, and on error it stays with the server message.
     */
    public void cancelOrder() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        new Model().cancelOrder(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                Toast.makeText(FinancialCgoodsActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialCgoodsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void confirmReceipt() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        // On success the order is reloaded rather than the activity being closed, so the page
        // redraws in its new status through showOrder's reset path.
        new Model().confirmReceipt(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                // Reloading runs showOrder again through the reset path, so the new status, steps
                // and button appear without leaving the page.
                initdata();
                Toast.makeText(FinancialCgoodsActivity.this, "确认收货", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialCgoodsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the order's payment count and opens the credit screen with it and the order id. The
     * parsed object is passed in the intent as "orderpaycount".
     */
    public void getOrderPayCount() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        new Model().getOrderPayCount(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                OrderPayCount orderPayCount = JSONObject.parseObject(msg.toString(), OrderPayCount.class);
                Intent intent = new Intent(FinancialCgoodsActivity.this, FinancialBillofCreditActivity.class);
                intent.putExtra("forderid", product.getForderid());
                intent.putExtra("orderpaycount", orderPayCount);
                startActivity(intent);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialCgoodsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Asks for all payment vouchers of the order through getAllPayVoucher and parses the reply
     * into OrderPayCount. That object goes to the payment screen under the same "orderpaycount"
     * key that getOrderPayCount uses.
     */
    public void getPayVoucher() {
        Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
        hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
        hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
        hotsaleinfo.setForderid(product.getForderid());
        new Model().getAllPayVoucher(this, hotsaleinfo, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                OrderPayCount orderPayCount = JSONObject.parseObject(msg.toString(), OrderPayCount.class);
                Intent intent = new Intent(FinancialCgoodsActivity.this, FInancialPaymentActivity.class);
                intent.putExtra("orderpaycount", orderPayCount);
                startActivity(intent);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FinancialCgoodsActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request-1 launches, payment upload and evaluation, reach here. Only result 2
        // reloads the order; any other result or request code leaves the page as it is.
        if (resultCode == 2 &&
                requestCode == 1) {
            initdata();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_pro:
                if (orderdetails == null) break; // nothing to open before the order has come
                Intent intent = new Intent(FinancialCgoodsActivity.this, FinancialProductActivity.class);
                // The product id and order type come from the current order, not from the
                // launching extra.
                intent.putExtra("fid",orderdetails.getM_s_orderInfo().getFproductId());
                intent.putExtra("ftype",orderdetails.getM_s_orderInfo().getOrderType());
                startActivity(intent);
                break;
            case R.id.li_black:
                finish();
                break;
        }
    }
}
