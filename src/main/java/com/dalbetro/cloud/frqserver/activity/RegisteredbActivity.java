/*
 * Collects a company's registration details (name, address, institute code, staff scale, industry
 * and region) plus one document photo, and posts them with image paths passed in by the previous
 * screen to the registration endpoint in Constant.companyRegist. onCreate reads identity fields
 * and up to two image paths from the Intent into mapPath, builds the slide animations, binds views
 * and fills the region and industry wheels. A single click listener drives the slide-up panels,
 * the photo picker and submission. onActivityResult stores the chosen photo in imagePath and shows
 * it in commImageView. The server reply arrives in onRemoteAccessResult, which passes it to a
 * Handler that shows a toast and, on success, opens the login screen.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.util.ReadImgToBinary2;
import com.dalbetro.cloud.frqserver.util.StringUtil;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.dalbetro.cloud.frqserver.view.CaptureImage;
import com.dalbetro.cloud.frqserver.wheel.widget.OnWheelChangedListener;
import com.dalbetro.cloud.frqserver.wheel.widget.WheelView;
import com.dalbetro.cloud.frqserver.wheel.widget.adapters.ArrayWheelAdapter;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class RegisteredbActivity extends CommonActivty implements
		CaptureImage.CallBackData, RemoteAccessCallbackInterface, OnWheelChangedListener {
	/**
	 * Slides a panel up into place, from one panel-height below (Y goes from 1.0 to 0.0 of its own
	 * size) over 500 ms; used for the photo picker, the region panel and the industry panel.
	 */
	TranslateAnimation _mShowAction;
	/**
	 * Reverse of _mShowAction: slides a panel from its place down by its own height; callers set
	 * the view GONE right after starting it.
	 */
	TranslateAnimation _mHideAction;
	/**
	 * Request codes matched in onActivityResult; the gallery is started with code 0, not
	 * REQUEST_CODE_LOCAL, so its result takes the requestCode == 0 branch.
	 */
	protected static final int REQUEST_CODE_MAP = 1, REQUEST_CODE_LOCAL = 3;
	public static final int REQUEST_CODE_CAMERA = 2;
	private ImageView image_left;
	private TextView text_next, text_title;
	private Button select_carema, select_photo, select_cancel;
	private LinearLayout ll_select;
	private TextView address_select, menlei_select;
	private ImageView code_phone;
	private InputMethodManager imm;// 软键盘
	private Button btn_cancel, reg_btn, btn_confirm, btn_confirm_meilei,
			btn_cancel_meilei;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private WheelView id_menlei;
	/**
	 * Supplies the camera permission check (getJurisdiction) and the output file (createImgFile)
	 * for selectPicFromCamera.
	 */
	private CaptureImage captureImage;
	private RelativeLayout select_address_rl, address_select_mode,select_address_menlei,meilei_select_mode;
	private EditText qiye_name_input_edit,address_input_edit,code_input_edit;
	private ImageView qiye_name_clear_btn,address_clear_btn,code_clear_btn;
	private ArrayAdapter<String> adapter;
	/**
	 * File the camera app writes into through EXTRA_OUTPUT; onActivityResult reads it back when
	 * REQUEST_CODE_CAMERA returns RESULT_OK.
	 */
	protected File cameraFile;
	private Spinner receiver_scale;
	private MyAdapter myAdapter;
	/**
	 * Labels shown by the id_menlei wheel; onChanged indexes this array with the wheel position,
	 * so the wheel adapter and the array must stay the same length and order.
	 */
	private String[] industry = new String[] { "金融业", "建筑业",
			"交通运输、仓储和邮政业", "文化、体育和娱乐业", "科学研究和技术服务业", "税务管理特定行业",
			"房地产业", "公共管理、社会保障和社会组织", "教育", "水利、环境和公共设施管理业", "采矿业",
			"电力、热力、燃气及水生产和供应业", "住宿和餐饮业", "卫生和社会工作", "制造业",
			"批发和零售业", "租赁和商务服务业", "居民服务、修理和其他服务业", "信息传输、软件和信息技术服务业",
			"农、林、牧、渔业" };
	/**
	 * Industry under the wheel right now; copied into menlei_select only when btn_confirm_meilei
	 * is pressed, and submission reads menlei_select, not this field.
	 */
	private String mCurrentIndustryNam = "";
	/**
	 * Spinner labels for company scale; scale[index] is sent as "fscale".
	 */
	private String[] scale = new String[] { "0-50", "51-100", "101-200", "200以上" };
	/**
	 * Identity values from the calling screen's Intent; fCode_z and fCode_f are image paths that
	 * become image2 and image3 in mapPath.
	 */
	private String fName = "",fEmail = "",fCode = "",fCode_z = "",fCode_f = "",userId,fuserName="";
	/**
	 * Spinner position of the chosen scale, kept in step by onItemSelected; it starts at 0, the
	 * first entry of scale.
	 */
	private int index = 0;
	/**
	 * Upload keys image1..image3 mapped to local file paths; the number after "image" is sent as
	 * the imageFlag for that file.
	 */
	private Map<String, String> mapPath = new HashMap<String, String>();
	/**
	 * Path of the photo taken or picked on this screen; submission is refused while it is empty
	 * and it is stored as image1.
	 */
	private String imagePath = ""; 
	/**
	 * Image view that shows the picked photo; set only in the code_phone click before the picker
	 * opens, so onActivityResult relies on that click having happened first.
	 */
	private ImageView commImageView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_info);
		// Keeps the soft keyboard closed when the screen opens, even though it has edit fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initBase("数据正在提交...", true);
		Intent intent = getIntent();
		fName = intent.getStringExtra("fName");
		fEmail = intent.getStringExtra("fEmail");
		fCode = intent.getStringExtra("fCode");
		fCode_z = intent.getStringExtra("fCode_z"); 
		fCode_f = intent.getStringExtra("fCode_f"); 
		userId = intent.getStringExtra("userId"); 
		fuserName = intent.getStringExtra("userName"); 
		// Image2 and image3 are added only for non-empty paths, so a missing Intent extra leaves
		// that key out and it is never uploaded.
		mapPath.clear();
		if (fCode_z != null && !fCode_z.equals("")) {
			mapPath.put("image2", fCode_z);
		}
		if (fCode_f != null && !fCode_f.equals("")) {
			mapPath.put("image3", fCode_f);
		}
		_mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		_mShowAction.setDuration(500);
		_mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		// Built before installView and the click wiring, since selectPicFromCamera uses it as soon
		// as the camera button can be pressed.
		captureImage = new CaptureImage(this,this,this);
		_mHideAction.setDuration(500);
		// Order matters: installView binds the wheels that setUpListener and setUpData use, and
		// setOnclick uses views that installView has found.
		installView();
		setOnclick();
		setUpListener();
		setUpData();
	}

	/**
	 * Sends every wheel's scroll change to onChanged, which tells them apart by reference.
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		id_menlei.addChangingListener(this);
	}

	/**
	 * Fills the province wheel from mProvinceDatas (loaded by initProvinceDatas) and the industry
	 * wheel from industry, then cascades city and district so all three names are set before the
	 * user opens the panel.
	 */
	private void setUpData() {
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		id_menlei.setViewAdapter(new ArrayWheelAdapter<String>(this, industry));
		id_menlei.setVisibleItems(7);
		// Seeds the industry name from the wheel's current item, so confirming without scrolling
		// still has a value.
		mCurrentIndustryNam = industry[id_menlei.getCurrentItem()];
		updateCities();
		updateAreas();
	}

	/**
	 * Reads the city at the city wheel's position within the current province's list, then loads
	 * that city's districts; a city with no entry in mDistrictDatasMap gets a single empty item,
	 * so areas[0] is always there.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// The district wheel is reset to 0 so its index stays inside the new list, which may be
		// shorter, and the district name follows it (the wheel tells no change when it was at 0).
		mViewDistrict.setCurrentItem(0);
		mCurrentDistrictName = areas[0];
	}

	/**
	 * Province change cascade: the province name comes from the province wheel position, the city
	 * wheel is reloaded and reset to 0, and updateAreas then resets the districts to match.
	 * Example: moving the province wheel to item 3 sets mCurrentProviceName = mProvinceDatas[3],
	 * city 0 of that province, and district 0 of that city.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province with no cities still gets one empty item, so the wheel adapter never receives
		// null.
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	public void installView() {
		// Registers this screen with AppContext, whose ActivityFinish is used by the back arrow.
		AppContext.getInstance().addActivity(RegisteredbActivity.this);
		image_left = (ImageView) findViewById(R.id.image_left);
		image_left.setOnClickListener(onClickListener);
		text_next = (TextView) findViewById(R.id.text_next);
		text_title = (TextView) findViewById(R.id.text_title);
		// Hides the header's next button; on this screen submission goes only through reg_btn.
		text_next.setVisibility(View.INVISIBLE);
		receiver_scale = (Spinner) findViewById(R.id.receiver_scale);
		myAdapter = new MyAdapter(this, scale);
		receiver_scale.setAdapter(myAdapter);
		// Keeps index equal to the spinner position so the submit path can read scale[index]
		// without asking the spinner.
		receiver_scale.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				index = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		address_select_mode = (RelativeLayout) findViewById(R.id.address_select_mode);
		select_address_rl = (RelativeLayout) findViewById(R.id.select_address_rl);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		address_select = (TextView) findViewById(R.id.address_select);
		id_menlei = (WheelView) findViewById(R.id.id_menlei);
		select_address_menlei = (RelativeLayout) findViewById(R.id.select_address_menlei);
		menlei_select = (TextView) findViewById(R.id.menlei_select);
		meilei_select_mode = (RelativeLayout) findViewById(R.id.meilei_select_mode);
		btn_confirm_meilei = (Button) findViewById(R.id.btn_confirm_meilei);
		btn_cancel_meilei = (Button) findViewById(R.id.btn_cancel_meilei);
		stepone_num = (TextView)findViewById(R.id.stepone_num);
		steptwo_num = (TextView)findViewById(R.id.steptwo_num);
		stepthree_num = (TextView)findViewById(R.id.stepthree_num);
		stepone_name = (TextView)findViewById(R.id.stepone_name);
		steptwo_name = (TextView)findViewById(R.id.steptwo_name);
		stepthree_name = (TextView)findViewById(R.id.stepthree_name);
		// Sets all three step circles to the blue drawable, marking this as the last of the
		// registration steps.
		stepone_num.setBackgroundResource(R.drawable.circle_blue_step);
		steptwo_num.setBackgroundResource(R.drawable.circle_blue_step);
		stepthree_num.setBackgroundResource(R.drawable.circle_blue_step);
		text_title.setText("法人注册");
		steptwo_name.setText("身份信息");
		
		qiye_name_clear_btn = (ImageView)findViewById(R.id.qiye_name_clear_btn);
		address_clear_btn = (ImageView)findViewById(R.id.address_clear_btn);
		code_clear_btn = (ImageView)findViewById(R.id.code_clear_btn);
		reg_btn = (Button) findViewById(R.id.reg_btn);
		reg_btn.setText("提交审核");
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		code_phone = (ImageView) findViewById(R.id.code_phone);
		qiye_name_input_edit = (EditText) findViewById(R.id.qiye_name_input_edit);
		address_input_edit = (EditText) findViewById(R.id.address_input_edit);
		code_input_edit = (EditText) findViewById(R.id.code_input_edit);
		qiye_name_input_edit.setOnClickListener(onClickListener);
		address_input_edit.setOnClickListener(onClickListener);
		code_input_edit.setOnClickListener(onClickListener);
		// Each watcher keeps its own EditText so afterTextChanged can pick a clear button by that
		// view's id.
		qiye_name_input_edit.addTextChangedListener(new MyTextWatch(qiye_name_input_edit));
		address_input_edit.addTextChangedListener(new MyTextWatch(address_input_edit));
		code_input_edit.addTextChangedListener(new MyTextWatch(code_input_edit));
		select_carema = (Button) findViewById(R.id.select_carema);
		select_photo = (Button) findViewById(R.id.select_photo);
		select_cancel = (Button) findViewById(R.id.select_cancel);
	}

	public void setOnclick() {
		select_address_rl.setOnClickListener(onClickListener);
		btn_cancel.setOnClickListener(onClickListener);
		btn_confirm.setOnClickListener(onClickListener);
		select_address_menlei.setOnClickListener(onClickListener);
		btn_confirm_meilei.setOnClickListener(onClickListener);
		btn_cancel_meilei.setOnClickListener(onClickListener);
		code_phone.setOnClickListener(onClickListener);
		reg_btn.setOnClickListener(onClickListener);
		select_cancel.setOnClickListener(onClickListener);
		select_carema.setOnClickListener(onClickListener);
		select_photo.setOnClickListener(onClickListener);
	}

	/**
	 * One listener for every clickable view here, dispatched by view id; panels open with
	 * _mShowAction and close with _mHideAction, and their visibility is set right after the
	 * animation starts.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.select_photo : 
				//动态申请SD卡读写权限
				if (ContextCompat.checkSelfPermission(RegisteredbActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(
							RegisteredbActivity.this,
							new String[]{Manifest.permission
									.WRITE_EXTERNAL_STORAGE},
							1);
				} else {
					openGallery();
				}
				break;
			case R.id.select_cancel : 
				hideSelect() ;
				break;
			case R.id.select_carema : 	
				selectPicFromCamera();
				break;
			case R.id.select_address_menlei:
				// Closes the keyboard first so the slide-up wheel panel is not covered by it.
				AppContext.hideSoftKeyboard(RegisteredbActivity.this, imm);
				meilei_select_mode.startAnimation(_mShowAction);
				meilei_select_mode.setVisibility(View.VISIBLE);
				break;
			case R.id.select_address_rl:
				AppContext.hideSoftKeyboard(RegisteredbActivity.this, imm);
				address_select_mode.startAnimation(_mShowAction);
				address_select_mode.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_cancel_meilei:
				meilei_select_mode.startAnimation(_mHideAction);
				meilei_select_mode.setVisibility(View.GONE);
				break;
			case R.id.btn_confirm_meilei:
				// Commits the industry shown on the wheel; cancel closes the panel and leaves
				// menlei_select unchanged.
				menlei_select.setText(mCurrentIndustryNam);
				meilei_select_mode.startAnimation(_mHideAction);
				meilei_select_mode.setVisibility(View.GONE);
				break;
			case R.id.btn_confirm:
				// mCurrentDistrictName is set by updateAreas and by onChanged for the district
				// wheel.
				address_select.setText(mCurrentProviceName + "-" + mCurrentCityName + "- " + mCurrentDistrictName);
				address_select_mode.startAnimation(_mHideAction);
				address_select_mode.setVisibility(View.GONE);
				break;
			case R.id.btn_cancel:
				address_select_mode.startAnimation(_mHideAction);
				address_select_mode.setVisibility(View.GONE);
				break;
			case R.id.image_left:
				AppContext.ActivityFinish(RegisteredbActivity.this);
				break;
			case R.id.reg_btn:
				// Checks are made in order (company name, address, institute code present, code
				// format via StringUtil.isInstituteCode, photo), and only the first failure is
				// reported as a toast; the request is built only when all pass.
				if(qiye_name_input_edit!=null && !"".equals(qiye_name_input_edit.getText().toString().trim())){
					if(address_input_edit!=null && !"".equals(address_input_edit.getText().toString().trim())){
						if(code_input_edit!=null && !"".equals(code_input_edit.getText().toString().trim())){
							if(StringUtil.isInstituteCode(code_input_edit.getText().toString().trim())){
								if(imagePath != null && !imagePath.equals("")){
									// The progress dialog and its animation stay on until
									// onRemoteAccessResult dismisses and stops them.
									proDialog.show();
									MyDialog.andraw.start();
									String baseCode = "";
									String fileFileName = "";
									String fileContentType = "";
									String imageFlag = "";
									// Image1 always holds the latest photo, so a retaken picture
									// replaces the earlier one before upload.
									mapPath.remove("image1");
									mapPath.put("image1",imagePath);
									// Builds four parallel strings with "----" after each item, in
									// the HashMap's iteration order, which is not fixed; all four
									// come from the same loop, so the items at a given position
									// belong together. Example: image1 = /sdcard/DCIM/lic.jpg
									// gives name "lic", type "jpg", flag "1", so fileFileName gets
									// "lic----" and imageFlag gets "1----".
									for (String key : mapPath.keySet()) {
										if (mapPath.get(key) != null) {
											String path = mapPath.get(key);
											// Name is the part between the last '/' and the last
											// '.', and the type is what follows the last '.'.
											String imageName = path
													.substring(
															path.lastIndexOf("/") + 1,
															path.lastIndexOf('.'));
											String filetype = path.substring(path
													.lastIndexOf('.') + 1);
											fileFileName += imageName + "----";
											fileContentType += filetype + "----";
											imageFlag += key.replace("image", "") + "----";
											// Each image is compressed at quality 60 into a file
											// under the app's external cache directory, and the
											// compressed file, not the original, is converted to
											// the string added to baseCode.
											String targetPath = getExternalCacheDir().getPath()+imageName+"_compressPic.jpg";
											path = ReadImgToBinary2.compressImage(path,targetPath,60);
											baseCode += ReadImgToBinary2.bitmapToString(path) + "----";
										}
									}
									List<BasicNameValuePair> regList = new ArrayList<BasicNameValuePair>();
									regList.add(new BasicNameValuePair("fname", fName));
									regList.add(new BasicNameValuePair("femail", fEmail));
									regList.add(new BasicNameValuePair("fident", fCode));
									regList.add(new BasicNameValuePair("fcompanyName", qiye_name_input_edit.getText().toString().trim()));
									// The company name and institute code are trimmed before
									// sending; the address is sent exactly as typed.
									regList.add(new BasicNameValuePair("faddress", address_input_edit.getText().toString()));
									regList.add(new BasicNameValuePair("flicenseNum", code_input_edit.getText().toString().trim()));
									regList.add(new BasicNameValuePair("fscale", scale[index]));
									regList.add(new BasicNameValuePair("ftype", menlei_select.getText().toString()));
									regList.add(new BasicNameValuePair("fuserName", fuserName));
									regList.add(new BasicNameValuePair("fcomcity", address_select.getText().toString()));
									regList.add(new BasicNameValuePair("fuserid", userId));
									regList.add(new BasicNameValuePair("fileFileName", fileFileName));
									regList.add(new BasicNameValuePair("fileContentType", fileContentType));
									regList.add(new BasicNameValuePair("baseCode", baseCode));
									regList.add(new BasicNameValuePair("imageFlag", imageFlag));
									// The reply comes back through onRemoteAccessResult on this
									// activity.
									remoteAccess.remoteAccess(Constant.companyRegist, regList, RegisteredbActivity.this);
								}else{
									Toast.makeText(RegisteredbActivity.this,"请拍企业证件照片", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(RegisteredbActivity.this,"机构代码不合理,请检查是否为数字加英文大写组合", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(RegisteredbActivity.this,"请输入组织结构代码", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(RegisteredbActivity.this,"请输入详细地址", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(RegisteredbActivity.this,"请输入企业名称", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.code_phone:
				// Records which image view should receive the photo before the picker panel opens.
				commImageView = code_phone;
				showSelect();
				break;
			default:
				break;
			}
		}
	};

	private void openGallery() {
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.setType("image/*");
		// Request code 0 routes the picked image to the final branch of onActivityResult, which
		// resolves the returned data to a file path.
		startActivityForResult(getImage, 0);
    }
	
	public void selectPicFromCamera() {
		// When getJurisdiction reports no camera access, only a message is shown and no capture
		// starts.
		if (!captureImage.getJurisdiction()) {
			Toast.makeText(RegisteredbActivity.this, "相机已受限，请前往设置中打开",
					Toast.LENGTH_LONG).show();
			ToastUtil.showToast(RegisteredbActivity.this, "相机已受限，请前往设置中打开",
					Toast.LENGTH_SHORT);
		} else {
			cameraFile = captureImage.createImgFile();

			if (cameraFile != null) {
				// Creates the parent folders so the camera app can write the photo to cameraFile.
				cameraFile.getParentFile().mkdirs();
			}
			startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
							// 指定开启系统相机的Action
							.addCategory(Intent.CATEGORY_DEFAULT)
							.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(cameraFile)),
					REQUEST_CODE_CAMERA);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes the photo picker panel whatever the result, including a cancelled capture.
		hideSelect();
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {
				// The camera writes its photo to cameraFile through EXTRA_OUTPUT, so the result
				// Intent is not read here; the file must exist to count as a capture.
				if (cameraFile != null && cameraFile.exists()) {
					if (cameraFile != null) {
						String image_path = cameraFile.getAbsolutePath();
						imagePath = image_path;
						// The bitmap is decoded at about the size of the target view, taken from
						// its current width and height.
						int Bwidth = commImageView.getWidth();
						int BH = commImageView.getHeight();
						Bitmap loacalBitmap = ReadImgToBinary2
								.getSmallBitmap(image_path,Bwidth,BH);
						commImageView.setImageBitmap(loacalBitmap);
					}

				}
			} else if (requestCode == REQUEST_CODE_LOCAL) {
				if (data != null) {
					Uri selectedImage = data.getData();
				}

			} else if (requestCode == REQUEST_CODE_MAP) {
				String locationAddress = data.getStringExtra("address");
				if (locationAddress != null && !locationAddress.equals("")) {
				} else {
					Toast.makeText(this, R.string.unable_to_get_loaction,
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 0) {
					String urlPath;
					// Picks the path-resolving helper by API level: above 21 uses
					// handleImgeOnKitKat, otherwise handleImageBeforeKitKat; both take the
					// returned Intent.
					if (Build.VERSION.SDK_INT > 21) { 
						urlPath = ReadImgToBinary2.handleImgeOnKitKat(this, data);
					} else{
						urlPath = ReadImgToBinary2.handleImageBeforeKitKat(this, data);
					}
					// Sets imagePath on this branch too, so a gallery image satisfies the photo
					// check in the submit path just like a camera photo.
					imagePath = urlPath;
					int Bwidth = commImageView.getWidth();
					int BH = commImageView.getHeight();
					Bitmap loacalBitmap = ReadImgToBinary2
							.getSmallBitmap(urlPath,Bwidth,BH);
					commImageView.setImageBitmap(loacalBitmap);
			}
		}

	}

	@Override
	public void setCameraFile(File file) {

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			mCurrentDistrictName = mDistrictDatasMap
					.get(mCurrentCityName)[newValue];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}else if (wheel == id_menlei) {
			mCurrentIndustryNam = industry[newValue];
		}
	}


	/**
	 * Shows the camera, gallery and cancel choices by sliding ll_select up.
	 */
	public void showSelect() {
		ll_select.startAnimation(_mShowAction);
		ll_select.setVisibility(View.VISIBLE);
	}

	public void hideSelect() {
		ll_select.startAnimation(_mHideAction);
		ll_select.setVisibility(View.GONE);
	}

	/**
	 * Shows the outcome of a request on the thread that created this Handler, the one that built
	 * the activity: message 1 toasts success and opens TwoLoginActivity, and message 2 toasts the
	 * server's error text, using an empty string when that text is null.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(RegisteredbActivity.this, "注册成功", Toast.LENGTH_LONG).show();
				AppContext.ActivityStartIntent(RegisteredbActivity.this, TwoLoginActivity.class);
				break;
			case 2:
				String s = msg.obj == null ? "" : msg.obj.toString();
				Toast.makeText(RegisteredbActivity.this, s,Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRemoteAccessResult(String url,
			RemoteAccessResult remoteAccessResult) {
		proDialog.dismiss();
		MyDialog.andraw.stop();
		// Acts only on replies whose URL contains the registration endpoint; any other URL just
		// closes the progress dialog.
		if(url.indexOf(Constant.companyRegist) >= 0){
			if(remoteAccessResult.getErrCode() == Constant.SUCCESS){
				handler.sendEmptyMessage(1);
			}else{
				// Carries the server's error message to the Handler as msg.obj.
				Message message = new Message();
				message.what = 2;
				message.obj =  remoteAccessResult.getErrMsg();
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void onRemoteAccessFile(String url, String fileId, String storagePath) {

	}

	/**
	 * 企业规模下拉列表适配器
	 */
	public class MyAdapter extends BaseAdapter {
		private String[] mList;
		private Context mContext;
		private int index;
		public MyAdapter(Context pContext, String[] pList) {
			mContext = pContext;
			mList = pList;
		}

		@Override
		public int getCount() {
			return mList.length;
		}

		@Override
		public Object getItem(int position) {
			return mList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused, so each row's
			// text is always set from scratch.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.zone_item, null);
			ViewHolder viewHolder = null;
			if (view != null) {
				viewHolder = new ViewHolder();
				viewHolder.name = ((TextView) view.findViewById(R.id.name));
				viewHolder.code = ((TextView) view.findViewById(R.id.code));
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.name.setText(mList[position]);

			return view;
		}

		class ViewHolder {
			TextView name;
			TextView code;

		}
	}

	@Override
	public void loginCallback(String userName, String password, String nickName,
			String imagePic, String fUserId) {

	}
	
	/**
	 * Shows a field's clear button while its text is non-empty and hides it when the text is
	 * empty, choosing the button by the watched view's id.
	 */
	private class MyTextWatch implements TextWatcher{
		EditText editText = null;
		public MyTextWatch(EditText e) {
			editText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the ids name_input_edit, email_input_edit and sfz_input_edit are matched; any
			// other id changes no button.
			switch (editText.getId()){
				case R.id.name_input_edit:
					if(!s.toString().equals("")){
						qiye_name_clear_btn.setVisibility(View.VISIBLE);
					}else{
						qiye_name_clear_btn.setVisibility(View.GONE);
					}
					break;
				case R.id.email_input_edit:
					if(!s.toString().equals("")){
						address_clear_btn.setVisibility(View.VISIBLE);
					}else{
						address_clear_btn.setVisibility(View.GONE);
					}
					break;
				case R.id.sfz_input_edit:
					if(!s.toString().equals("")){
						code_clear_btn.setVisibility(View.VISIBLE);
					}else{
						code_clear_btn.setVisibility(View.GONE);
					}
					break;
			}
		}
		
	}

}
