/*
 * Runs an employee self-registration screen where the user fills in phone, SMS code, name,
 * password twice, company name, department and post, city and park, then accepts the protocol
 * before the form is posted. Each request goes through remoteAccess and comes back in
 * onRemoteAccessResult, which picks the outcome by URL and posts a numbered Message to handler,
 * where the UI is updated. The pickers get their choices from province.json, from a park list
 * fetched at startup and from the department and post data, and they write into text views that
 * are read at submit. Sending a code starts a CountTimeTask countdown on the resend button. The
 * send time is stored under "RegResendTime" so onResume can restart the remaining seconds.
 */
package com.dalbetro.cloud.frqserver.newactivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.ui.PageMessageActivity;
import com.dalbetro.cloud.frqserver.activity.CompanyCredentialsActivity;
import com.dalbetro.cloud.frqserver.bean.req.req.GetHeadCompanyInfoReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.JsonBean;
import com.dalbetro.cloud.frqserver.bean.req.req.Texte;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.manager.CompanyManager;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.util.AndroidUtils;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.dalbetro.cloud.frqserver.wheel.widget.OnWheelChangedListener;
import com.dalbetro.cloud.frqserver.wheel.widget.WheelView;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;
import com.ellarel.android.utils.DateUtil;
import com.ellarel.android.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Implementing RemoteAccessCallbackInterface is what lets every remoteAccess.remoteAccess call
 * pass this activity as the receiver of its result; the wheel listener method is implemented
 * empty.
 */
public class NewEmployeeReg extends CommonActivty implements
		RemoteAccessCallbackInterface,OnWheelChangedListener{

	/**
	 * Built in onCreate: the show action slides a view up from one own-height below into place
	 * over 500 ms, and the hide action slides it down by one own-height.
	 */
	TranslateAnimation _mShowAction;
	TranslateAnimation _mHideAction;
	AlertDialog dia;
	public ArrayList<String> list;
	// *************************对应的view
	TextView text_title;
	ImageView image_left;
	TextView text_next;
	private LinearLayout ll_commit;
	private AutoCompleteTextView company_edit;
	private LinearLayout ll_panel;
	private RelativeLayout rl_check, rl_company, rl_name;
	private View view_check, view_reg;
	private InputMethodManager imm;// 隐藏键盘
	private EditText phone_edit, name_edit, verify_pw_edit, password_edit,
			code_edit;
	private Button get_code, check_btn;
	private TextView commit_check, protocol, hint,address_name;
	private CheckBox checkImage;
	private ImageView delete_phone, delete_name, delete_company_address,
			delete_code, delete_password, delete_verify_pw;
	/**
	 * Passed to isWriteView in onCreate; true means the view_reg and view_check overlays start
	 * hidden and not clickable.
	 */
	private boolean isWrite = true;// 是否校验过
	/**
	 * Default hint text, replaced by the server's Hint field after a company check so that later
	 * calls to isWriteView show the server message.
	 */
	private String stringHint = "需要验证企业名称是否已注册";

	private CountTimeTask countTimeTask;
	/**
	 * Must be true for the countdown loop in CountTimeTask.doInBackground to run; the get-code
	 * click sets it while the button is still enabled.
	 */
	private boolean countinueRun;
	/**
	 * Editor over sp, used to store the last phone number and the time a code was sent; commit()
	 * writes at once, so onResume can read the time back.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Seconds left on the resend countdown, written on every tick and reset to 0 when the
	 * countdown ends.
	 */
	private int resendTime = 0;

	private  RelativeLayout rl_shen,rl_yuan;
	private TextView tv_shen,tv_yun;

	/**
	 * Post (gw) and department (bm) picked in showgw; they are sent as fposition and fdept at
	 * submit.
	 */
	private String gw,bm;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_acticity_reg_employee);
		// Keeps the soft keyboard hidden when the screen opens, even though the form starts with
		// text fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imm = (InputMethodManager) getSystemService(NewEmployeeReg.this.INPUT_METHOD_SERVICE);
		_mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		_mShowAction.setDuration(500);

		_mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);

		initBase("正在请求连接", true);// 加载父控件
		editor = sp.edit();
		// initJsonData fills the city lists and starts the park request, so both are ready before
		// any picker can be opened.
		initJsonData();
		installView();
		// Must run after installView, because it attaches listeners to the views that installView
		// looks up.
		installOnClick();
		initDepartmentDatas();

		isWriteView(isWrite, stringHint);

	}

	/**
	 * Created on the main thread in the field initializer, so messages from onRemoteAccessResult
	 * update views on that thread. Codes: 1 and 3 switch the check overlays off and on, 2 shows a
	 * toast, 4 handles a registration result, 5 shows the support dialog and 16 starts the resend
	 * countdown.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String s;
			switch (msg.what) {

				case 1:
					// 提示性请求
					isWriteView(true, stringHint);
					break;
				case 2:
					// A null message object gives an empty toast instead of throwing.
					s = msg.obj == null ? "" : msg.obj.toString();

					Toast.makeText(NewEmployeeReg.this, s, Toast.LENGTH_LONG).show();
					break;
				case 3:
					isWriteView(false, stringHint);
					break;
				case 4:
					String text=msg.obj==null?"":msg.obj.toString();
					// The registration data is JSON that maps onto Texte, which supplies the hint
					// text, the isPay flag and the support phone number.
					Texte texte= JSONObject.parseObject(text, Texte.class);
					AlertDialog.Builder builder = new AlertDialog.Builder(NewEmployeeReg.this);
					builder.setIcon(R.drawable.ic_launcher);
					builder.setMessage(texte.getHint());
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							NewEmployeeReg.this.finish();
						}
					});
					// When isPay is the string "false" the hint is only shown as a toast and the
					// screen closes at once. Otherwise a dialog shows the hint, and its OK button
					// closes the screen.
					if(texte.getIsPay().equals("false")){
						Toast.makeText(NewEmployeeReg.this, texte.getHint(), Toast.LENGTH_LONG).show();
						finish();
					}else {
						builder.show();
					}

					break;
				case 5:

					String text1=msg.obj==null?"":msg.obj.toString();
					Texte tv=JSONObject.parseObject(text1, Texte.class);
					showSupportDialog(tv.getPhonenum());
					break;
				case 16:
					// Stores the current time in milliseconds before starting a 60-second
					// countdown, so that onResume can work out how much of it is left.
					Date date = new Date();
					long preDate = date.getTime();
					editor.putLong("RegResendTime", preDate).commit();
					countTimeTask = new CountTimeTask();

					// From Honeycomb on, the thread-pool executor lets the countdown run in
					// parallel rather than queue behind other AsyncTasks on the default serial
					// executor.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// AsyncTask 并行的执行
						countTimeTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, 60);
					} else {
						countTimeTask.execute(60);
					}
					break;
			}
		}

	};

	//验证企业是否注册或企业信息不填写完整，给出客服电话方法
	public void showSupportDialog(final String phonenum){

		// "Try again" dismisses through the dia field, and "Contact support" goes to startPhone
		// with the same number that appears in the message.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("您好！注册暂未成功。\n1.请检查是否输入完整的企业名称。\n2.如果企业名称完整仍未成功，请联系客服"+phonenum+"（工作时间：9:00-18:00）");
		builder.setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dia.dismiss();

			}
		});
		builder.setNegativeButton("联系客服", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startPhone(phonenum);
			}
		});
		// dia is set from show() so that the positive button can dismiss this dialog instance
		// later.
		dia=builder.show();
	}
	/**
	 * 拨打电话方法
	 *
	 * @param num
	 * 电话号码
	 */
	public void startPhone(String num) {
		// Permission is checked and requested against GlobalData._mainActivity, with request code
		// 100. When denied and the rationale flag is true (denied once), it is requested again
		// without the dialog; no call is placed until it is granted.
		if (ContextCompat.checkSelfPermission(GlobalData._mainActivity,
				Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {

			if (!ActivityCompat.shouldShowRequestPermissionRationale(GlobalData._mainActivity, Manifest.permission.CALL_PHONE)) {
				final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(GlobalData._mainActivity).create();
				dialog.setMessage("需要授予拨打电话的权限 ,才能使用该功能");
				dialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						ActivityCompat.requestPermissions(GlobalData._mainActivity, new String[]{Manifest.permission.CALL_PHONE}, 100);
					}
				});
				dialog.show();
			} else {
				ActivityCompat.requestPermissions(GlobalData._mainActivity, new String[]{Manifest.permission.CALL_PHONE}, 100);
			}
		} else {
			// Reached only once CALL_PHONE is granted; ACTION_CALL with a tel: URI dials straight
			// away instead of opening the dialer.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + num);
			intent.setData(data);
			startActivity(intent);
			GlobalData._mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	/**
	 * Looks up every view used elsewhere, so it must run before installOnClick, isWriteView or any
	 * watcher fires.
	 */
	public void installView() {

		text_title = (TextView) findViewById(R.id.text_title);
		image_left = (ImageView) findViewById(R.id.image_left);
		text_next = (TextView) findViewById(R.id.text_next);
		text_title.setText("注册");
		text_next.setVisibility(View.GONE);

		ll_panel = (LinearLayout) findViewById(R.id.ll_info);
		ll_commit = (LinearLayout) findViewById(R.id.ll_commit);
		rl_shen = (RelativeLayout) findViewById(R.id.rl_shen);
		tv_shen = (TextView) findViewById(R.id.tv_shen);
		rl_yuan = (RelativeLayout) findViewById(R.id.rl_yuan);
		tv_yun = (TextView) findViewById(R.id.tv_yun);
		view_check = findViewById(R.id.view_check);
		view_reg = findViewById(R.id.view_reg);
		rl_check = (RelativeLayout) findViewById(R.id.rl_check);
		rl_company = (RelativeLayout) findViewById(R.id.rl_company);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		company_edit = (AutoCompleteTextView) findViewById(R.id.company_edit);//查询输入框

		// Suggestions appear only after four characters are typed; for example, "ABCD" matches
		// entries that start with it.
		company_edit.setThreshold(4);
		//com  是完整的 列表
		ArrayList<String> listcomany = CompanyManager.getInstance().listcomany;


		// The adapter is backed by the CompanyManager list shown here, so the suggestions are
		// whatever that list holds when the screen is built.
		final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, CompanyManager.getInstance().listcomany);

		company_edit.setAdapter(adapter);

		code_edit = (EditText) findViewById(R.id.code_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		name_edit = (EditText) findViewById(R.id.name_edit);
		verify_pw_edit = (EditText) findViewById(R.id.verify_pw_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		// Each watcher knows its own EditText, so one class can toggle the right clear icon;
		// company_edit gets no watcher here.
		code_edit.addTextChangedListener(new MyTextWatch(code_edit));
		phone_edit.addTextChangedListener(new MyTextWatch(phone_edit));
		name_edit.addTextChangedListener(new MyTextWatch(name_edit));
		verify_pw_edit.addTextChangedListener(new MyTextWatch(verify_pw_edit));
		password_edit.addTextChangedListener(new MyTextWatch(password_edit));

		checkImage = (CheckBox) findViewById(R.id.checkImage);
		delete_code = (ImageView) findViewById(R.id.delete_code);
		delete_name = (ImageView) findViewById(R.id.delete_name);
		delete_company_address = (ImageView) findViewById(R.id.delete_company_address);
		delete_password = (ImageView) findViewById(R.id.delete_password);
		delete_verify_pw = (ImageView) findViewById(R.id.delete_verify_pw);
		delete_phone = (ImageView) findViewById(R.id.delete_phone);

		hint = (TextView) findViewById(R.id.hint);
		address_name=(TextView)findViewById(R.id.address_name);
		commit_check = (TextView) findViewById(R.id.commit_check);

		get_code = (Button) findViewById(R.id.get_code);
		check_btn = (Button) findViewById(R.id.check_btn);
		check_btn.setVisibility(View.GONE);
		protocol = (TextView) findViewById(R.id.protocol);

		// Gives the submit button the active look while the agreement box is ticked. The text
		// watchers also set this background, so whichever runs last decides the look.
		checkImage
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							commit_check
									.setBackgroundResource(R.drawable.btn_bg_pressed);
						} else {
							commit_check
									.setBackgroundResource(R.drawable.btn_gray_normal);
						}

					}
				});

	}


	/**
	 * 选择城市的三级联动
	 */

	private ArrayList<JsonBean> options1Items = new ArrayList<>();
	/**
	 * options1Items, options2Items and options3Items are parallel lists: province index p, then
	 * city index c within options2Items.get(p), then areas in options3Items.get(p).get(c). The
	 * three-level picker relies on these sizes matching.
	 */
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
	/**
	 * Reads province.json from assets, flattens it into the three picker lists and then asks the
	 * server for the park list used by showParkPicker.
	 */
	private void initJsonData() {//解析数据

		String JsonData = CompanyCredentialsActivity.getJson(this, "province.json");//获取assets目录下的json文件数据

		ArrayList<JsonBean> jsonBean =CompanyCredentialsActivity.parseData(JsonData);//转成实体

		/**
		 * 添加省份数据
		 *
		 * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
		 * PickerView会通过getPickerViewText方法获取字符串显示出来。
		 */
		options1Items = jsonBean;

		// Example: a province with cities A (areas a1, a2) and B (no areas) adds [A, B] to
		// options2Items and [[a1, a2], [""]] to options3Items.
		for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
			ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
			ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

			for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
				String CityName = jsonBean.get(i).getCityList().get(c).getName();
				CityList.add(CityName);//添加城市
				ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
				//如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
				if (jsonBean.get(i).getCityList().get(c).getArea() == null
						|| jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
					City_AreaList.add("");
				} else {

					City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
				}
				Province_AreaList.add(City_AreaList);//添加该省所有地区数据
			}
			/**
			 * 添加城市数据
			 */
			options2Items.add(CityList);
			/**
			 * 添加地区数据
			 */
			options3Items.add(Province_AreaList);
		}
		// 获取园区
		GetHeadCompanyInfoReqData reqData1 = new GetHeadCompanyInfoReqData();
		// An empty fcomcity is sent, so the park list is not narrowed to any city.
		reqData1.setFcomcity("");
		Model model1 = new Model();
		model1.listPayArea(NewEmployeeReg.this, reqData1, new OnLoadComBackListener() {
			@Override
			public void onSuccess(Object msg) {
				// The reply's brackets and double quotes are removed and the rest is split on
				// commas; for example ["P1","P2"] becomes P1,P2 and adds two entries. An empty
				// array "[]" turns into "", which adds a single empty entry.
				String json = msg.toString().replace("[", "").replace("]", "").replaceAll("\"", "");
				String[] parks = json.split(",");
				for (int i = 0; i < parks.length; i++) {
					industry.add(parks[i]);
				}
			}

			@Override
			public void onError(String msg) {
				Toast.makeText(NewEmployeeReg.this, msg.toString(), Toast.LENGTH_SHORT).show();
			}
		});

	}


	/**
	 * One-level picker over industry; choosing an entry writes that park name into tv_yun, which
	 * is sent as farea at submit.
	 */
	private void showParkPicker() {
		OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				//返回的分别是三个级别的选中位置

				if (industry != null && industry.size() > 0) {
					// The guard covers an empty list; options1 indexes industry directly because
					// industry is the picker's only level.
					String tx = industry.get(options1);

					tv_yun.setText(tx);
				}
			}
		})
				.setTitleText("园区选择")
				.setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK) //设置选中项文字颜色
				.setContentTextSize(20)
				.build();

		pvOptions.setPicker(industry);//一级选择器
		pvOptions.show();
	}
	/**
	 * Three-level city picker over the parallel option lists. A choice becomes
	 * "province-city-area" in tv_shen, which is sent as fcomcity.
	 */
	private void showPickerView() {// 弹出选择器
		//条件选择器
		OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				String tx = options1Items.get(options1).getPickerViewText()
						+ "-" + options2Items.get(options1).get(options2)
						+ "-" + options3Items.get(options1).get(options2).get(options3);
				// For a city with no areas the third part is the "" placeholder, so the text ends
				// in a dash, for example "P-B-".
				tv_shen.setText(tx);
			}
		})
				.setTitleText("城市选择")
				.setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK) //设置选中项文字颜色
				.setContentTextSize(20)
				.build();

		pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
		pvOptions.show();
	}


	/**
	 * Routes every clickable view to the single onClickListener, which tells them apart by view
	 * id.
	 */
	public void installOnClick() {

		delete_phone.setOnClickListener(onClickListener);
		delete_code.setOnClickListener(onClickListener);
		delete_name.setOnClickListener(onClickListener);
		delete_company_address.setOnClickListener(onClickListener);
		delete_password.setOnClickListener(onClickListener);
		delete_verify_pw.setOnClickListener(onClickListener);

		get_code.setOnClickListener(onClickListener);
		check_btn.setOnClickListener(onClickListener);
		commit_check.setOnClickListener(onClickListener);

		image_left.setOnClickListener(onClickListener);
		rl_company.setOnClickListener(onClickListener);
		protocol.setOnClickListener(onClickListener);
		rl_shen.setOnClickListener(onClickListener);
		rl_yuan.setOnClickListener(onClickListener);

	}

	/**
	 * Handles all clicks by view id: clear icons empty their field, while the other ids open
	 * pickers, start requests or leave the screen.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			// The keyboard is hidden on every click, before the switch, so pickers and dialogs are
			// not covered by it.
			AppContext.hideSoftKeyboard(NewEmployeeReg.this, imm);
			List<BasicNameValuePair> bnvps = null;
			switch (v.getId()) {

				case R.id.image_left:
					AppContext.ActivityFinish(NewEmployeeReg.this);
					break;
				case R.id.delete_phone:
					phone_edit.setText("");
					break;
				case R.id.delete_code:
					code_edit.setText("");
					break;
				case R.id.delete_name:
					name_edit.setText("");
					break;
				case R.id.delete_company_address:
					company_edit.setText("");
					break;
				case R.id.delete_password:
					password_edit.setText("");
					break;
				case R.id.delete_verify_pw:
					verify_pw_edit.setText("");
					break;
				case R.id.protocol:// 注册协议

					Intent Uintent = new Intent(NewEmployeeReg.this,
							PageMessageActivity.class);
					Uintent.putExtra("title", "注册协议");
					Uintent.putExtra("url",
							UrlParser.Key_ydCompany);
					startActivity(Uintent);
					break;
				case R.id.get_code:// 发送验证码
					if (!DateUtil.isFastDoubleClick()) {
						// 判断是否倒计时中,如果倒计时中重新设置倒计时
						if (get_code.isEnabled()) {
							// Sets the flag only while the button is enabled, that is, when no
							// countdown is running, so the next CountTimeTask loop can run.
							countinueRun = true;
						}
						String mobileNum = phone_edit.getText().toString().trim();
						// A number is accepted only when it has exactly 11 characters after
						// trimming and starts with "1"; for example "13800000000" passes, while
						// "2380000000" and a 10-digit number are rejected.
						if (mobileNum.length() == 11 && mobileNum.startsWith("1")) {// 检测手机号码
							if (mobileNum.equals("")) {
								Toast.makeText(NewEmployeeReg.this, "请输入手机号", Toast.LENGTH_SHORT).show();
							} else {
								bnvps = new ArrayList<BasicNameValuePair>();
								bnvps.add(new BasicNameValuePair("fusername",mobileNum));
								// The phone number is saved before the request is sent, so it
								// stays in preferences even if sending fails.
								editor.putString("phone", mobileNum).commit();
								// The reply arrives in onRemoteAccessResult under the
								// sendCheckCode branch; only on success does that branch post
								// message 16 to start the countdown.
								remoteAccess.remoteAccess(Constant.sendCheckCode,bnvps,NewEmployeeReg.this);
							}
						} else {
							Toast.makeText(NewEmployeeReg.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
						}

					}
					break;
				case R.id.check_btn:
					// 进行企业校验-----验证重复
					String company_edit_text = company_edit.getText().toString();
					// check_btn is set to GONE in installView, so this branch runs only if that
					// button is made visible.
					if (company_edit_text == null || company_edit_text.equals("")) {
						ToastUtil.showToast(NewEmployeeReg.this, "请填上企业名称", Toast.LENGTH_SHORT);
					} else {
						List<BasicNameValuePair> regList = new ArrayList<BasicNameValuePair>();
						regList.add(new BasicNameValuePair("fcompanyName", company_edit.getText().toString().trim()));
						remoteAccess.remoteAccess(Constant.fisCompany, regList, NewEmployeeReg.this);
					}

					break;
				case R.id.commit_check:
					// 校验输入后提交注册
					if (AndroidUtils.getTextString(company_edit) == null
							|| AndroidUtils.getTextString(company_edit).equals("")) {
						// The checks run in a fixed order and only the first failure is shown:
						// company, department and post, phone, code, password, length,
						// confirmation, match, company length, agreement.
						ToastUtil.showToast(NewEmployeeReg.this, "公司名称不能为空", Toast.LENGTH_SHORT);
					} else if (address_name.getText().toString() == null
							|| address_name.getText().toString().equals("")) {
						ToastUtil.showToast(NewEmployeeReg.this, "请选择部门与岗位", Toast.LENGTH_SHORT);
					} else if (AndroidUtils.getTextString(phone_edit) == null
							|| AndroidUtils.getTextString(phone_edit).equals("")) {
						ToastUtil.showToast(NewEmployeeReg.this, "手机号码不能为空", Toast.LENGTH_SHORT);
					} else if (AndroidUtils.getTextString(code_edit) == null
							|| AndroidUtils.getTextString(code_edit).equals("")) {
						ToastUtil.showToast(NewEmployeeReg.this, "验证码不能为空", Toast.LENGTH_SHORT);
					} else if (AndroidUtils.getTextString(password_edit) == null
							|| AndroidUtils.getTextString(password_edit).equals("")) {
						ToastUtil.showToast(NewEmployeeReg.this, "密码不能为空", Toast.LENGTH_SHORT);
					} else if (password_edit.getText().toString().length()<6){
						// Example: "abc12" has 5 characters and is rejected, while "abc123" passes
						// this check.
						ToastUtil.showToast(NewEmployeeReg.this, "密码长度最低为6位", Toast.LENGTH_SHORT);
					} else if (AndroidUtils.getTextString(verify_pw_edit) == null
							|| AndroidUtils.getTextString(verify_pw_edit).equals("")) {
						ToastUtil.showToast(NewEmployeeReg.this, "确认密码不能为空", Toast.LENGTH_SHORT);
					} else if (!AndroidUtils.getTextString(password_edit).equals(
							AndroidUtils.getTextString(verify_pw_edit))) {
						ToastUtil.showToast(NewEmployeeReg.this, "两次密码不一致", Toast.LENGTH_SHORT);
					} else if (company_edit.getText().toString().length()<6) {
						// The company name must also have at least 6 characters; this is checked
						// only after every password check has passed.
						ToastUtil.showToast(NewEmployeeReg.this, "请输入完整的公司名称", Toast.LENGTH_SHORT);
					} else if (!checkImage.isChecked()) {
						ToastUtil.showToast(NewEmployeeReg.this, "请同意用户协议", Toast.LENGTH_SHORT);
					} else {
						// The progress dialog and its animation are stopped at the top of
						// onRemoteAccessResult, which runs for every request answer.
						proDialog.show();
						MyDialog.andraw.start();
						// gw and bm are certain to be set here, because address_name is filled
						// only by the showgw picker and an empty address_name was rejected above.
						bnvps = new ArrayList<BasicNameValuePair>();
						bnvps.add(new BasicNameValuePair("fusername",AndroidUtils.getTextString(phone_edit)));
						bnvps.add(new BasicNameValuePair("fcheckCode",AndroidUtils.getTextString(code_edit)));
						bnvps.add(new BasicNameValuePair("frepassword",AndroidUtils.getTextString(verify_pw_edit)));
						bnvps.add(new BasicNameValuePair("fpassword",AndroidUtils.getTextString(password_edit)));
						bnvps.add(new BasicNameValuePair("fname",AndroidUtils.getTextString(name_edit)));
						bnvps.add(new BasicNameValuePair("fcompanyName",AndroidUtils.getTextString(company_edit)));
						bnvps.add(new BasicNameValuePair("企业fcomcity","测试区县 "));
						bnvps.add(new BasicNameValuePair("fdept",bm));
						bnvps.add(new BasicNameValuePair("farea",tv_yun.getText().toString()));
						bnvps.add(new BasicNameValuePair("fcomcity",tv_shen.getText().toString()));
						bnvps.add(new BasicNameValuePair("fposition",gw));
						remoteAccess.remoteAccess(Constant.staffRegist,bnvps,NewEmployeeReg.this);
					}
					break;
				case R.id.rl_company:
					showgw();
					break;
				case R.id.rl_shen:
					showPickerView();
					break;
				case R.id.rl_yuan:
					showParkPicker();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * With true, the overlay views are hidden and not clickable, the name and company rows are
	 * white and the hint is hidden. With false, the overlays are shown and made clickable, the
	 * rows take the call_phone colour and a non-empty hint is shown in red.
	 */
	public void isWriteView(boolean isWriteFlag, String stringHint) {
		view_reg.setFocusable(!isWriteFlag);
		view_check.setFocusable(!isWriteFlag);
		view_check.setClickable(!isWriteFlag);
		view_reg.setClickable(!isWriteFlag);
		if (isWriteFlag) {
			rl_name.setBackgroundColor(this.getResources().getColor(
					R.color.white));
			rl_company.setBackgroundColor(this.getResources().getColor(
					R.color.white));
			view_reg.setVisibility(View.GONE);
			view_check.setVisibility(View.GONE);
			hint.setVisibility(View.GONE);
			hint.setTextColor(this.getResources().getColor(
					R.color.green_active));
			hint.setText(stringHint);
		} else {
			rl_name.setBackgroundColor(this.getResources().getColor(
					R.color.call_phone));
			rl_company.setBackgroundColor(this.getResources().getColor(
					R.color.call_phone));
			view_reg.setVisibility(View.VISIBLE);
			view_check.setVisibility(View.VISIBLE);
			if (!stringHint.equals("")) {
				// An empty hint keeps the hint view hidden, which is what the company text watcher
				// case asks for by passing "".
				hint.setVisibility(View.VISIBLE);
				hint.setTextColor(this.getResources().getColor(
						R.color.text_ff0000));
				hint.setText(stringHint);
			} else {
				hint.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		int infoMeasuredHeight = ll_panel.getMeasuredHeight();

	}

	/**
	 * After each edit, shows a field's clear icon while the field has text and hides it when the
	 * field is empty.
	 */
	private class MyTextWatch implements TextWatcher {
		EditText editText = null;

		public MyTextWatch(EditText e) {
			editText = e;
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void afterTextChanged(Editable s) {
			switch (editText.getId()) {
				case R.id.name_edit:
					if (!s.toString().equals("")) {
						delete_name.setVisibility(View.VISIBLE);
					} else {
						delete_name.setVisibility(View.GONE);
					}
					break;
				case R.id.company_edit:
					isWriteView(false, "");
					break;
				case R.id.phone_edit:
					if (!s.toString().equals("")) {
						delete_phone.setVisibility(View.VISIBLE);
					} else {
						delete_phone.setVisibility(View.GONE);
					}
					break;
				case R.id.code_edit:
					if (!s.toString().equals("")) {
						delete_code.setVisibility(View.VISIBLE);
					} else {
						delete_code.setVisibility(View.GONE);
					}
					break;
				case R.id.password_edit:
					if (!s.toString().equals("")) {
						delete_password.setVisibility(View.VISIBLE);
					} else {
						delete_password.setVisibility(View.GONE);
					}
					break;
				case R.id.verify_pw_edit:
					if (!s.toString().equals("")) {
						delete_verify_pw.setVisibility(View.VISIBLE);
					} else {
						delete_verify_pw.setVisibility(View.GONE);
					}
					break;
			}
			// The submit background follows the length of the field that was just edited, not the
			// whole form; for example, clearing the code field turns it to btn_bg_normal even if
			// other fields are full.
			if (s.length() > 0) {
				commit_check.setBackgroundResource(R.drawable.btn_bg_pressed);
			}else {
				commit_check.setBackgroundResource(R.drawable.btn_bg_normal);
			}
		}

	}

	/**
	 * 开启定时器任务，用于刷新UI，每秒刷新一次
	 */
	private class CountTimeTask extends AsyncTask<Integer, Integer, Void> {

		// 计时完毕时触发
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after the loop ends, both when the count reaches zero and
			// when countinueRun is false; it restores the resend text and style and enables the
			// button again.
			resendTime = 0;
			get_code.setText(getText(R.string.resend_code));// 重新设置按钮文字
			get_code.setBackgroundResource(R.drawable.bg_button_line);// 重新设置按钮样式可用
			get_code.setTextAppearance(NewEmployeeReg.this, R.style.btnLine);
			get_code.setEnabled(true);
		}

		// 更新时触发
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Shows the seconds left next to the resend text, for example "…(42)"; values[0] is
			// the count published in doInBackground.
			get_code.setText(getText(R.string.resend_code) + "(" + values[0]
					+ ")");
		}

		// 计时开始
		@Override
		protected void onPreExecute() {
			// The button is disabled before counting starts, so a second tap cannot start a
			// parallel countdown.
			get_code.setBackgroundResource(R.drawable.bg_button_resend);// 更新按钮样式不可用
			get_code.setTextAppearance(NewEmployeeReg.this, R.style.btnGray);
			get_code.setEnabled(false);
		}

		// 后台计时
		@Override
		protected Void doInBackground(Integer... resentTime) {

			// Starting from n, this publishes n, n-1, …, 1 with a one-second sleep after each, so
			// execute(60) runs for about 60 seconds. An interrupt is logged and the loop carries
			// on.
			while (resentTime[0] > 0 && countinueRun) {
				publishProgress(resentTime[0]);
				resendTime = resentTime[0];
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				resentTime[0]--;
			}
			return null;
		}
	}


	/**
	 * Each time the screen returns, rebuilds the countdown from the stored send time so the resend
	 * button stays locked for the rest of the 60 seconds.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppContext.hideSoftKeyboard(NewEmployeeReg.this, imm);
		// 算出倒计时时间
		long nowTime = new Date().getTime();
		long preTime = sp.getLong("RegResendTime", 0);
		// The cast applies before the division: 25,000 ms since the stored time gives 25 seconds
		// and a time of 35, so the countdown restarts at 35. Values of 60 or more, or 0 and below,
		// start nothing.
		int time = 60 - (int) (nowTime - preTime) / 1000;
		if (time < 60 && time >0) {
			countTimeTask = new CountTimeTask();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// AsyncTask 并行的执行
				countTimeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						time);
			} else {
				countTimeTask.execute(time);
			}
		}
	}




	// 处理远程请求的结果
	@Override
	public void onRemoteAccessResult(String url,
									 RemoteAccessResult remoteAccessResult) {
		// Dismissed for every answer, including code sends that never showed the dialog, so each
		// request path ends with it closed.
		this.proDialog.dismiss();
		MyDialog.andraw.stop();
		// The branch is chosen by whether the URL contains each endpoint constant, tested in the
		// order fisCompany, staffRegist, sendCheckCode; the first match wins.
		if (url.indexOf(Constant.fisCompany) >= 0) {
			if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
				String result =(String) remoteAccessResult.getData();
				org.json.JSONObject jsonObject = null;
				try {
					jsonObject = new org.json.JSONObject(result);

					String status = StringUtil.notBlank(jsonObject.get("status"),"");
					String Hint = StringUtil.notBlank(jsonObject.get("Hint"),"");
					stringHint = Hint;
					// Only a status equal to the exact literal compared here posts message 1
					// (overlays off); any other status posts message 3 with the server hint. Both
					// use the stringHint that was just set.
					if (status.equals("succuss")) {
						Message message = new Message();
						message.what = 1;
						message.obj = Hint;
						handler.sendMessage(message);
					} else{
						Message message = new Message();
						message.what = 3;
						message.obj = Hint;
						handler.sendMessage(message);
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}



			} else {
				Message message = new Message();
				message.what = 2;
				message.obj = remoteAccessResult.getErrMsg();
				handler.sendMessage(message);
			}
		}else if (url.indexOf(Constant.staffRegist) >= 0) {
			// Success passes the raw data to message 4. Error code 3 passes the data to message 5
			// for the support dialog. Any other error shows the server error message.
			if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
				//注册上以后的结果进行接收
				Message meg=new Message();
				meg.what=4;
				meg.obj=remoteAccessResult.getData();
				handler.sendMessage(meg);
			}else if(remoteAccessResult.getErrCode()==3){
				//数据验证失败给出提示方法
				Message message = new Message();
				// The data is expected to parse into a Texte that carries the support phone number
				// for showSupportDialog.
				message.what = 5;
				message.obj = remoteAccessResult.getData();
				handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 2;
				message.obj = remoteAccessResult.getErrMsg();
				handler.sendMessage(message);

			}
		} else if (url.indexOf(Constant.sendCheckCode) >= 0) {
			// 发送验证码后收到的返回值进行解析，判断验证码是否发送成功给出提示
			if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {

				// On success a "sent" toast is shown and then message 16 starts the countdown;
				// both are queued on handler, so they are handled in that order.
				Message meg = new Message();
				meg.what = 2;
				meg.obj = "发送成功";
				handler.sendMessage(meg);
				// 启动 定时器 刷新按钮
				handler.sendEmptyMessage(16);
				Log.i("Config","请求成功");
			} else if (remoteAccessResult.getErrCode().intValue() == -2) {
				Message message = new Message();
				message.what = 2;
				message.obj = remoteAccessResult.getErrMsg();
				handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 2;
				message.obj = "发送失败";
				handler.sendMessage(message);
			}
		}


	}

	/**
	 * Not used by this screen; the interface requires it.
	 */
	@Override
	public void onRemoteAccessFile(String url, String fileId, String storagePath) {

	}


	/**
	 * Not used by this screen; the interface requires it.
	 */
	@Override
	public void loginCallback(String fusername, String fpassword, String fname,
							  String fpic, String fuserId) {

	}

	/**
	 * Not used by this screen; OnWheelChangedListener requires it.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

	}

	/**
	 * Builds the department list and a matching list of post lists, then shows a two-level picker.
	 * A choice stores the post in gw and the department in bm, and writes "department-post" into
	 * address_name, which the submit check requires.
	 */
	private void showgw() {
		final ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();//岗位
		final ArrayList<String> list = new ArrayList<String>();

		for (int i = 0; i < mDepartmentDatas.length; i++) {

			list.add(mDepartmentDatas[i]);
		}
		for (int i = 0; i < list.size(); i++) {
			final ArrayList<String> list1 = new ArrayList<String>();//岗位
			// Each department name is the key into mPostDatasMap, so a department with no entry in
			// the map would throw here.
			for (int j = 0; j < mPostDatasMap.get(list.get(i)).length; j++) {
				list1.add(mPostDatasMap.get(list.get(i))[j]);
			}
			lists.add(list1);
		}

		OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				String tx = list.get(options1) + "-" + lists.get(options1).get(options2);
				// Example: choosing department index 1 and post index 0 sets bm to the second
				// department, sets gw to that department's first post and writes "dept-post".
				gw=lists.get(options1).get(options2);
				bm=list.get(options1);
				address_name.setText(tx);
			}
		})
				.setTitleText("岗位选择")
				.setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK) //设置选中项文字颜色
				.setContentTextSize(20)
				.build();

		// The outer list and the list of post lists must be parallel, index for index, for the
		// second level to line up.
		pvOptions.setPicker(list, lists);//二级选择器
		pvOptions.show();

	}
}
