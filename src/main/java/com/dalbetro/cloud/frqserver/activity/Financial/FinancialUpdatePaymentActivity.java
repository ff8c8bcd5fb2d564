/*
 * Uploads payment-voucher images for the order whose id arrives in the "forderid" extra, together
 * with an amount and a description. An optional PayVoucherInfos extra switches the screen to
 * modify mode and supplies the payment id to send. Images are picked through ImageSelector with
 * one_imageConfig. The result comes back in onActivityResult and replaces onelist, which backs the
 * grid. On submit, each picked image is compressed into the external cache dir, and the output
 * paths are joined with commas. They are then sent through Model.uploadPayVoucher. Success returns
 * result code 2 and closes the screen.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.ui.PageMessageActivity;
import com.dalbetro.cloud.frqserver.adapter.MyImgAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.PayVoucherInfos;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.util.ReadImgToBinary2;
import com.dalbetro.cloud.frqserver.util.StringUtils;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.dalbetro.cloud.frqserver.view.GlideLoader;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.jaiky.imagespickers.preview.MultiImgShowActivity;

import java.util.ArrayList;
import java.util.List;

public class FinancialUpdatePaymentActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout li_black, li_right;
    private TextView tv_title, tv_title_right, tv_one_onclick, tv_price;
    private EditText et_one_bz, et_price;
    public LinearLayout li_price;

    private GridView gv_ck;

    public SharedPreferences sharedPreferences;

    private String forderid;
    /**
     * Paths of the currently picked images. The grid adapter and the preview screen both read this
     * same list.
     */
    public ArrayList<String> onelist = new ArrayList<>();
    private MyImgAdapter myoneImgAdapter;

    /**
     * Request code that the image selector's result carries back to onActivityResult.
     */
    public static final int REQUEST_CODE = 1;
    private ArrayList<String> path = new ArrayList<>();

    private ImageConfig one_imageConfig;
    private PayVoucherInfos payVoucherInfos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepayment);
        initview();
        initdata();
    }

    public void initview() {
        AppContext.getInstance().addActivity(this);
        forderid = getIntent().getStringExtra("forderid");
        // May be null; it is null-checked below when setting the title and when choosing the
        // fpayId to send.
        payVoucherInfos = (PayVoucherInfos) getIntent().getSerializableExtra("PayVoucherInfos");
        sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);

        li_black = findViewById(R.id.li_black);
        tv_title = findViewById(R.id.tv_title);
        tv_title_right = findViewById(R.id.tv_title_right);
        li_right = findViewById(R.id.li_right);
        gv_ck = findViewById(R.id.gv_ck);
        tv_price = findViewById(R.id.tv_price);
        et_price = findViewById(R.id.et_price);
        et_one_bz = findViewById(R.id.et_one_bz);
        tv_one_onclick = findViewById(R.id.tv_one_onclick);
        li_price = findViewById(R.id.li_price);

        // The title reads "upload" when there is no voucher info or it has no price. When a price
        // is present, the title reads "modify" and the amount due is shown.
        if (payVoucherInfos == null) {
            tv_title.setText("上传付款凭证");
        } else {
            if (payVoucherInfos.getFprice() == null) {
                tv_title.setText("上传付款凭证");
            } else {
                tv_title.setText("修改付款凭证");
                tv_price.setText("此次应付金额" + payVoucherInfos.getFprice());
            }
        }
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("付款凭证");

        // The picker allows multi-select of up to three images, offers the camera, and returns its
        // result under REQUEST_CODE.
        one_imageConfig = new ImageConfig.Builder(new GlideLoader()).steepToolBarColor(
                getResources().getColor(R.color.titleBlue))
                .titleBgColor(getResources().getColor(R.color.titleBlue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .mutiSelect()
                .mutiSelectMaxSize(3)
                .pathList(path)
                .filePath("/temp")
                .showCamera().requestCode(REQUEST_CODE).build();

        // The adapter receives onelist itself, so notifyDataSetChanged after changing the list
        // refreshes the grid.
        myoneImgAdapter = new MyImgAdapter(onelist, this, one_imageConfig);
        gv_ck.setAdapter(myoneImgAdapter);

        tv_one_onclick.setOnClickListener(this);
        li_black.setOnClickListener(this);
        li_right.setOnClickListener(this);

    }

    public void initdata() {
        gv_ck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A click one position past the last picked image opens the selector. Any other
                // position opens the full-screen preview at that index.
                if (position == onelist.size()) {
                    ImageSelector.open(FinancialUpdatePaymentActivity.this, one_imageConfig);
                } else {
                    Intent intent = new Intent(FinancialUpdatePaymentActivity.this, MultiImgShowActivity.class);
                    intent.putStringArrayListExtra("photos", onelist);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // A new selection replaces earlier choices rather than adding to them.
                onelist.clear();
                List<String> pathList = data.getStringArrayListExtra("select_result");
                onelist.addAll(pathList);
                myoneImgAdapter.notifyDataSetChanged();
            }
        }
    }

    //上传付款凭证
    public void uploadPayVoucher(String edittext, String price, ArrayList<String> list) {

        /**
         * 将压缩后的图片路径以(',')分割拼接成字符串传给后台
         */
        String fileFileName = "";

        for (int i = 0; i < list.size(); i++) {

            if (list.get(i) != null) {
                String filename = list.get(i);

                // The name is the text between the last '/' and the last '.'; for example
                // "/dcim/IMG_1.jpg" gives "IMG_1".
                String imagename = filename.substring(filename.lastIndexOf("/") + 1,
                        filename.lastIndexOf('.'));

                // The output path is the cache dir path followed directly by the name and the
                // suffix, for example ".../cacheIMG_1_payvoucherPhoto.jpg", compressed at quality
                // 60. The returned path is what gets sent.
                String url = ReadImgToBinary2.compressImage(
                        filename,
                        getExternalCacheDir().getPath() + imagename + "_payvoucherPhoto.jpg", 60);

                ReadImgToBinary2.getSmallBitmap(filename, 480, 480);

                // Each path is followed by a comma, so two images give "p1,p2,", including a
                // trailing comma.
                fileFileName += url + ",";

            }
        }

        // The string is still empty when the list is empty or holds only nulls, so no request is
        // sent without an image.
        if (fileFileName.length() < 3) {
            Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
        } else {

            Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
            hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
            hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
            hotsaleinfo.setForderid(forderid);//订单ID
            hotsaleinfo.setFileFileName(fileFileName);
            hotsaleinfo.setFdesc(edittext);//描述
            // Without voucher info an empty payment id is sent; otherwise the existing voucher's
            // id is sent.
            if (payVoucherInfos == null) {
                hotsaleinfo.setFpayId("");
            } else {
                hotsaleinfo.setFpayId(payVoucherInfos.getFpayId());
            }
            hotsaleinfo.setFprice(price);

            // The loading dialog is created right before it is shown, because only this path
            // displays it.
            MyDialog.createLoadingDialog(this, "");
            MyDialog.isshow();
            new Model().uploadPayVoucher(this, hotsaleinfo, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object msg) {
                    MyDialog.dismis();
                    Toast.makeText(FinancialUpdatePaymentActivity.this, "上传凭证成功", Toast.LENGTH_SHORT).show();
                    // Result code 2 tells the calling screen that a voucher was uploaded.
                    setResult(2);
                    finish();
                }

                @Override
                public void onError(String msg) {
                    MyDialog.dismis();
                    Toast.makeText(FinancialUpdatePaymentActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();

                }
            });

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.li_black:
                finish();
                break;
            case R.id.li_right:
                Intent webintent = new Intent(this, PageMessageActivity.class);
                webintent.putExtra("title", "付款说明");
                // Opens the payment-instructions page at the url held in
                // UrlParser.Key_paymentDetails.
                webintent.putExtra("url", UrlParser.Key_paymentDetails);
                startActivity(webintent);
                break;
            case R.id.tv_one_onclick:
                // A click that isFastClick rejects only shows a toast and starts no upload.
                if (StringUtils.isFastClick()) {
                    Toast.makeText(this, "请勿多次重复点击", Toast.LENGTH_SHORT).show();
                } else {
                    // The amount is required; the description may be left empty.
                    if (StringUtils.isnull(et_price.getText().toString())) {
                        Toast.makeText(this, "付款金额不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        uploadPayVoucher(et_one_bz.getText().toString(), et_price.getText().toString(), onelist);
                    }
                }
                break;
        }
    }
}
