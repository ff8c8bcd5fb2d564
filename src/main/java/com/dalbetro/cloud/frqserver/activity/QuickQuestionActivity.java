/*
 * Lets the user compose a quick question as text plus up to three images. It checks the text with
 * a sensitive-word request and, if the check passes, passes the text and image details to
 * QuestionCategoryActivity as intent extras. Switching between typing mode and the image-source
 * panel is done by posting HIDE or SHOW to the shared handler. The same handler turns numbered
 * server replies into toasts, dialogs or navigation. Image paths live in list, which feeds the
 * grid adapter, while path mirrors it for the image picker; deletes and gallery picks change both
 * together.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.CheckSensitiveWord;
import com.dalbetro.cloud.frqserver.bean.req.req.QuickQuestionendQuestionReqData;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.domain.Page;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.ui.PageActivity;
import com.dalbetro.cloud.frqserver.util.ReadImgToBinary2;
import com.dalbetro.cloud.frqserver.util.StringUtil;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.dalbetro.cloud.frqserver.view.GlideLoader;
import com.hyphenate.chat.EMClient;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.ellarel.android.framework.RemoteAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速提问
 */
public class QuickQuestionActivity extends CommonActivty{
	private String pageName;
	private LinearLayout rb_edit_ly, rb_voice_ly, rb_image_ly;
	private TextView text_next,text_title;
	private EditText editText;
	private ImageView image_left;
	private RadioButton radio_one,radio_two,radio_three;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private int width = 0;
	private WindowManager wm;
	private LinearLayout llContainer;
	private Myadapter adapter=null;
	private List<String>list;
	private InputMethodManager imm;
	/**
	 * Message codes for the handler: HIDE switches to text input and SHOW slides in the
	 * image-source panel.
	 */
	private static final int HIDE = 4;
	private static final int SHOW = 5;
	private LinearLayout ll_select;
	private TextView text_flag;
	private Button select_cancel,select_carema,select_photo;
	private GridView gridview;
	public static final int REQUEST_CODE = 123;
	private ImageConfig imageConfig;
	/**
	 * Paths handed to the image picker through pathList; kept in step with list by position, so a
	 * delete at index n removes index n from both.
	 */
	private ArrayList<String> path = new ArrayList<>();
	/**
	 * Read once from the "Config" preferences in onCreate and sent with the end-question request
	 * in isStopQuestion.
	 */
	private String token,fuserid;
	/**
	 * Set just before the end-question request so its success callback can build the chat
	 * conversation id from it.
	 */
	private String questionId;
	TranslateAnimation _mHideAction;
	TranslateAnimation _mShowAction;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		initBase("提交数据中...", true);
		// Missing keys fall back to "", so a fresh install sends empty credentials instead of
		// null.
		SharedPreferences config = getSharedPreferences("Config", MODE_PRIVATE);
		token = config.getString("token", "");
		fuserid = config.getString("fuserid","");
		AppContext.getInstance().addActivity(this);
		// Keeps the keyboard closed when the screen opens; the HIDE message later switches to
		// resize mode when the user picks text input.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		Intent intent = getIntent();
		if(intent!=null){
			// Must be read before installView, which copies pageName into the title view; an
			// absent extra becomes "" so setText never gets null.
			pageName = intent.getStringExtra("pageName")==null?"":intent.getStringExtra("pageName");
		}
		installView();
		// 图片选择面板的显示/隐藏动画
		_mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		_mShowAction.setDuration(500L);
		_mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		_mHideAction.setDuration(500L);
		// Creates list and adapter first, so inidata binds a non-null adapter to the grid.
		refreshAdapter();
		inidata();
	}
	public void installView() {
		// All views are looked up and all listeners attached here, so the handler and click code
		// may use these fields once onCreate has run.
		remoteAccess = new RemoteAccess(this);
		sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// GlobalData.userId is later used as a preference key: cancelling a question writes ""
		// under it.
		GlobalData.userId = sharedPreferences.getString("userId", "");

		editText = (EditText) findViewById(R.id.edit_text);
		image_left = (ImageView) findViewById(R.id.image_left);
		text_next = (TextView) findViewById(R.id.text_next);
		text_title=(TextView)findViewById(R.id.text_title);
		text_title.setText(pageName);
		text_title.setTextSize(16);
		text_flag = (TextView) findViewById(R.id.text_flag);
		rb_edit_ly = (LinearLayout) findViewById(R.id.rb_edit_ly);
		rb_voice_ly = (LinearLayout) findViewById(R.id.rb_voice_ly);
		rb_image_ly = (LinearLayout) findViewById(R.id.rb_image_ly);
		llContainer = (LinearLayout) findViewById(R.id.li_layout);

		radio_one = (RadioButton) findViewById(R.id.radio_one);
		radio_two = (RadioButton) findViewById(R.id.radio_two);
		radio_three = (RadioButton) findViewById(R.id.radio_three);
		select_carema=(Button)findViewById(R.id.select_carema);
		select_photo=(Button)findViewById(R.id.select_photo);
		select_cancel=(Button)findViewById(R.id.select_cancel);
		gridview = (GridView) findViewById(R.id.gridview);

		radio_one.setFocusable(false);
		radio_two.setFocusable(false);
		radio_three.setFocusable(false);

		ll_select=(LinearLayout)findViewById(R.id.ll_select);
		image_left.setOnClickListener(onClickListener);
		text_next.setOnClickListener(onClickListener);
		rb_edit_ly.setOnClickListener(onClickListener);
		rb_voice_ly.setOnClickListener(onClickListener);
		rb_image_ly.setOnClickListener(onClickListener);
		select_cancel.setOnClickListener(onClickListener);
		select_carema.setOnClickListener(onClickListener);
		select_photo.setOnClickListener(onClickListener);
		// Emoji are blocked at input time by emojiFilter, so the submitted text never contains
		// them.
		editText.setFilters(new InputFilter[]{emojiFilter});

		// Tapping the field returns to text mode by hand: it checks radio_one, shows the cursor
		// and slides the image panel away if it is open.
		editText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setRadioStyle(radio_one, radio_two,radio_three);
				editText.setCursorVisible(true);
				if(ll_select.getVisibility()==View.VISIBLE) {
					hideSelect();
				}
			}
		});
		ll_select.setVisibility(View.GONE);
	}
	/**
	 * Creates the list and adapter lazily and redraws the grid. It is safe to call repeatedly, and
	 * callers use it after every change to list.
	 */
	private void refreshAdapter() {
		if (list==null) {
			list = new ArrayList<>();
		}
		if (adapter == null) {
			adapter = new Myadapter();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds the adapter and the click listener to the grid. Only the trailing add cell, whose
	 * position equals list.size(), opens the picker.
	 */
	private void inidata() {
		if (list==null) {
			list = new ArrayList<>();
		}
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == list.size()) {
					// The picker allows at most three selections, receives the current path list,
					// and reports back to onActivityResult under REQUEST_CODE.
					imageConfig = new ImageConfig.Builder(
							new GlideLoader())
							.steepToolBarColor(getResources().getColor(R.color.titleBlue))
							.titleBgColor(getResources().getColor(R.color.titleBlue))
							.titleSubmitTextColor(getResources().getColor(R.color.white))
							.titleTextColor(getResources().getColor(R.color.white))
							.mutiSelect()
							.mutiSelectMaxSize(3)
							.setContainer(llContainer,3,true)
							.pathList(path)
							.filePath("/temp")
							.showCamera()
							.requestCode(REQUEST_CODE)
							.build();
					ImageSelector.open(QuickQuestionActivity.this, imageConfig);   // 开启图片选择器
				}
			}
		});
		refreshAdapter();
	}
	/**
	 * Request code 0 matches the gallery branch of onActivityResult.
	 */
	private void openGallery(){
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.setType("image/*");
		startActivityForResult(getImage, 0);
	}
	public void hideSelect() {
		ll_select.startAnimation(_mHideAction);
		ll_select.setVisibility(View.GONE);
	}
	/**
	 * Both mode switches post a message to handler instead of changing views directly, so every UI
	 * change runs in handleMessage.
	 */
	public void clickBtnOne(){
		handler.sendEmptyMessage(HIDE);
	}
	public void clickBtnThree(){
		handler.sendEmptyMessage(SHOW);
	}
	/**
	 * Checks the first button and unchecks the other two; callers choose which one is selected by
	 * the order of the arguments, as SHOW does with radio_three first.
	 */
	public void setRadioStyle(RadioButton r_one, RadioButton r_two,RadioButton r_three) {
		r_one.setChecked(true);  // 选中
		r_two.setChecked(false); // 取消选中
		r_three.setChecked(false); // 取消选中
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HIDE:// 文字输入模式
					setRadioStyle(radio_one, radio_two,radio_three);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					// toggleSoftInput flips the keyboard's current state, so it opens the keyboard
					// when it is hidden.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					editText.setCursorVisible(true);

					break;
				case SHOW:// 图片样式
					ll_select.startAnimation(_mShowAction);
					setRadioStyle(radio_three, radio_two,radio_one);
					imm.hideSoftInputFromWindow(editText.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					editText.setCursorVisible(false);
					ll_select.setVisibility(View.VISIBLE);
					break;
				// Code 17 carries a JSON reply whose "question" field picks the action. For
				// example {"question":"4","fquestionId":"42"} posts message 1 with "42", and "3"
				// posts the hint as message 3 to be shown as a toast. Other values do nothing. A
				// null obj becomes "", which fails to parse and only prints the JSONException.
				case 17:
					String payload;
					if (msg.obj==null) {
						payload = "";
					}else {
						payload = (String) msg.obj;
					}
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(payload);
						String hint=jsonObject.optString("hint");
						String question=jsonObject.optString("question");
						if(question.equals("1")){
							String noEndQuestionId=jsonObject.optString("noEndQuestionId");
							isStopQuestion(hint,noEndQuestionId);
						}else if(question.equals("2")){
							hintQuestion(hint);
						}else if(question.equals("3")){
							Message message=new Message();
							message.obj=hint;
							message.what=3;
							handler.sendMessage(message);
						}else if(question.equals("4")){
							String fquestionId=jsonObject.optString("fquestionId");
							Message message=new Message();
							message.obj=fquestionId;
							message.what=1;
							handler.sendMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 16:
					String s;
					if (msg.obj==null) {
						s = "";
					}else {
						s = (String) msg.obj;
					}
					hintQuestion(s);
					break;
				// Same cancel steps as the success callback in isStopQuestion: clear the value
				// stored under the user id key, delete the chat conversation named by the prefix
				// plus questionId, and tell the user.
				case 6:
					//问题已取消
					String conversationid = "正在匹配中..." + questionId;
					SharedPreferences.Editor cancelEditor = sharedPreferences.edit();
					cancelEditor.putString(GlobalData.userId, "");
					cancelEditor.commit();
					sharedPreferences.getString(GlobalData.userId, "");
					EMClient.getInstance().chatManager().deleteConversation(conversationid, true);
					ToastUtil.showToast(QuickQuestionActivity.this, "问题已取消，可继续创建新问题", Toast.LENGTH_LONG);
					break;
				// Shows the message text, or the default error text when obj is null.
				case 3:
					String sysException = "系统操作异常";
					if (msg.obj==null) {
						sysException = "系统操作异常";
					}else {
						sysException = msg.obj.toString();
					}
					ToastUtil.showToast(QuickQuestionActivity.this, sysException, Toast.LENGTH_LONG);
					break;

				case 1:
					String qid;
					if (msg.obj==null) {
						qid = "";
					}else {
						qid = (String) msg.obj;
					}

					// Saves the draft under keys derived from the question id, for example
					// "42Image" for the image list and "42Context" for the typed text, before
					// opening the category screen with that id.
					StringUtil.setDataList(editor,qid+"Image",list);
					editor.putString(qid+"Context",editText.getText().toString());
					editor.commit();
					if (qid == null || qid.equals("")) {
						ToastUtil.showToast(QuickQuestionActivity.this, "参数异常", Toast.LENGTH_LONG);
					}
					Intent intent = new Intent(QuickQuestionActivity.this,QuestionCategoryActivity.class);
					intent.putExtra("fquestionId", qid);
					AppContext.ActivityStartIntent(intent,QuickQuestionActivity.this);
					break;
			}
		};
	};
	//照片采集完成的处理方法
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker result replaces list with the returned selection instead of appending, because
		// the picker returns the full set the user chose.
		if (requestCode == REQUEST_CODE){
			if (resultCode == RESULT_OK) {
				if (data != null) {
					list.clear();
					List<String> pathList=data.getStringArrayListExtra("select_result");
					list.addAll(pathList);
					refreshAdapter();
				}
			}
		} else if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			// The system gallery's picture (select_photo) joins both the list and the picker's own
			// choice, which stay alike; a picture with no file path is left out.
			String picked = ReadImgToBinary2.handleImgeOnKitKat(this, data);
			if (picked != null) {
				list.add(picked);
				path.add(picked);
				refreshAdapter();
			}
		}
	}

	String baseCode="";
	String imageFlag="";
	String fileContentType = "";
	String fileFileName = "";
	String Fcontent = "";
	/**
	 * One listener serves the back arrow, the submit button, the two mode switches and the three
	 * panel buttons, dispatching on the view id.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.image_left:
					InputMethodManager imm = (InputMethodManager) QuickQuestionActivity.this.getSystemService(
							Context.INPUT_METHOD_SERVICE);
					AppContext.hideSoftKeyboard( QuickQuestionActivity.this, imm);
					AppContext.ActivityFinish(QuickQuestionActivity.this);
					break;
				case R.id.text_next:
					// Spaces are removed before the emptiness test, so input made only of spaces
					// is rejected.
					if (TextUtils.isEmpty(editText.getText().toString().replace(" ", ""))) {
						ToastUtil.showToast(QuickQuestionActivity.this, "请填写提问内容", Toast.LENGTH_SHORT);
						return;
					}
					// 重新提交时不重复累加图片信息
					fileFileName = "";
					fileContentType = "";
					imageFlag = "";
					// Each image adds one entry to each accumulator. For example, "/sdcard/a.png"
					// gives imageName "a" and filetype "png", adds the compressed file's path plus
					// "," to fileFileName, and adds "png----" and "5----" to the other two. Two
					// images give "png----jpg----".
					for(int i=0;i<list.size();i++){
						if(list.get(i)!=null){
							String path=list.get(i);
							String imageName=path.substring(path.lastIndexOf("/")+1,path.lastIndexOf('.'));
							String filetype=path.substring(path.lastIndexOf('.')+1);
							String targetPath= getExternalCacheDir().getPath()+imageName+"_questionPhoto.jpg";
							String url= ReadImgToBinary2.compressImage(path,targetPath,60);
							ReadImgToBinary2.getSmallBitmap(path, 480, 480);
							fileFileName +=url +",";
							fileContentType += filetype+"----";
							imageFlag += "5"+"----";
						}
					}

					//敏感词接口调用
					CheckSensitiveWord reqdata = new CheckSensitiveWord();
					reqdata.setFcontent(editText.getText().toString());
					Model model =new Model();
					// The callback runs after the request finishes; the extras are read then, so
					// they hold the values built above.
					model.checkSensitiveWord(QuickQuestionActivity.this,reqdata,new OnLoadComBackListener() {
						@Override
						public void onSuccess(Object msg) {
							// Both the progress dialog and the MyDialog animation are stopped on
							// success and on error alike, so neither stays on screen.
							proDialog.dismiss();
							MyDialog.andraw.stop();
							//校验通过后进入问题分类页面
							Intent intent = new Intent(QuickQuestionActivity.this,QuestionCategoryActivity.class);

							intent.putExtra("fileContentType",fileContentType+"");

							intent.putExtra("baseCode",baseCode+"");
							intent.putExtra("imageFlag",imageFlag+"");
							intent.putExtra("fileFileName",fileFileName+"");

							Fcontent=editText.getText().toString();
							intent.putExtra("fcontent",Fcontent+"");

							AppContext.ActivityStartIntent(intent, QuickQuestionActivity.this);
							// The screen closes after handing off, so pressing back from the
							// category screen does not return to this draft.
							QuickQuestionActivity.this.finish();
						}
						@Override
						public void onError(String msg) {
							Toast.makeText(QuickQuestionActivity.this, msg.toString(),Toast.LENGTH_SHORT).show();
							proDialog.dismiss();
							MyDialog.andraw.stop();
						}
					});
					
					String tag = GlobalData._label;
					break;
				case R.id.rb_edit_ly:// 点击第一个按钮
					clickBtnOne();
					break;
				case R.id.radio_one:// 点击第一个按钮
					clickBtnOne();
					break;
				case R.id.rb_image_ly:// 点击第三个按钮
					clickBtnThree();
					break;
				case R.id.radio_three://点击第三个按钮
					clickBtnThree();
					break;
				case R.id.select_carema:
					// Three is the same limit the picker and the adapter enforce.
					if(list.size()==3){
						ToastUtil.showToast(QuickQuestionActivity.this, "照片添加数量达到规定数量,无法继续服务", Toast.LENGTH_SHORT);
					}
					break;
				case R.id.select_photo:
					if(list.size()==3){
						ToastUtil.showToast(QuickQuestionActivity.this, "照片添加数量达到规定数量,无法继续服务", Toast.LENGTH_SHORT);
					}else{
						// Asks for storage access first. The gallery opens only when permission is
						// already granted; the permission request uses request code 1.
						if(ContextCompat.checkSelfPermission(QuickQuestionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE )!= PackageManager.PERMISSION_GRANTED){
							ActivityCompat.requestPermissions(QuickQuestionActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
						}else{
							openGallery();
						}
					}
					break;
				case R.id.select_cancel:
					hideSelect();
					break;
			}
		}
	};
	/**
	 * A dialog that cannot be dismissed by tapping outside. "前往" opens the certification info page
	 * through GlobalData._mainActivity, and "取消" only closes the dialog.
	 */
	public void hintQuestion(String hint) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.MyDialogStyleToast);
		builder.setMessage(hint);
		builder.setCancelable(false);
		builder.setTitle("温馨提示!");
		builder.setPositiveButton("前往",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(GlobalData._mainActivity, PageActivity.class);
						Page page = new Page();
						page.setFileName("aeinfo.html");
						page.setTitle("认证信息");
						intent.putExtra("page", page);
						startActivity(intent);
						GlobalData._mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	/**
	 * Ends a pending question only after the user confirms. fquestionid is stored in questionId
	 * before the request, because the success callback reads that field to find the chat
	 * conversation.
	 */
	public void isStopQuestion(String hint,final String fquestionid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.MyDialogStyleToast);
		builder.setMessage(hint);
		builder.setCancelable(false);
		builder.setTitle("温馨提示!");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						questionId=fquestionid;
						QuickQuestionendQuestionReqData reqData=new QuickQuestionendQuestionReqData();
						reqData.setFquestionId(fquestionid);
						reqData.setFuserid(fuserid);
						reqData.setToken(token);
						Model model=new Model();
						model.quickQuestionendQuestion(QuickQuestionActivity.this, reqData, new OnLoadComBackListener() {
							@Override
							public void onSuccess(Object msg) {
								//问题已取消
								String conversationid = "正在匹配中..." + questionId;
								SharedPreferences.Editor cancelEditor = sharedPreferences.edit();
								cancelEditor.putString(GlobalData.userId, "");
								cancelEditor.commit();
								sharedPreferences.getString(GlobalData.userId, "");
								EMClient.getInstance().chatManager().deleteConversation(conversationid, true);
								ToastUtil.showToast(QuickQuestionActivity.this, "问题已取消，可继续创建新问题", Toast.LENGTH_LONG);
							}
							@Override
							public void onError(String msg) {
								Toast.makeText(QuickQuestionActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Caches the two image views of a grid cell so recycled cells skip findViewById.
	 */
	class ViewHolder {
		ImageView iamge;
		ImageView iv_delete;
	}

	class Myadapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Adds one extra cell for the add button until three images are chosen: 0 images give
			// 1 cell, 2 give 3, and 3 give 3 with no add cell.
			return list.size() == 3 ? list.size():list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.image_item, null);
				vh = new ViewHolder();
				vh.iamge = (ImageView) convertView.findViewById(R.id.image);
				vh.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The cell just past the last image is the add button and has no delete icon.
			if (position == list.size()) {
				vh.iamge.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.add));
				vh.iv_delete.setVisibility(View.GONE);
				if (position ==3) {
					vh.iamge.setVisibility(View.GONE);
					vh.iv_delete.setVisibility(View.GONE);
				}
			}else {
				vh.iv_delete.setVisibility(View.VISIBLE);
				int i=(width-50)/3;
				String imageName=list.get(position).substring(list.get(position).lastIndexOf("/")+1,list.get(position).lastIndexOf('.'));
				// Each image is compressed into a file under the external cache directory and then
				// decoded at a smaller size for display.
				String targetPath= getApplicationContext().getExternalCacheDir().getPath()+imageName+"_payvoucherPhoto.jpg";
				String url=ReadImgToBinary2.compressImage(list.get(position),targetPath,60);
				Bitmap loacalBitmap=ReadImgToBinary2.getSmallBitmap(url);
				if(loacalBitmap!=null){
					vh.iamge.setImageBitmap(loacalBitmap);
				}
			}
			// The listener captures the position at bind time. It removes that entry from both
			// list and path so the picker's selection matches the grid.
			vh.iv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					list.remove(position);
					adapter.notifyDataSetChanged();
					//同步移除选择器中的图片路径
					path.remove(position);
				}
			});
			return convertView;
		}
	}
	/**
	 * Checks each piece of inserted text. Returning null keeps it as typed; returning "" drops the
	 * whole insertion and shows a toast if any character falls in the listed ranges.
	 */
	InputFilter emojiFilter = new InputFilter() {

		Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
				Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Matcher emojiMatcher = emoji.matcher(source);
			if (!emojiMatcher.find()) {
				return null;
			}
			Toast.makeText(QuickQuestionActivity.this,"不支持输入表情", Toast.LENGTH_SHORT).show();
			return "";
		}
	};

}
