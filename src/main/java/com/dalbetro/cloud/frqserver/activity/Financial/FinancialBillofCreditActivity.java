/*
 * Shows the voucher of one payment method for an order and lets the user pick up to three images
 * to submit as a new voucher. The intent supplies a PayWayInfo and the order id. onCreate binds
 * the views, wires the two grids and then fetches the existing voucher, filtered by the payment
 * id. The first voucher returned fills the order header, the amount and a read-only image grid,
 * and whether it has images sets the submit label. Picked images arrive in onActivityResult and go
 * into onelist, which the picker grid and the submit button share. uploadPayVoucher compresses
 * each image into the external cache, joins the paths with commas, sends them and closes the
 * screen on success.
 */
package com.dalbetro.cloud.frqserver.activity.Financial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.ui.PageMessageActivity;
import com.dalbetro.cloud.frqserver.activity.ImageBrowseActivity;
import com.dalbetro.cloud.frqserver.adapter.BillofCreditAdapter;
import com.dalbetro.cloud.frqserver.adapter.MyImgAdapter;
import com.dalbetro.cloud.frqserver.bean.req.req.Hotsaleinfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.OrderPayCount;
import com.dalbetro.cloud.frqserver.bean.req.resp.PayWayInfo;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.util.ReadImgToBinary2;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.dalbetro.cloud.frqserver.view.GlideLoader;
import com.bumptech.glide.Glide;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.jaiky.imagespickers.preview.MultiImgShowActivity;

import java.util.ArrayList;
import java.util.List;

public class FinancialBillofCreditActivity extends BaseActivity implements View.OnClickListener {
  /**
   * This code is given to the image selector config and is matched in onActivityResult to
   * recognise the picker's answer.
   */
  public static final int REQUEST_CODE = 1;
  public SharedPreferences sharedPreferences;
  public LinearLayout li_black, li_right, img, li_top, li_one;
  public TextView tv_title, tv_title_right;
  public ImageView iv_pic;
  public TextView tv_edit_count, tv_count, et_cxbz;
  public TextView tv_price;
  public GridView gv_ck, gv_one;
  public EditText et_one_bz;
  public TextView tv_one_onclick;
  public BillofCreditAdapter paymentAdapter;
  public PayWayInfo payWayInfo;
  public String forderid;
  /**
   * This list is handed to the selector config as its path list. Nothing else in this class writes
   * to it.
   */
  private ArrayList<String> path = new ArrayList<>();
  MyImgAdapter myoneImgAdapter;
  /**
   * Holds the local paths of the picked images. The picker grid adapter, the grid click handler
   * and the submit button all read this same list object.
   */
  public ArrayList<String> onelist = new ArrayList<String>();
  private ImageConfig one_imageConfig;
  /**
   * Holds the file URLs of the server's first voucher. getPayVoucher fills it, and
   * ImageBrowseActivity receives it when a preview cell is tapped.
   */
  public final ArrayList<String> imageList = new ArrayList<String>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ofcredit);
    // Order matters here: initview must run before getPayVoucher. It sets payWayInfo, forderid and
    // sharedPreferences, and it creates the loading dialog that the request shows.
    initview();
    initdata();
    getPayVoucher();
  }

  public void initview() {
    AppContext.getInstance().addActivity(this);
    // The intent must carry this object. Its alias name, status and pay id are dereferenced below
    // and in both requests.
    payWayInfo = (PayWayInfo) getIntent().getSerializableExtra("payWayInfo");
    forderid = getIntent().getStringExtra("forderid");
    MyDialog.createLoadingDialog(this, "");
    li_black = (LinearLayout) findViewById(R.id.li_black);
    tv_title = (TextView) findViewById(R.id.tv_title);
    tv_title_right = (TextView) findViewById(R.id.tv_title_right);
    li_right = (LinearLayout) findViewById(R.id.li_right);
    img = (LinearLayout) findViewById(R.id.img);
    gv_ck = (GridView) findViewById(R.id.gv_ck);
    et_cxbz = (TextView) findViewById(R.id.et_cxbz);
    li_top = (LinearLayout) findViewById(R.id.li_top);
    tv_price = (TextView) findViewById(R.id.tv_price);
    // et_cxbz stays hidden, but getPayVoucher still writes the voucher description into it.
    et_cxbz.setVisibility(View.GONE);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    li_one = (LinearLayout) findViewById(R.id.li_one);
    gv_one = (GridView) findViewById(R.id.gv_one);
    one_imageConfig = new ImageConfig.Builder(new GlideLoader())
        .steepToolBarColor(getResources().getColor(R.color.titleBlue))
        .titleBgColor(getResources().getColor(R.color.titleBlue))
        .titleSubmitTextColor(getResources().getColor(R.color.white))
        .titleTextColor(getResources().getColor(R.color.white))
        .mutiSelect()
        .mutiSelectMaxSize(3)
        .pathList(path)
        .filePath("/temp")
        .showCamera()
        .requestCode(REQUEST_CODE)
        .build();
    // onActivityResult clears and refills onelist in place and then notifies this adapter, rather
    // than assigning a new list.
    myoneImgAdapter = new MyImgAdapter(onelist, this, one_imageConfig);
    gv_one.setAdapter(myoneImgAdapter);
    et_one_bz = (EditText) findViewById(R.id.et_one_bz);
    tv_one_onclick = (TextView) findViewById(R.id.tv_one_onclick);
    iv_pic = (ImageView) findViewById(R.id.iv_pic);
    tv_edit_count = (TextView) findViewById(R.id.tv_edit_count);
    tv_count = (TextView) findViewById(R.id.tv_count);
    sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
    tv_title.setText(payWayInfo.getFaliasname() + "");
    tv_title_right.setText("付款说明");
    // A status of "0" hides the upload section li_one. Any other status shows it.
    if (payWayInfo.getFstatus().equals("0")) {
      li_one.setVisibility(View.GONE);
    } else {
      li_one.setVisibility(View.VISIBLE);
    }
    tv_one_onclick.setOnClickListener(this);
    li_black.setOnClickListener(this);
    li_right.setOnClickListener(this);
  }

  public void initdata() {
    gv_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to onelist.size() lies one past the last picked image and opens the
        // selector. For example, with 2 images, position 2 opens it, while positions 0 and 1
        // preview those images.
        if (position == onelist.size()) {
          ImageSelector.open(FinancialBillofCreditActivity.this, one_imageConfig);
        } else {
          /**
           * 预览图片
           */
          Intent intent = new Intent(FinancialBillofCreditActivity.this, MultiImgShowActivity.class);
          intent.putStringArrayListExtra("photos", onelist);
          intent.putExtra("position", position); // position是你选择查看第几张图 是一个int
          startActivity(intent);
        }
      }
    });
      gv_ck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              Intent intent =new Intent(FinancialBillofCreditActivity.this,ImageBrowseActivity.class);
              intent.putStringArrayListExtra("imageList",imageList);
              intent.putExtra("posti",position);
              startActivity(intent);
          }
      });
  }

  /**
   * 获取付款凭证列表
   */
  public void getPayVoucher() {
    Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
    hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
    hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
    hotsaleinfo.setForderid(forderid);
    // Unlike the list screen, this request also sends the pay id, so the response covers only this
    // payment method.
    hotsaleinfo.setFpayId(payWayInfo.getFpayId());
    MyDialog.isshow();
    new Model().getPayVoucher(this, hotsaleinfo, new OnLoadComBackListener() {
      @Override
      public void onSuccess(Object msg) {
        MyDialog.dismis();
        // Every read below uses get(0), so the response must hold at least one voucher.
        OrderPayCount orderPayCount = JSONObject.parseObject(msg.toString(), OrderPayCount.class);
        Glide.with(FinancialBillofCreditActivity.this).load(orderPayCount.getM_s_orderInfo().getFlogo()).error(R.drawable.defaultavatar).into(iv_pic);
        tv_edit_count.setText(orderPayCount.getM_s_orderInfo().getFname());
        tv_count.setText(orderPayCount.getM_s_orderInfo().getFdesc());
        et_cxbz.setText(orderPayCount.getPayVoucherInfos().get(0).getFdesc());
        paymentAdapter = new BillofCreditAdapter(orderPayCount.getPayVoucherInfos().get(0).getFileUrl(), FinancialBillofCreditActivity.this);
          // imageList holds the file URLs of the first voucher only. It feeds the gv_ck preview and
          // decides the button label below.
          for (int i=0;i<orderPayCount.getPayVoucherInfos().get(0).getFileUrl().length;i++){
              imageList.add(orderPayCount.getPayVoucherInfos().get(0).getFileUrl()[i]);
          }
        tv_price.setText("此次应付金额" + orderPayCount.getPayVoucherInfos().get(0).getFprice());
        // An empty image list hides the li_top block that holds the read-only grid, leaving only
        // the new-upload section.
        if (imageList.size() == 0) {
          li_top.setVisibility(View.GONE);
          tv_one_onclick.setText("提交");
        } else {
          li_top.setVisibility(View.VISIBLE);
          tv_one_onclick.setText("修改并提交");
        }
        gv_ck.setAdapter(paymentAdapter);
      }

      @Override
      public void onError(String msg) {
        MyDialog.dismis();
        Toast.makeText(FinancialBillofCreditActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
      }
    });

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.li_black:
        finish();
        break;
      case R.id.li_right:
        Intent webintent = new Intent(FinancialBillofCreditActivity.this, PageMessageActivity.class);
        webintent.putExtra("title", "付款说明");
        webintent.putExtra("url", UrlParser.Key_paymentDetails);
        startActivity(webintent);
        break;
      case R.id.tv_one_onclick:
        uploadPayVoucher(1, et_one_bz.getText().toString(), onelist);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a confirmed pick that returns data changes the selection. Cancelling the picker keeps
    // the earlier images.
    if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
      if (data != null) {
        // Clearing first means the new result replaces the old selection instead of being appended
        // to it.
        onelist.clear();
        List<String> pathList = data.getStringArrayListExtra("select_result");
        onelist.addAll(pathList);
        myoneImgAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * 图片上传全部提交事件
   */
  public void uploadPayVoucher(int type, String edittext, ArrayList<String> list) {
    // Collects the compressed paths, each followed by a comma. For example, two images give
    // "a,b,".
    String fileFileName = "";
    for (int j = 0; j < list.size(); j++) {
      if (list.get(j) != null) {
        String path = list.get(j);
        // Takes the file name without its folder or extension, so "/sdcard/DCIM/p1.jpg" gives
        // "p1".
        String imageName = path.substring(path.lastIndexOf("/") + 1,
            path.lastIndexOf('.'));
        path.substring(path.lastIndexOf('.') + 1);
        // For "p1", the target is the external cache path followed directly by
        // "p1_payvoucherPhoto.jpg".
        String targetPath = getExternalCacheDir().getPath() + imageName
            + "_payvoucherPhoto.jpg";
        // The value compressImage returns at quality 60 is the path that goes into the request,
        // not the original path.
        String url = ReadImgToBinary2.compressImage(path, targetPath, 60);
        ReadImgToBinary2.getSmallBitmap(path, 480, 480);
        fileFileName = fileFileName + url + ",";
      }
    }
    // An empty selection leaves the string empty, so the toast appears. One image adds its
    // returned path plus a comma, which passes once that path has at least two characters.
    if (fileFileName.length() < 3) {
      Toast.makeText(FinancialBillofCreditActivity.this, "图片不能为空", Toast.LENGTH_SHORT).show();
    } else {
      Hotsaleinfo hotsaleinfo = new Hotsaleinfo();
      hotsaleinfo.setFuserid(sharedPreferences.getString("fuserid", ""));
      hotsaleinfo.setToken(sharedPreferences.getString("token", ""));
      hotsaleinfo.setForderid(forderid);
      hotsaleinfo.setFileFileName(fileFileName);
      // The type becomes the fnum field as text. The only caller here passes 1.
      hotsaleinfo.setFnum("" + type);
      hotsaleinfo.setFdesc(edittext);
      hotsaleinfo.setFpayId(payWayInfo.getFpayId());
      MyDialog.isshow();
      new Model().uploadPayVoucher(FinancialBillofCreditActivity.this, hotsaleinfo, new OnLoadComBackListener() {

        @Override
        public void onSuccess(Object msg) {
          MyDialog.dismis();
          Toast.makeText(FinancialBillofCreditActivity.this, "上传凭证成功", Toast.LENGTH_SHORT).show();
          // The screen closes without calling setResult, so the caller gets no result code from a
          // successful upload.
          finish();
        }

        @Override
        public void onError(String msg) {
          MyDialog.dismis();
          // On failure the screen stays open and onelist keeps its images, so pressing the button
          // again resends the same selection.
          Toast.makeText(FinancialBillofCreditActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

}
