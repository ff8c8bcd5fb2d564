/*
 * Runs a registration form for a company's legal person: it collects phone, verification code,
 * password twice, person and company names, industry, address, company size and a licence image,
 * then submits them through remoteAccess. Each text field gets a MyTextWatch that toggles its
 * clear icon. Two slide-in panels hold wheel pickers; onChanged keeps the province, city and
 * district wheels and the current names in step, and the confirm buttons copy those names into the
 * form. Images arrive in onActivityResult and their path waits in savePath until submit compresses
 * and encodes it. A successful code request makes the handler store the send time and start
 * CountTimeTask, a countdown that onResume starts again from that stored time.
 */
package com.dalbetro.cloud.frqserver.newactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.util.AndroidUtils;
import com.dalbetro.cloud.frqserver.util.ReadImgToBinary2;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.dalbetro.cloud.frqserver.view.CaptureImage;
import com.dalbetro.cloud.frqserver.view.ShowBigImage;
import com.dalbetro.cloud.frqserver.wheel.widget.OnWheelChangedListener;
import com.dalbetro.cloud.frqserver.wheel.widget.WheelView;
import com.dalbetro.cloud.frqserver.wheel.widget.adapters.ArrayWheelAdapter;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 法人注册
 */
public class NewPersonReg extends CommonActivty implements RemoteAccessCallbackInterface,CaptureImage.CallBackData,OnWheelChangedListener {

	private LinearLayout ll_panel;
	private LinearLayout ll_commit;
	private LinearLayout ll_select;
	private RelativeLayout meilei_select_mode;
	private RelativeLayout address_select_mode;
	private RelativeLayout ll_company_type;
	private EditText phone_edit;
	private EditText verify_pw_edit;
	private EditText password_edit;
	private EditText code_edit;
	private EditText name_edit;
	private EditText company_name_edit;
	private EditText organization_code_edit;
	private RelativeLayout address_rl;

	private RelativeLayout elect_address_menlei;
	private Button btn_cancel_meilei;
	private Button btn_confirm_meilei;
	private ImageView delete_phone;
	private ImageView delete_code;
	private ImageView delete_verify_pw;
	private ImageView delete_pw;
	private ImageView delete_name;
	private ImageView delete_company_name;
	private ImageView delete_organization_code;
	private ImageView add;
	private Button get_code;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private WheelView id_menlei;

	private Button btn_cancel;
	private Button btn_confirm;

	private TextView company_type;
	private TextView address_name;
	private TextView commit_check;
	private Button select_carema;
	private Button select_photo;
	private Button select_cancel;

	private CheckBox checkImage;

	private Spinner company_scale_num;

	private View view_reg;
	private ArrayAdapter<String> adapter;
	/**
	 * Company-size labels shown by the spinner; the selected label itself, not its position, is
	 * sent as fscale.
	 */
	private String[] scale = {"0-50", "51-100", "101-200", "200以上"};
	/**
	 * Position of the selected spinner item, written only by the spinner's selection listener; it
	 * is -1 until that listener first fires.
	 */
	private int index = -1;

	protected static final int REQUEST_CODE_MAP = 1;
	public static final int REQUEST_CODE_CAMERA = 2;
	protected static final int REQUEST_CODE_LOCAL = 3;
	/**
	 * Set just before the camera is launched and read back in onActivityResult to find the photo
	 * the camera wrote.
	 */
	protected File cameraFile;//拍照保存的图片
	/**
	 * Path of the chosen licence image; empty means none is chosen, which blocks submit and the
	 * long-press full-size view.
	 */
	private String savePath = "";
	private SharedPreferences.Editor editor;
	private CountTimeTask countTimeTask;
	/**
	 * Remaining countdown seconds, written on each tick of CountTimeTask and reset to 0 when it
	 * ends.
	 */
	private int resendTime = 0;
	/**
	 * Loop condition for CountTimeTask: a code-button click sets it true while the button is
	 * enabled, and onStop clears it, so the countdown loop exits at its next check.
	 */
	private boolean countinueRun;

	private CaptureImage captureImage;


	/**
	 * Industry currently under the industry wheel; it is copied into company_type only when the
	 * industry panel's confirm button is pressed.
	 */
	private String mCurrentIndustryNam = "";

	TextView text_title;
	ImageView image_left;
	TextView text_next;
	//显示和隐藏选择面板的动画效果
	TranslateAnimation _mShowAction;
	TranslateAnimation _mHideAction;
	private InputMethodManager imm;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The order matters: installView must find every view before installOnClick, setUpListener
		// and setUpData attach listeners and data to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_acticity_reg);
		//进入界面时始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//实例化软键盘进行控制
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		//从底部滑入的动画
		_mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		// Show moves the panel from one full own height below (Y factor 1.0) up to its place (0.0)
		// in 500 ms; the hide animation below is the exact reverse.
		_mShowAction.setDuration(500);

		//向底部滑出的动画
		_mHideAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 1.0f);
		_mHideAction.setDuration(500);

		//下面开始初始化界面
		this.captureImage = new CaptureImage(this,this,this);
		initBase("正在请求连接", true);
		editor = sp.edit();
		installView();
		installOnClick();
		setUpListener();
		setUpData();
	}

	/**
	 * Looks up all views, gives each text field its own MyTextWatch, and fills the size spinner
	 * from scale.
	 */
	public void installView() {
		text_title = (TextView)findViewById(R.id.text_title);
		image_left = (ImageView)findViewById(R.id.image_left);
		text_next = (TextView)findViewById(R.id.text_next);
		//接下来是主界面的布局文件
		text_title.setText("法人注册");
		text_next.setVisibility(View.GONE);
		ll_panel = (LinearLayout) findViewById(R.id.ll_info);
		ll_commit = (LinearLayout) findViewById(R.id.ll_commit);
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		meilei_select_mode = (RelativeLayout) findViewById(R.id.meilei_select_mode);
		address_select_mode =(RelativeLayout) findViewById(R.id.address_select_mode);
		ll_company_type = (RelativeLayout) findViewById(R.id.ll_company_type);
		checkImage = (CheckBox)findViewById(R.id.checkImage);
		phone_edit = (EditText)findViewById(R.id.phone_edit);
		verify_pw_edit= (EditText)findViewById(R.id.verify_pw_edit);
		password_edit= (EditText)findViewById(R.id.password_edit);
		code_edit= (EditText)findViewById(R.id.code_edit);
		name_edit= (EditText)findViewById(R.id.name_edit);
		company_name_edit= (EditText)findViewById(R.id.company_name_edit);
		organization_code_edit= (EditText)findViewById(R.id.organization_code_edit);
		phone_edit.addTextChangedListener(new MyTextWatch(phone_edit));
		verify_pw_edit.addTextChangedListener(new MyTextWatch(verify_pw_edit));
		password_edit.addTextChangedListener(new MyTextWatch(password_edit));
		code_edit.addTextChangedListener(new MyTextWatch(code_edit));
		name_edit.addTextChangedListener(new MyTextWatch(name_edit));
		company_name_edit.addTextChangedListener(new MyTextWatch(company_name_edit));
		organization_code_edit.addTextChangedListener(new MyTextWatch(organization_code_edit));
		address_rl = (RelativeLayout)findViewById(R.id.address_rl);
		mViewProvince = (WheelView)findViewById(R.id.id_province);
		mViewCity = (WheelView)findViewById(R.id.id_city);
		mViewDistrict = (WheelView)findViewById(R.id.id_district);
		id_menlei = (WheelView)findViewById(R.id.id_menlei);
		company_type = (TextView)findViewById(R.id.company_type);
		address_name = (TextView)findViewById(R.id.address_name);
		// The view with id textView2 is the submit control; the click dispatcher's textView2 case
		// runs validation and the upload.
		commit_check = (TextView)findViewById(R.id.textView2);
		//下面是spiinner部分的数据
		company_scale_num= (Spinner) findViewById(R.id.company_scale_num);
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,scale);
		adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		company_scale_num.setAdapter(adapter);

		//下面是美雷获取的控件的布局部分
		elect_address_menlei = (RelativeLayout)findViewById(R.id.select_address_menlei);
		btn_cancel_meilei= (Button)findViewById(R.id.btn_cancel_meilei);
		btn_confirm_meilei= (Button)findViewById(R.id.btn_confirm_meilei);
		btn_confirm= (Button)findViewById(R.id.btn_confirm);
		btn_cancel= (Button)findViewById(R.id.btn_cancel);
		select_carema = (Button)findViewById(R.id.select_carema);
		select_photo = (Button)findViewById(R.id.select_photo);
		select_cancel = (Button)findViewById(R.id.select_cancel);

		//下面请求spinner的监听
		company_scale_num.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				index = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		view_reg = findViewById(R.id.view_reg);
		view_reg.setClickable(true);
		view_reg.setVisibility(View.GONE);
		delete_phone= (ImageView)findViewById(R.id.delete_phone);
		delete_code= (ImageView)findViewById(R.id.delete_code);
		delete_verify_pw= (ImageView)findViewById(R.id.delete_verify_pw);
		delete_pw= (ImageView)findViewById(R.id.delete_password);
		delete_name= (ImageView)findViewById(R.id.delete_name);
		delete_company_name= (ImageView)findViewById(R.id.delete_company_name);
		delete_organization_code= (ImageView)findViewById(R.id.delete_organization_code);
		add= (ImageView)findViewById(R.id.add);
		get_code= (Button)findViewById(R.id.get_code);
	}

	/**
	 * All four wheels report to this activity, and onChanged tells them apart by comparing the
	 * wheel reference.
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		id_menlei.addChangingListener(this);
	}

	/**
	 * The province adapter must be set before updateCities reads the province wheel's position;
	 * updateCities already calls updateAreas, so the final call recomputes the same districts.
	 */
	private void setUpData() {
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));

		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		id_menlei.setViewAdapter(new ArrayWheelAdapter<String>(this,GlobalData.industry));
		id_menlei.setVisibleItems(7);
		// The initial industry is whatever item the wheel shows, so confirming without scrolling
		// selects that item.
		mCurrentIndustryNam =GlobalData.industry[id_menlei.getCurrentItem()];
		updateCities();
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// Looks up the current province's city array, takes the city under the city wheel, then
		// loads that city's districts into the district wheel.
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		// A city with no district entry gets a one-item array holding an empty string, so the
		// wheel still has an item and areas[0] exists.
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		// The district name follows the reset wheel (which tells no change when it was at 0).
		mCurrentDistrictName = areas[0];
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// Takes the province under the wheel, loads its cities, and resets the city wheel to the
		// first city.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		// Districts are refreshed directly here rather than left to the city wheel's change event.
		updateAreas();
	}

	/**
	 * 初始化所有需要点击的界面
	 */
	public void installOnClick(){
		// Every clickable view shares the one onClickListener, which switches on the view id.
		delete_code.setOnClickListener(onClickListener);
		delete_verify_pw.setOnClickListener(onClickListener);
		delete_pw.setOnClickListener(onClickListener);
		delete_name.setOnClickListener(onClickListener);
		delete_company_name.setOnClickListener(onClickListener);
		delete_organization_code.setOnClickListener(onClickListener);
		add.setOnClickListener(onClickListener);//点击加号时候的响应事件
		commit_check.setOnClickListener(onClickListener);//点击提交的响应事件
		get_code.setOnClickListener(onClickListener);
		delete_phone.setOnClickListener(onClickListener);
		select_cancel.setOnClickListener(onClickListener);
		select_carema.setOnClickListener(onClickListener);
		select_photo.setOnClickListener(onClickListener);
		image_left.setOnClickListener(onClickListener);
		ll_company_type.setOnClickListener(onClickListener);
		btn_cancel_meilei.setOnClickListener(onClickListener);
		btn_confirm_meilei.setOnClickListener(onClickListener);
		address_rl.setOnClickListener(onClickListener);
		btn_confirm.setOnClickListener(onClickListener);
		btn_cancel.setOnClickListener(onClickListener);
		// Long-pressing the image opens ShowBigImage with savePath passed as "remotepath"; a short
		// press instead opens the image-source panel.
		add.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if(savePath!=null&&!savePath.equals("")){
					Intent intent = new Intent();
					intent.setClass(NewPersonReg.this, ShowBigImage.class);
					intent.putExtra("remotepath", savePath);
					startActivity(intent);
					overridePendingTransition(R.anim.zoom_enter, 0);
				}else{
					ToastUtil.showToast(NewPersonReg.this,"未上图片无法查看大图",Toast.LENGTH_SHORT);
				}
				return true;
			}
		});
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag ends any running countdown loop within about one second.
		countinueRun = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		//隐藏软件盘
		AppContext.hideSoftKeyboard(this,imm);

		// Example: a code sent 20 s ago gives time = 60 - 20 = 40, so a task starts with 40. A
		// send 60 s or more ago gives time <= 0, and no task starts.
		long nowTime = new Date().getTime();
		long preTime = sp.getLong("RegResendTime", 0);
		int time = 60 - (int) ((nowTime - preTime) / 1000);
		if (time < 60 && time > 0) {
			//重新计时
			countTimeTask = new CountTimeTask();
			// On Honeycomb and later the task runs on the thread pool, so it does not wait behind
			// other AsyncTasks on the serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				countTimeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, time);
			} else {
				countTimeTask.execute(time);
			}
		}
	}

	/**
	 * 从相册选择图片
	 */
	private void openGallery() {
		// Uses request code 0; onActivityResult handles it in the requestCode == 0 branch.
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.setType("image/*");
		startActivityForResult(getImage, 0);
	}

	/**
	 * 选择相机拍摄的点击事件
	 */
	public void selectPicFromCamera() {
		// Stops with a toast when captureImage reports that the camera is not allowed.
		if (!captureImage.getJurisdiction()) {
			Toast.makeText(NewPersonReg.this, "相机已受限，请前往设置中打开", Toast.LENGTH_LONG).show();
			ToastUtil.showToast(NewPersonReg.this,"相机已受限，请前往设置中打开",Toast.LENGTH_SHORT);
			return;
		}
		// The camera app writes the full-size photo to cameraFile through EXTRA_OUTPUT, so its
		// parent folders are created first.
		cameraFile = captureImage.createImgFile();
		if(cameraFile != null){
			cameraFile.getParentFile().mkdirs();
		}
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
						.addCategory(Intent.CATEGORY_DEFAULT)
						.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				REQUEST_CODE_CAMERA);
	}

	/**
	 * 当从打开的界面中返回所需要的
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The image-source panel is hidden on every return, including a cancelled one; only
		// RESULT_OK results are acted on.
		super.onActivityResult(requestCode, resultCode, data);
		hideSelect();
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {// 发送照片
				if (cameraFile != null && cameraFile.exists()) {
					if(cameraFile != null){
						String image_path = cameraFile.getAbsolutePath();
						// savePath keeps the full-size file for upload, while the ImageView gets a
						// bitmap scaled to its current width and height.
						savePath = image_path;
						int Bwidth = add.getWidth();
						int BH = add.getHeight();
						Bitmap loacalBitmap = ReadImgToBinary2.getSmallBitmap(image_path,Bwidth,BH);
						add.setImageBitmap(loacalBitmap);

					}

				}

			} else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
				if (data != null) {
					data.getData();
				}

			} else if (requestCode == REQUEST_CODE_MAP) { // 地图
				String locationAddress = data.getStringExtra("address");
				if (locationAddress != null && !locationAddress.equals("")) {
				} else {
					Toast.makeText(this, R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
				}

			} else if (requestCode == 0) {
				String urlPath = "";
				// The gallery result is turned into a file path by a different helper depending on
				// whether the SDK level is above 21.
				if (Build.VERSION.SDK_INT > 21) {
					urlPath = ReadImgToBinary2.handleImgeOnKitKat(NewPersonReg.this,data);
				}else {
					urlPath = ReadImgToBinary2.handleImageBeforeKitKat(NewPersonReg.this,data);

				}
				int Bwidth = add.getWidth();
				int BH = add.getHeight();
				savePath = urlPath;
				Bitmap loacalBitmap = ReadImgToBinary2.getSmallBitmap(urlPath,Bwidth,BH);
				add.setImageBitmap(loacalBitmap);
			}
		}
	}

	/**
	 * The panel slides in from the bottom through _mShowAction; hideSelect slides it out through
	 * _mHideAction and sets it to GONE.
	 */
	public void showSelect() {
		ll_select.startAnimation(_mShowAction);
		ll_select.setVisibility(View.VISIBLE);
	}
	public void hideSelect(){
		ll_select.startAnimation(_mHideAction);
		ll_select.setVisibility(View.GONE);
	}



	/**
	 * 自定义的Handler处理逻辑
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 2 shows msg.obj as a long toast, with null shown as an empty string; code 16
			// starts the verification-code countdown.
			switch (msg.what) {
				case 2: {
					String s = msg.obj == null ? "" : msg.obj.toString();
					Toast.makeText(NewPersonReg.this, s, Toast.LENGTH_LONG).show();
				}
				break;
				case 16: {// 开启发送验证码
					Date date = new Date();
					long preDate = date.getTime();
					//保存重新发送的时间
					editor.putLong("RegResendTime", preDate).commit();
					// Starts at 60, so the code button stays disabled for about 60 one-second
					// ticks.
					countTimeTask = new CountTimeTask();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						countTimeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 60);
					} else {
						countTimeTask.execute(60);
					}
				}
				break;
			}
		}
	};

	/**
	 * 点击事件的分发处理
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clear buttons empty their field, and MyTextWatch then hides the icon; panel buttons
			// slide panels in or out; submit and code requests go to the server.
			switch (view.getId()) {
				case R.id.delete_phone:
					phone_edit.setText("");
					break;
				case R.id.delete_code:
					code_edit.setText("");
					break;
				case R.id.delete_verify_pw:
					verify_pw_edit.setText("");
					break;
				case R.id.delete_company_name:
					company_name_edit.setText("");
					break;
				case R.id.delete_name:
					name_edit.setText("");
					break;
				case R.id.delete_organization_code:
					organization_code_edit.setText("");
					break;
				case R.id.image_left:
					AppContext.ActivityFinish(NewPersonReg.this);
					break;

				case  R.id.add:
					showSelect();
					break;
				case R.id.select_carema:
					//调用手机拍照并返回
					selectPicFromCamera();
					break;
				case R.id.select_photo:
					// Without WRITE_EXTERNAL_STORAGE, this click only asks for the permission with
					// request code 1 and does not open the gallery.
					if (ContextCompat.checkSelfPermission(NewPersonReg.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED){
						ActivityCompat.requestPermissions(NewPersonReg.this,new String[]{Manifest.
								permission.WRITE_EXTERNAL_STORAGE},1);
					}else {
						openGallery();
					}
					break;
				case R.id.select_cancel:
					hideSelect();
					break;
				case R.id.ll_company_type:
					// The soft keyboard is hidden before the picker panel slides up.
					AppContext.hideSoftKeyboard(NewPersonReg.this,imm);
					meilei_select_mode.startAnimation(_mShowAction);
					meilei_select_mode.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_confirm_meilei://点击行业类别的确定按钮
					// Only here does the wheel's current industry reach the form; cancelling
					// leaves company_type unchanged.
					company_type.setText(mCurrentIndustryNam);
					meilei_select_mode.startAnimation(_mHideAction);
					meilei_select_mode.setVisibility(View.GONE);
					break;
				case R.id.btn_cancel_meilei:
					meilei_select_mode.startAnimation(_mHideAction);
					meilei_select_mode.setVisibility(View.GONE);
					break;
				case R.id.address_rl:
					AppContext.hideSoftKeyboard(NewPersonReg.this,imm);
					address_select_mode.startAnimation(_mShowAction);
					address_select_mode.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_confirm://点击地址选择器的确定按钮
					// For example, province P, city C and district D give the text "P-C- D".
					address_name.setText(mCurrentProviceName+"-"+mCurrentCityName+"- "+mCurrentDistrictName);
					address_select_mode.startAnimation(_mHideAction);
					address_select_mode.setVisibility(View.GONE);
					break;
				case R.id.btn_cancel:
					address_select_mode.startAnimation(_mHideAction);
					address_select_mode.setVisibility(View.GONE);
					break;
				case R.id.get_code:
					//获取验证码
					if (get_code.isEnabled()) {
						countinueRun = true;
					}
					String mobileNum = phone_edit.getText().toString().trim();
					// Accepts only an 11-character value starting with "1"; "13800000000" passes,
					// while a 10-character value or one starting with "2" stops with a toast.
					if (!((mobileNum.length() == 11)&&(mobileNum.startsWith("1")))) {
						Toast.makeText(NewPersonReg.this,  "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
						return;
					}
					if(mobileNum.equals("")){
						Toast.makeText(NewPersonReg.this, "请输入手机号", Toast.LENGTH_SHORT).show();
						return;
					}

					List<BasicNameValuePair> bnvps = new ArrayList<BasicNameValuePair>();
					bnvps.add(new BasicNameValuePair("fusername", mobileNum));
					// The reply comes back through onRemoteAccessResult under the sendCheckCode
					// url.
					remoteAccess.remoteAccess(Constant.sendCheckCode, bnvps, NewPersonReg.this);
					break;

				case R.id.textView2: //点击提交按钮
					// Checks run in this order, and the first failing one shows its toast and
					// sends nothing.
					if(AndroidUtils.getTextString(phone_edit)==null||AndroidUtils.getTextString(phone_edit).equals("")){
						ToastUtil.showToast(NewPersonReg.this,"手机号码不能为空",Toast.LENGTH_SHORT);
					}else if(AndroidUtils.getTextString(code_edit)==null||AndroidUtils.getTextString(code_edit).equals("")){
						ToastUtil.showToast(NewPersonReg.this,"验证码不能为空",Toast.LENGTH_SHORT);
					}else if(AndroidUtils.getTextString(password_edit)==null||AndroidUtils.getTextString(password_edit).equals("")){
						ToastUtil.showToast(NewPersonReg.this,"密码不能为空不能为空",Toast.LENGTH_SHORT);
					}else if(AndroidUtils.getTextString(verify_pw_edit)==null||AndroidUtils.getTextString(verify_pw_edit).equals("")){
						ToastUtil.showToast(NewPersonReg.this,"确认密码不能为空",Toast.LENGTH_SHORT);
					}else if(!(AndroidUtils.getTextString(password_edit)).equals(AndroidUtils.getTextString(verify_pw_edit))){
						ToastUtil.showToast(NewPersonReg.this,"两次密码不一致",Toast.LENGTH_SHORT);
					}else if(AndroidUtils.getTextString(name_edit)==null||AndroidUtils.getTextString(name_edit).equals("")){
						ToastUtil.showToast(NewPersonReg.this,"请输入法人名字",Toast.LENGTH_SHORT);
					}else if(AndroidUtils.getTextString(company_name_edit)==null||AndroidUtils.getTextString(company_name_edit).equals("")){
						ToastUtil.showToast(NewPersonReg.this,"企业名称不能为空",Toast.LENGTH_SHORT);
					}else if(company_type.getText().toString()==null||company_type.getText().toString().equals("")){
						ToastUtil.showToast(NewPersonReg.this,"请选择行业类别",Toast.LENGTH_SHORT);
					}else if(address_name.getText().toString()==null||address_name.getText().toString().equals("")){
						ToastUtil.showToast(NewPersonReg.this,"请选择经营地址",Toast.LENGTH_SHORT);
					}else if(scale[index]==null||scale[index].equals("")){
						ToastUtil.showToast(NewPersonReg.this,"请选择企业规模",Toast.LENGTH_SHORT);
					}else if(savePath==null||savePath.equals("")){
						ToastUtil.showToast(NewPersonReg.this,"请选择上传营业执照",Toast.LENGTH_SHORT);
					}else if(!checkImage.isChecked()){
						ToastUtil.showToast(NewPersonReg.this,"请同意用户协议",Toast.LENGTH_SHORT);
					}else {
						String 	fileFileName = "";
						String  fileContentType = "";
						String	imageFlag = "";
						String 	baseCode = "";
						String path = savePath;
						// For a path ending "/lic.jpg", imageName is "lic" and filetype is "jpg";
						// each image field then gets a "----" separator appended.
						String imageName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf('.'));
						String filetype = path.substring(path.lastIndexOf('.') + 1);
						fileFileName += imageName + "----";
						fileContentType += filetype + "----";
						imageFlag += "7" + "----";
						//对图片实现压缩
						String targetPath = getExternalCacheDir().getPath()+imageName+"_compressPic"+".jpg";
						// The image is compressed with quality 60 to targetPath, and the returned
						// path is encoded into a string for baseCode.
						String url = ReadImgToBinary2.compressImage(path,targetPath,60);
						baseCode += ReadImgToBinary2.bitmapToString(url) + "----";
						List<BasicNameValuePair> reqLoginParams = new ArrayList<BasicNameValuePair>();
						reqLoginParams.add(new BasicNameValuePair("fuserName", AndroidUtils.getTextString(phone_edit)));     //用户手机号码
						reqLoginParams.add(new BasicNameValuePair("fcheckcode",AndroidUtils.getTextString(code_edit)));//验证码
						reqLoginParams.add(new BasicNameValuePair("frepassword",AndroidUtils.getTextString(verify_pw_edit)));  //密码确认
						reqLoginParams.add(new BasicNameValuePair("fpassword", AndroidUtils.getTextString(password_edit)));
						reqLoginParams.add(new BasicNameValuePair("fname",AndroidUtils.getTextString(name_edit)));    //法人名字
						reqLoginParams.add(new BasicNameValuePair("fcompanyName",AndroidUtils.getTextString(company_name_edit)));     //公司名字
						reqLoginParams.add(new BasicNameValuePair("ftype", company_type.getText().toString()));//公司所属行业
						reqLoginParams.add(new BasicNameValuePair("fcomcity", address_name.getText().toString()));//公司所在城市
						reqLoginParams.add(new BasicNameValuePair("fscale", scale[index]));//公司规模
						reqLoginParams.add(new BasicNameValuePair("fileFileName", fileFileName));//图片名字
						reqLoginParams.add(new BasicNameValuePair("fileContentType", fileContentType));//图片后缀
						reqLoginParams.add(new BasicNameValuePair("imageFlag",imageFlag));//图片类型
						reqLoginParams.add(new BasicNameValuePair("baseCode",baseCode));//图片数据
						// The progress dialog and animation run until onRemoteAccessResult stops
						// them at its start.
						proDialog.show();
						MyDialog.andraw.start();
						remoteAccess.remoteAccess(Constant.juridicalPpersonRegist, reqLoginParams, NewPersonReg.this);
					}

					break;
			}
		}
	};

	@Override
	public void onRemoteAccessResult(String url, RemoteAccessResult remoteAccessResult) {
		proDialog.dismiss();
		MyDialog.andraw.stop();
		if (url.indexOf(Constant.juridicalPpersonRegist) >= 0) {
			if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
				if (remoteAccessResult.getData() != null){ // 注册成功
					Message message = new Message();
				    message.what = 2;
				    message.obj = remoteAccessResult.getErrMsg();
				    handler.sendMessage(message);
				}
			}else{
				Message message = new Message();
				message.what = 2;
				message.obj = remoteAccessResult.getErrMsg();
				handler.sendMessage(message);
			}

		}else if (url.indexOf(Constant.sendCheckCode) >= 0) {
			if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
				Message meg = new Message();
				meg.what = 2;
				meg.obj = remoteAccessResult.getData();
				handler.sendMessage(meg);
				// Messages are queued in order, so the toast is handled before the countdown
				// starts.
				handler.sendEmptyMessage(16);
				Log.i("Config","请求成功");

			}else{
				Message message = new Message();
				message.what = 2;
				message.obj = remoteAccessResult.getErrMsg();
				handler.sendMessage(message);

			}

		}



	}

	@Override
	public void onRemoteAccessFile(String url, String fileId, String storagePath) {

	}

	@Override
	public void loginCallback(String userName, String password, String nickName, String imagePic, String fUserId) {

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
			// District and zip code are set here when the district wheel itself moves (updateAreas
			// also sets the district).
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}else if(wheel == id_menlei){
			// newValue indexes GlobalData.industry, the same array the industry wheel's adapter
			// shows.
			mCurrentIndustryNam = GlobalData.industry[newValue];
		}

	}

	/**
	 * Shows a field's clear icon while its text is non-empty and hides it when the field becomes
	 * empty, choosing the icon by the field's view id.
	 */
	private class MyTextWatch implements TextWatcher {
		EditText editText =null;
		public MyTextWatch(EditText e){
			editText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			switch (editText.getId()){
				case R.id.phone_edit:
					if(!(editable.toString().equals(""))){
						delete_phone.setVisibility(View.VISIBLE);
					}else {
						delete_phone.setVisibility(View.GONE);
					}
					break;
				case R.id.code_edit:
					if(!(editable.toString().equals(""))){
						delete_code.setVisibility(View.VISIBLE);
					}else {
						delete_code.setVisibility(View.GONE);
					}
					break;
				case R.id.password_edit:
					if(!(editable.toString().equals(""))){
						delete_pw.setVisibility(View.VISIBLE);
					}else {
						delete_pw.setVisibility(View.GONE);
					}
					break;
				case R.id.verify_pw_edit:
					if(!(editable.toString().equals(""))){
						delete_verify_pw.setVisibility(View.VISIBLE);
					}else {
						delete_verify_pw.setVisibility(View.GONE);
					}
					break;
				case R.id.name_edit:
					if(!(editable.toString().equals(""))){
						delete_name.setVisibility(View.VISIBLE);
					}else {
						delete_name.setVisibility(View.GONE);
					}
					break;
				case R.id.company_name_edit:
					if(!(editable.toString().equals(""))){
						delete_company_name.setVisibility(View.VISIBLE);
					}else {
						delete_company_name.setVisibility(View.GONE);
					}
					break;
				case R.id.organization_code_edit:
					if(!(editable.toString().equals(""))){
						delete_organization_code.setVisibility(View.VISIBLE);
					}else {
						delete_organization_code.setVisibility(View.GONE);
					}
					break;
			}

		}
	}

	/**
	 * 开启验证码计时任务
	 */
	private class CountTimeTask extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... timer) {
			// Each pass shows the current value, sleeps one second, then decrements; starting from
			// 60 it shows 60 down to 1. It ends early once countinueRun turns false.
			while (timer[0] > 0 && countinueRun) {
				publishProgress(timer[0]);
				resendTime = timer[0];
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				timer[0]--;
			}
			return null;
		}

		@Override
		protected void onPreExecute(){
			get_code.setBackgroundResource(R.drawable.bg_button_resend);
			get_code.setTextAppearance(NewPersonReg.this, R.style.btnGray);
			get_code.setEnabled(false);
		}

		@Override
		protected void onPostExecute(Void values) {
			resendTime = 0;
			get_code.setText(getText(R.string.resend_code));
			get_code.setBackgroundResource(R.drawable.bg_button_line);
			get_code.setTextAppearance(NewPersonReg.this, R.style.btnLine);
			get_code.setEnabled(true);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// For example, with 40 seconds left the button reads the resend_code string followed
			// by "(40)".
			get_code.setText(getText(R.string.resend_code) + "(" + values[0] + ")");
		}
	}
}
