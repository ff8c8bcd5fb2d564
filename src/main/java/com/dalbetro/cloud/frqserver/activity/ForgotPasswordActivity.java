/*
 * Lets a user reset a forgotten password by phone number. A tap on the code label starts a
 * 60-second countdown whose click listener checks the number and requests a verification code. A
 * tap on the submit button checks the password fields and posts the reset request. Both requests
 * go through the inherited remoteAccess object with this activity as callback, and
 * onRemoteAccessResult turns each reply into a Message for the main-thread handler, which shows
 * toasts and, after a successful reset, clears stored login state and opens TwoLoginActivity.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.util.CountDownUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.ellarel.android.framework.LocalStorage;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;
import com.ellarel.android.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ForgotPasswordActivity extends CommonActivty implements
		View.OnClickListener, RemoteAccessCallbackInterface {

	/**
	 * et_password holds the new password and et_newpassword its repetition; the two must be equal
	 * before a reset is sent.
	 */
	private EditText et_phone, et_yzm, et_password, et_newpassword;
	private Button btn_login;
	private TextView tv_code, tv_title;
	private Toolbar toolbar;
	/**
	 * "Config" preferences opened in initToolbar; the handler's success case removes login keys
	 * from them, so initToolbar must run before any reset reply is handled.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Editor over the inherited sp preferences, created once in onCreate and reused on every
	 * submit to save the phone number.
	 */
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword_activity);

		AppContext.getInstance().addActivity(this);

		initBase("正在请求连接",true);

		editor = sp.edit();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_code=(TextView)findViewById(R.id.tv_code);
		tv_code.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_password=(EditText)findViewById(R.id.et_password);
		et_newpassword=(EditText)findViewById(R.id.et_newpassword);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		initToolbar();
		// Only the phone field is watched, so the button's look tracks just whether a phone number
		// has been typed.
		setedit(et_phone);
	}

	/**
	 * Adds a watcher that swaps the submit button's background after each edit: pressed drawable
	 * while the field has text, normal drawable once it is emptied, e.g. deleting the last digit.
	 */
	public void setedit(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {
				temp = charSequence;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					btn_login.setBackgroundResource(R.drawable.btn_bg_pressed);
				} else {
					btn_login.setBackgroundResource(R.drawable.btn_bg_normal);
				}
			}
		});
	}

	/**
	 * |-----------------------------设置Toolbar-----------------------------|
	 */
	private void initToolbar() {

		tv_title.setText("忘记密码");
		tv_title.setTextSize(16);
		tv_title.setTextColor(Color.parseColor("#ff000000"));
		toolbar.setTitle("");
		// The toolbar is installed as the action bar before getSupportActionBar is called, so the
		// back arrow enabled below belongs to it; its navigation listener finishes the screen.
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);	
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

		if (v == tv_code) { // getting code
			// Returns early when DateUtil.isFastDoubleClick() is true, so no second countdown is
			// built for that tap.
			if (DateUtil.isFastDoubleClick()) {
				return;
			}
			// Each accepted tap builds a new CountDownUtil on tv_code with a 60 * 1000 = 60000 ms
			// period; the code request lives in the listener handed to it, so it runs only when
			// CountDownUtil calls that listener.
			new CountDownUtil(tv_code).setCountDownMillis(60 * 1000)
					.setCountDownColor(android.R.color.white, android.R.color.white, true)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String phone = et_phone.getText().toString();
							// A number is accepted only with exactly 11 characters and a leading
							// "1"; a 10-digit entry or one starting with "2" gets the error toast
							// instead.
							if(phone.length()==11&&phone.startsWith("1"))  {
								if(!TextUtils.isEmpty(phone)){
									// 发送验证码
									List<BasicNameValuePair> bnvps = new ArrayList<BasicNameValuePair>();
					    			bnvps.add(new BasicNameValuePair("fusername",phone));
					            	bnvps.add(new BasicNameValuePair("ftype","企业端"));
					            	// Sends fusername and ftype to Constant.sendforgotCheckCode;
					            	// the reply arrives in onRemoteAccessResult, matched by that
					            	// same constant.
					            	remoteAccess.remoteAccess(Constant.sendforgotCheckCode, bnvps, ForgotPasswordActivity.this);
									
									
								}else {
									Toast.makeText(ForgotPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
								}
							}else {
								Toast.makeText(ForgotPasswordActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
							}
						}
					}).start();
		}
		if(v==btn_login){
			String phone = et_phone.getText().toString();
			String yzm = et_yzm.getText().toString();
			String password=et_password.getText().toString();
			String newpassword=et_newpassword.getText().toString();
			// Checks run in order: phone format, then a new password of at least 6 characters,
			// then equality with the repeat field, then all four fields non-empty; only the first
			// failing check shows a toast.
			if(phone.length()==11&&phone.startsWith("1")){
				if(password.length()<6){
					Toast.makeText(this, "密码长度最低为6位", Toast.LENGTH_SHORT).show();
				}else if(!password.equals(newpassword)){
					Toast.makeText(this, "两次密码不相同,请重新输入", Toast.LENGTH_SHORT).show();
				}else if(!TextUtils.isEmpty(yzm)&&!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(password)&&!TextUtils.isEmpty(newpassword)){
					List<BasicNameValuePair> bnvps = new ArrayList<BasicNameValuePair>();
					bnvps.add(new BasicNameValuePair("frepassword",newpassword));//重复密码
					bnvps.add(new BasicNameValuePair("fcheckCode",yzm));//验证码
					bnvps.add(new BasicNameValuePair("fusername",phone));//手机号
					bnvps.add(new BasicNameValuePair("fpassword",password));//新密码
					bnvps.add(new BasicNameValuePair("ftype","企业端"));
					// The phone is saved under "phone" in sp before the request is sent, so it is
					// stored whatever the server answers.
					editor.putString("phone", phone).commit();
					remoteAccess.remoteAccess(Constant.forgetPassword, bnvps, ForgotPasswordActivity.this);
				}
				
				
				
			}else{
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}
			
			
		}
	}



	@Override
	public void onRemoteAccessResult(String url, RemoteAccessResult result) {
		// The reply is matched by substring through indexOf, so the returned URL may carry more
		// text around the constant; the two checks are separate ifs, not else-if.
		if (url.indexOf(Constant.sendforgotCheckCode) >= 0) {//发送验证码
			if (result.getErrCode() == Constant.SUCCESS) {
				// what=2 only shows obj as a toast: a fixed text on success, the server's error
				// message on failure.
				Message meg=new Message();meg.what=2;meg.obj="发送验证码成功";
				handler.sendMessage(meg);
				handler.sendEmptyMessage(16);
				Log.i("Config","请求成功");
			}
			else {
				Message message=new Message();
				message.what=2;
				message.obj=result.getErrMsg();
				handler.sendMessage(message);
			}
		}
		if(url.indexOf(Constant.forgetPassword) >= 0){
			if (result.getErrCode() == Constant.SUCCESS) {
				// A successful reset goes to the handler as what=1, which logs the user out and
				// navigates away; a failure goes as what=3 and only shows the error text.
				Message meg=new Message();meg.what=1;meg.obj=result.getErrMsg();
				handler.sendMessage(meg);
				handler.sendEmptyMessage(16);
				Log.i("Config","请求成功");
			}
			
			else {
				Message message=new Message();
				message.what=3;
				message.obj=result.getErrMsg();
				handler.sendMessage(message);
			}
		}

	}

	@Override
	public void onRemoteAccessFile(String url, String localId, String filePath) {
	}

	@Override
	public void loginCallback(String username, String password, String channel, String company, String imagePictureId) {

	}

	/**
	 * Created during field initialization on the main thread, so it is bound to the main looper
	 * and handleMessage runs there; the remote callback hands results over through messages rather
	 * than calling toasts or activities itself.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://忘记密码
				String userId = null;
				if (msg.obj != null) {
					userId = msg.obj.toString();
				}
				Toast.makeText(ForgotPasswordActivity.this, "修改成功", Toast.LENGTH_LONG).show();
				// Clears login state: removes islogin and userId from Config, empties
				// GlobalData.userId, sets Constant.indexPageToLogin to Constant.index and calls
				// clearUserInfo on LocalStorage, then opens the login screen and finishes this
				// one.
				SharedPreferences.Editor editor = ForgotPasswordActivity.this.sharedPreferences.edit();
				editor.remove("islogin");
				editor.remove("userId");
				editor.commit();
				editor.clear();
				GlobalData.userId = "";
				Constant.indexPageToLogin=Constant.index;
				LocalStorage localStorage = new LocalStorage(AppContext.context);
				localStorage.clearUserInfo();
				Intent  intent= new Intent();
				intent.setClass(ForgotPasswordActivity.this, TwoLoginActivity.class);
				startActivity(intent);
				// Called right after startActivity so the slide animations apply to this
				// transition.
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				finish();
				break;
			case 2://生成验证码
				// A null obj becomes an empty string, so the toast never gets null text.
				String msg2 = msg.obj == null ? "" : msg.obj.toString();
				Toast.makeText(ForgotPasswordActivity.this, msg2, Toast.LENGTH_LONG).show();
				break;
			case  3://忘记密码失败
				String msg3 = msg.obj == null ? "" : msg.obj.toString();
				Toast.makeText(ForgotPasswordActivity.this, msg3, Toast.LENGTH_LONG).show();
				break;
			}

		}
	};
}
