/*
 * Shows the payment vouchers for one order. The launching Intent carries an OrderPayCount under
 * "orderpaycount". Its order info fills the logo, name and description views, and its voucher list
 * feeds PaymentAdapter. The back layout closes the screen, and the li_fk layout opens
 * FinancialProductActivity for the order's product.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.adapter.PaymentAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.M_s_orderInfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.OrderPayCount;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.bumptech.glide.Glide;

public class FInancialPaymentActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout li_black;
    public LinearLayout li_right;
    public TextView tv_title_right;
    public TextView tv_title;
    public ListView li_payment;
    public ImageView iv_pic;
    public TextView tv_edit_count;
    public LinearLayout li_fk;
    public TextView tv_count;
    public PaymentAdapter paymentAdapter;
    public  OrderPayCount orderPayCount;
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_payment);
        initview();
    }
    public void initview(){
        AppContext.getInstance().addActivity(this);
        // Nothing here checks for null, so every caller must supply this extra before starting the
        // screen.
        orderPayCount = (OrderPayCount) getIntent().getSerializableExtra("orderpaycount");
        MyDialog.createLoadingDialog(this,"");
        li_black = (LinearLayout) findViewById(R.id.li_black);
        tv_title =(TextView) findViewById(R.id.tv_title);
        li_right = (LinearLayout) findViewById(R.id.li_right);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_edit_count =(TextView) findViewById(R.id.tv_edit_count);
        tv_count =(TextView) findViewById(R.id.tv_count);
        tv_title_right =(TextView) findViewById(R.id.tv_title_right);
        M_s_orderInfo m_s_orderInfo = orderPayCount.getM_s_orderInfo();
        // If the logo cannot be loaded, Glide shows defaultavatar instead.
        Glide.with(FInancialPaymentActivity.this).load(m_s_orderInfo.getFlogo()).error(R.drawable.defaultavatar).into(iv_pic);
        tv_edit_count.setText(m_s_orderInfo.getFname());
        tv_count.setText(m_s_orderInfo.getFdesc());
        li_payment = (ListView) findViewById(R.id.li_payment);
        li_fk = (LinearLayout) findViewById(R.id.li_fk);
        // This screen has no right-hand title action, so that text is hidden.
        tv_title_right.setVisibility(View.GONE);
        tv_title.setText("付款凭证");

        // The list rows come from the voucher list of the same OrderPayCount that supplied the
        // header views.
        paymentAdapter = new PaymentAdapter(orderPayCount.getPayVoucherInfos(),this);
        li_payment.setAdapter(paymentAdapter);
        li_black.setOnClickListener(this);
        li_fk.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
      switch (v.getId())
      {
          case R.id.li_black:
              finish();
              break;
          case R.id.li_fk:
            // Passes the product id as "fid" and the order type as "ftype"; this screen stays on
            // the back stack underneath.
            Intent intent = new Intent(this,FinancialProductActivity.class);
              intent.putExtra("fid",orderPayCount.getM_s_orderInfo().getFproductId());
              intent.putExtra("ftype",orderPayCount.getM_s_orderInfo().getOrderType());
              startActivity(intent);
              break;

      }
    }
}
