/*
 * Shows one bundled HTML page from the app's assets in a WebView and links that page to native
 * features. onCreate reads the required Page extra and the stored user id and token, then builds
 * pageIndex with an fuserid query parameter. After every finished load, the user id and token are
 * passed into the page through getUserIdToken. The page calls back through JsInterFace to open
 * other screens, take or pick photos, place calls, chat, log out or check for updates. Photo
 * results return through onActivityResult, are uploaded by disposePic and handed back to the page
 * through savePic, while RemoteAccess results are turned into numbered messages that handler acts
 * on.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.bean.req.req.CreatePictrueFromBaseReq;
import com.dalbetro.cloud.frqserver.bean.req.resp.Picurl;
import com.dalbetro.cloud.frqserver.broadcast.MessageBoardcast;
import com.dalbetro.cloud.frqserver.chatuidemo.DemoHelper;
import com.dalbetro.cloud.frqserver.chatuidemo.db.DemoDBManager;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.domain.Page;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.util.AppSPUtils;
import com.dalbetro.cloud.frqserver.util.DataCleanManager;
import com.dalbetro.cloud.frqserver.util.ReadImgToBinary2;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.SharedPreferencesUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.ellarel.android.framework.LocalStorage;
import com.ellarel.android.framework.RemoteAccess;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;
import com.ellarel.android.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RemoteAccessCallbackInterface, so the update check started in getNewAppUrl reports
 * back to onRemoteAccessResult. Implements MessageBoardcast, so exitLogin() can be called on this
 * activity from outside.
 */
public class PageActivity extends Activity implements MessageBoardcast, RemoteAccessCallbackInterface {

	private static final int FILECHOOSER_RESULTCODE = 1;
	private ImageView image_left;
	private TextView text_title;
	private String loginName;
	private String loginPw;
	private RadioButton collect;
	private RadioButton share;
	private Page page;
	private InputMethodManager imm;
	private WebView webview;
	private SharedPreferences sp;
	/**
	 * Request codes that onActivityResult matches: 3 for a gallery pick, 2 for a camera shot, and
	 * 1 for a map result that carries latitude, longitude and address extras.
	 */
	protected static final int REQUEST_CODE_LOCAL = 3;
	protected static final int REQUEST_CODE_MAP = 1;
	/**
	 * Set by selectPicFromCamera before the camera app starts, and read back in onActivityResult.
	 * It must still point at the same file when the result arrives.
	 */
	protected File cameraFile;
	public static final int REQUEST_CODE_CAMERA = 2;
	/**
	 * Shared by startPhone, which asks for the CALL_PHONE permission, and
	 * onRequestPermissionsResult, which handles the answer.
	 */
	public static final int REQUEST_CALL_PHONE = 100;
	private ProgressBar my_progress;
	private View loadding_log;
	private TextView tv_title_name;
	private SharedPreferences sharedPreferences;
	private String userid;
	private String token;
	private ImageView btn_title_back;
	private RelativeLayout activity_page_head_rl;
    private RemoteAccess remoteAccess;
    private String apkUrl;
    private SharedPreferences.Editor editor;
    /**
     * Holds the last version-check response, so handler case 21 can read "description" after the
     * callback has returned.
     */
    private JSONObject json;
    private View update_layout;
    private boolean isForceUpdate = false;
    /**
     * Latest version number ("numCode") from the server. It is stored as ignoreVersion by "later"
     * and also forms part of the downloaded apk's file name.
     */
    private int versions = 0;
    private String cropUri;
    /**
     * Full asset URL of the current page. shouldOverrideUrlLoading and onResume reload it, so it
     * has to be set before the first loadUrl.
     */
    private String pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page);
		AppContext.getInstance().addActivity(this);
		sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
		// Read once here. disposePic and onPageFinished keep using these values even if the
		// preferences change while the activity is alive.
		userid = sharedPreferences.getString("fuserid", "");
		token = sharedPreferences.getString("token", "");
		remoteAccess = new RemoteAccess(this);
		Intent intent=getIntent();
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// The "page" extra is required: getTitle and getFileName are called on it below without a
		// null check.
		page=(Page)intent.getSerializableExtra("page");
		// Opens the same "Config" file as sharedPreferences, so sp, sharedPreferences and editor
		// all read and write one store.
		sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		my_progress = (ProgressBar) findViewById(R.id.my_progress);
		update_layout = findViewById(R.id.update_layout);
		loadding_log = findViewById(R.id.loadding_log);
		webview=(WebView)findViewById(R.id.webViewPage);
		activity_page_head_rl = (RelativeLayout)findViewById(R.id.activity_page_head_rl);
		// The header bar with its back arrow appears only for the page titled "认证信息". Every other
		// page hides it and relies on its own HTML for navigation.
		if (page.getTitle().equals("认证信息")) {
			activity_page_head_rl.setVisibility(View.VISIBLE);
		} else {
			activity_page_head_rl.setVisibility(View.GONE);
		}
		image_left = (ImageView)findViewById(R.id.image_left);
		image_left.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText(page.getTitle());
		collect=(RadioButton)findViewById(R.id.collect);
		collect.setVisibility(View.GONE);
		share=(RadioButton)findViewById(R.id.share);
		share.setVisibility(View.GONE);
		initWebViewSettings();
		// The bridge is registered under the name "JsInterFace" before any loadUrl call, so page
		// script can call these methods as soon as the page runs.
		webview.addJavascriptInterface(new JsInterFace(this), "JsInterFace");
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true every time, so the WebView never follows a link by itself. On pages
				// other than search.html and aeinfo.html, a link click reloads pageIndex instead.
				// On those two pages, link clicks do nothing.
				if(!page.getFileName().equals("search.html") && !page.getFileName().equals("aeinfo.html")) {
					view.loadUrl(pageIndex);
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished load, including reloads, so the page always receives
				// the credentials. For example, userid "42" and token "abc" produce
				// javascript:getUserIdToken({"userId":"42","token":"abc"}).
				JSONObject jsonObject=new JSONObject();
				try {
					jsonObject.put("userId", ""+userid);
					jsonObject.put("token",""+token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				webview.loadUrl("javascript:getUserIdToken("+jsonObject.toString()+")");
			}
		});
		// Appends fuserid with the correct separator. For example, "detail.html?id=5" becomes
		// ".../detail.html?id=5&fuserid=U", and "me.html" becomes ".../me.html?fuserid=U".
		// GlobalData.userId is read only at this moment.
		if(page.getFileName().contains("?")) {
			pageIndex= "file:///android_asset/apps/frqapp/www/"+ page.getFileName() + "&fuserid=" + GlobalData.userId;
		}else {
			pageIndex= "file:///android_asset/apps/frqapp/www/"+ page.getFileName() + "?fuserid=" + GlobalData.userId;
		}
		//load the web page
		webview.loadUrl(pageIndex);
	}
	private void initWebViewSettings() {
		// JavaScript must be on for both the bridge and the javascript: calls. DOM storage gives
		// the page localStorage, and file access lets it load from the asset folder, while
		// universal access from file URLs stays off.
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setDomStorageEnabled(true);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

    @Override
	protected void onResume() {
		super.onResume();
		AppContext.hideSoftKeyboard(this, imm);
		// Only personalinfo.html and collection.html are reloaded when the activity comes back
		// into view, so their data is current. The reload fires onPageFinished again, which passes
		// the credentials in again.
		if(webview != null && (page.getFileName().equals("personalinfo.html") || page.getFileName().equals("collection.html"))) {
            webview.loadUrl(pageIndex);
            webview.onResume();
            webview.resumeTimers();
        }
		// Whenever GlobalData.CompanyName is non-empty, each resume sends it to the page as
		// companyName({"name":...}).
		if(!TextUtils.isEmpty(GlobalData.CompanyName)) {
            Log.e("CompanyName", "onResume: " + GlobalData.CompanyName);
            String name = GlobalData.CompanyName;
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("name", ""+name);
                webview.loadUrl("javascript:companyName("+jsonObject.toString()+")");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }   
	}

    /**
     * Results are matched by substring, so any URL containing Constant.companyUserLogin or
     * Constant.checkVersion takes that branch. Every UI change is posted to handler rather than
     * done in this callback.
     */
    @Override
    public void onRemoteAccessResult(String url, RemoteAccessResult remoteAccessResult) {
        if (url.indexOf(Constant.companyUserLogin) >= 0) {
            // Login success sends message 18 with the result data, which handler casts to a
            // HashMap. Failure sends message 17 with the error text.
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                Message message=new Message();
                message.what=18;
                message.obj=remoteAccessResult.getData();
                handler.sendMessage(message);
            } else {
                Message msg = new Message();
                msg.what = 17;
                msg.obj = remoteAccessResult.getErrMsg();
                handler.sendMessage(msg);
            }
        } else if (url.indexOf(Constant.checkVersion) >= 0) {
            if (remoteAccessResult.getErrCode() == Constant.SUCCESS) {
                String result = remoteAccessResult.getData().toString();
                try {
                    json = new JSONObject(result);
                    apkUrl = json.getString("url");
                    // Worked example: installed code 10, numCode 12, minVersion 11, ignoreVersion
                    // 12. The force flag is set, and 12 > 10, so message 21 shows the prompt. With
                    // minVersion 9 instead, 12 > 12 is false and nothing is forced, so message 20
                    // is sent.
                    int vercode = AppContext.getVersionCode(PageActivity.this);
                    versions = json.getInt("numCode");
                    if (json.getInt("minVersion") > vercode) {
                        isForceUpdate = true;
                    }
                    Boolean bUpdate = false;
                    if (((versions > sharedPreferences.getInt("ignoreVersion", 0) || isForceUpdate)) && versions > vercode) {
                        bUpdate = true;
                    }
                    if (bUpdate) {
                        handler.sendEmptyMessage(21);
                    } else {
                        handler.sendEmptyMessage(20);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(20);
                }
            } else {
                handler.sendEmptyMessage(20);
            }
        }
    }

	/**
	 * The handler is created while the activity is being constructed, so its messages run on that
	 * thread. Codes: 4 shows a toast, 5 updates download progress, 17 handles a login failure, 18
	 * a login success, 20 means no update, and 21 shows the update panel.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 17:
					// msg.obj must be non-null here because toString is called on it. After the
					// toast, the login screen is opened on top of this one.
					Toast.makeText(PageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(PageActivity.this, TwoLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					break;
				case 18:
					Constant.bDeviceLogin = false;
					sp.edit();
					// Each field is read through StringUtil.notBlank with an empty-string
					// fallback. The fstatus value decides whether to show the binding dialog or to
					// go on to the chat login.
					HashMap obj = (HashMap) msg.obj;                    //fuserid为fuserid、fstatus为bind或者unbind、picUrl为头像地址
					final String fuserid = StringUtil.notBlank(obj.get("fuserid"), "");
					final String nickName = StringUtil.notBlank(obj.get("nickName"), "");
					final String userName = StringUtil.notBlank(obj.get("fuserName"), "");
					final String picUrl = StringUtil.notBlank(obj.get("picUrl"), "");
					String unbind = StringUtil.notBlank(obj.get("fstatus"), "");
					String ftype = StringUtil.notBlank(obj.get("ftype"), "");
					if(unbind.equals("unbind")){
						AlertDialog.Builder builder = new AlertDialog.Builder(PageActivity.this, R.style.MyDialogStyleToast);
						builder.setMessage("您的账号未绑定，快去绑定企业信息吧','账号未绑定");
						builder.setCancelable(false);
						builder.setTitle("温馨提示");
						// The positive button's listener is empty, so pressing it only closes the
						// dialog. Because the dialog is not cancelable, one of the two buttons
						// must be pressed.
						builder.setPositiveButton("立即", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								Toast.makeText(PageActivity.this, "您取消了", Toast.LENGTH_LONG).show();
								dialog.dismiss();
							}
						});
						builder.show();
					}else{
						// Passes the loginPw field as the chat password.
						huanxinLogin(userName, loginPw, nickName, picUrl, fuserid);
					}

					break;
				case 20:
					ToastUtil.showToast(getApplicationContext(), "暂时未发现新版本", Toast.LENGTH_SHORT);
					update_layout.setVisibility(View.GONE);
					break;
				case 21:
					try {
						// The buttons' listeners are replaced each time message 21 arrives, so
						// repeated checks never stack handlers.
						update_layout.setVisibility(View.VISIBLE);
						TextView description = (TextView) findViewById(R.id.description);
						TextView later = (TextView) findViewById(R.id.later);
						TextView immediately = (TextView) findViewById(R.id.immediately);
						description.setText(json.getString("description"));
						later.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Saves this version as ignored. Later checks then stay quiet for
								// it unless isForceUpdate is set or a higher numCode arrives.
								editor.putInt("ignoreVersion", versions).commit();
								update_layout.setVisibility(View.GONE);
							}
						});
						immediately.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								update_layout.setVisibility(View.GONE);
								loadding_log.setVisibility(View.VISIBLE);
								final TextView jindu = (TextView) findViewById(R.id.jindu);
								// Downloads only when external storage is mounted. The file is
								// written to the storage root and named from versions, for example
								// yida12.apk for version 12.
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									FinalHttp finalhttp = new FinalHttp();
									finalhttp.download(Constant.getImageUrl + apkUrl, Environment.getExternalStorageDirectory().
											getAbsolutePath() + "/yida" + versions + ".apk", new AjaxCallBack<File>() {

										@Override
										public void onFailure(Throwable t, int errorNo, String strMsg) {
											t.printStackTrace();
											Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
											super.onFailure(t, errorNo, strMsg);
										}

										@Override
										public void onLoading(long count, long current) {
											super.onLoading(count, current);
											// Example: count 2000000 and current 500000 give 25%.
											// The bar's maximum is the total byte count, and
											// message 5 sets its position to the current byte
											// count, so the bar and the text agree.
											int progress = (int) (current * 100 / count);
											my_progress.setMax((int) count);
											jindu.setText(progress + "%");
											Message message = new Message();
											message.what = 5;
											message.obj = (int) current;
											handler.sendMessage(message);
										}

										@Override
										public void onSuccess(File t) {
											super.onSuccess(t);
											// Installs only when the archive's package name and
											// signing certificates match this installed app.
											// Otherwise the file is deleted and the loading
											// overlay is hidden.
											if (isSignedAsThisApp(t)) {
												installAPK(t);
											} else {
												t.delete();
												loadding_log.setVisibility(View.GONE);
												Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
											}
										}

										private void installAPK(File t) {
											Intent intent = new Intent();
											intent.setAction("android.intent.action.VIEW");
											intent.addCategory("android.intent.category.DEFAULT");
											intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
											startActivity(intent);
										}
									});
								} else {
									Toast.makeText(getApplicationContext(), "没有sdcard，请安装上在试", Toast.LENGTH_SHORT).show();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					// A null obj falls back to a generic message.
					String string = msg.obj == null ? "系统异常" : msg.obj.toString();
					Toast.makeText(PageActivity.this, string, Toast.LENGTH_LONG).show();
					break;
				case 5:
					// obj carries the Integer byte count from onLoading and is unboxed here.
					int progress = (int) msg.obj;
					my_progress.setProgress(progress);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * GlobalData and "userId" are updated before the asynchronous chat login starts, so other
	 * screens see the new identity even if the login fails. The result comes back in the
	 * EMCallBack.
	 */
	public void huanxinLogin(final String userName, String password, final String nickName, final String imagePic, final String fUserId) {
		GlobalData.nickName = nickName;
		GlobalData.userName = userName;
		GlobalData.picUser = imagePic;
		GlobalData.userId = fUserId;
		// This local editor hides the editor field. Both write to the "Config" file.
		final SharedPreferences.Editor editor = sp.edit();
		editor.putString("userId", fUserId).commit();
		EMClient.getInstance().login(userName, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				// "islogin" is set only on success. onError below still loads local groups and
				// conversations and refreshes the profile, but leaves the flag untouched.
				editor.putString("islogin", "true").commit();
				AppSPUtils.setValueToPrefrences("name", userName);
				AppSPUtils.setValueToPrefrences("logoUrl", imagePic);
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(PageActivity.this);
				SharedPreferencesUtils.setUserID(pref, userName);
				SharedPreferencesUtils.setUserURL(pref, imagePic);
				// ** manually load all local groups and conversation 手动加载所有本地群组和对话
				DemoDBManager.getInstance().closeDB();
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				// update current user's display name for APNs 更新APNs的当前用户的显示名称
				boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
						AppContext.currentUserNick.trim());
				if (!updatenick) {
					Log.e("TwoLoginActivity", "update current user nick fail");
				}
				// get user's info 获取用户的信息
				DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
			}

			@Override
			public void onProgress(int progress, String status) {
				Log.e("android_util", "login: onProgress");
			}

			@Override
			public void onError(int code, String message) {
				Log.e("android_util", "login: onError: " + code);
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				// update current user's display name for APNs 更新APNs的当前用户的显示名称
				boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
						AppContext.currentUserNick.trim());
				if (!updatenick) {
					Log.e("TwoLoginActivity", "update current user nick fail");
				}
				// get user's info 获取用户的信息
				DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
			}
		});
	}

	@Override
	public void onRemoteAccessFile(String url, String fileId, String storagePath) {
	}

	/**
	 * Delegates to AppContext.huanxinLogin, not to this class's huanxinLogin method.
	 */
	@Override
	public void loginCallback(String userName, String password, String nickName, String imagePic, String fUserId) {
		AppContext.huanxinLogin(userName, password, nickName, imagePic, fUserId);
	}

	/**
	 * Guards the update install. Both the package name and the full signature array must match
	 * what is already installed.
	 */
	private boolean isSignedAsThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// getPackageArchiveInfo returns null when the file cannot be parsed as a package, so a
		// broken or partial download is rejected here.
		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the Signature arrays element by element and in order.
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Sends the current version GlobalData._ver and the client type. The reply is handled in the
	 * checkVersion branch of onRemoteAccessResult.
	 */
	public void getNewAppUrl() {
		List<BasicNameValuePair> condition = new ArrayList<BasicNameValuePair>();
		condition.add(new BasicNameValuePair("numCode", GlobalData._ver));
		condition.add(new BasicNameValuePair("ftype", "企业端"));
		remoteAccess.remoteGet(Constant.checkVersion, condition, null, this);
	}
	/**
	 * Checks camera access by actually opening the camera. Any exception, such as a missing
	 * permission, a camera in use, or a null from Camera.open failing at getParameters, gives
	 * false.
	 */
	public boolean getJurisdiction() {
		getPackageManager();
		boolean flag = true;
		//尝试打开相机以判断是否有访问相机的权限
		try {
			Camera mCamera = Camera.open();
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
			if (mCamera != null) {
				// The camera is released right away so the capture app started next can open it.
				mCamera.release();
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * 从相册选择图片
	 */
	private void takePic() {
		// The gallery result comes back under REQUEST_CODE_LOCAL, and the chosen content Uri is
		// turned into a file path in onActivityResult.
		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.setType("image/*");
		startActivityForResult(pickIntent, REQUEST_CODE_LOCAL);
	}
	/*
	   * 从相机获取
	   */
	@TargetApi(23)
	@SuppressWarnings("ResultOfMethodCallIgnored")
	protected void selectPicFromCamera() {
		// Stops with a toast when the camera probe fails, before any file is created.
		if (!getJurisdiction()) {
			Toast.makeText(this, "相机已受限，请前往设置中打开", Toast.LENGTH_LONG).show();
			return;
		}
		String cachePath;
		//先验证手机是否有sdcard
		String status = Environment.getExternalStorageState();
		// The external cache is used when storage is mounted or built in. Otherwise the app's
		// internal cache is used.
		if (Environment.MEDIA_MOUNTED.equals(status) || !Environment.isExternalStorageRemovable()) {
			cachePath = getExternalCacheDir().getPath();
		} else {
			cachePath = getCacheDir().getPath();
		}

		// The file name joins the current chat user and the current time in milliseconds, so each
		// shot gets its own file.
		cameraFile = new File(cachePath, EMClient.getInstance().getCurrentUser()
				+ System.currentTimeMillis() + ".jpg");
		// Makes sure the folder exists, so the camera app can write to EXTRA_OUTPUT.
		if (cameraFile.getParentFile() == null) {
			cameraFile.mkdirs();
		} else if (!cameraFile.getParentFile().exists()) {
			cameraFile.getParentFile().mkdirs();
		}
		// The camera writes the full image to cameraFile, so the result intent's data is never
		// read for this request.
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
	}

	/**
	 * 用户权限处理,
	 * 如果全部获取, 则直接过.
	 * 如果权限缺失, 则提示Toast.
	 *
	 * @param requestCode  请求码
	 * @param permissions  权限
	 * @param grantResults 结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CALL_PHONE:
				// An empty result array means the request was cancelled, and it is treated like a
				// denial. A grant does not place the call; the page must call startPhone again.
				if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "未获得权限", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so disposePic runs only after a real capture or
		// pick.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {  // 拍照
				if (cameraFile != null && cameraFile.exists()) {
					disposePic(cameraFile.getAbsolutePath());
				}
			} else if (requestCode == REQUEST_CODE_LOCAL) { //选图片
				String url = null;
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				// Above API 21 the content Uri is resolved by getImageAbsolutePath. On API 21 and
				// below, the whole intent goes to handleImageBeforeKitKat.
				if (currentapiVersion > android.os.Build.VERSION_CODES.LOLLIPOP) {
					url = ReadImgToBinary2.getImageAbsolutePath(this, data.getData());
				} else {
					url = ReadImgToBinary2.handleImageBeforeKitKat(this, data);
				}
				disposePic(url);
			} else if (requestCode == REQUEST_CODE_MAP) { // 地图
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String locationAddress = data.getStringExtra("address");
				// A non-empty address is not used here. A missing or empty one only shows a toast.
				if (locationAddress != null && !locationAddress.equals("")) {

				} else {
					Toast.makeText(this, R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Compresses the image to one fixed file name, passing 60 as the third argument, and uploads
	 * it with the stored token and user id. The returned picture URL is then handed to the page.
	 */
	public void disposePic(String url) {
		String path = getExternalCacheDir().getPath();
		String compress = ReadImgToBinary2.compressImage(url, (path + "compress_server_Pic.jpg"), 60);
		CreatePictrueFromBaseReq req = new CreatePictrueFromBaseReq();
		req.setFile(compress);
		req.setToken(token);
		req.setFuserid(userid);
		new Model().createPictrueFromBase(this, req, new OnLoadComBackListener() {
			@Override
			public void onSuccess(Object obj) {
				// The response is parsed with fastjson into Picurl. Only picUrl is passed on, as
				// savePic({"picurl":...}), and afterwards GlobalData.Uri_ifNUll is cleared.
				Picurl respdata = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), Picurl.class);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("picurl", respdata.getPicUrl());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				webview.loadUrl("javascript:savePic(" + jsonObject.toString() + ")");
				GlobalData.Uri_ifNUll = "";
			}
			@Override
			public void onError(String errorMsg) {
				Toast.makeText(PageActivity.this, errorMsg.toString(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private class JsInterFace {
		Context mContext;
		/**
		 * Instantiate the interface and set the context
		 */
		JsInterFace(Context c) {
			mContext = c;
		}
		@JavascriptInterface
		public void showList(String name) {
			Log.v("JS", "showList" + name);
		}
		@JavascriptInterface
		public void back() {//返回
			Log.v("JS","back");
			finish();
		}
		@JavascriptInterface
		public void go(String fileName, String title) {
			Intent intent = new Intent();
			intent.setClass(PageActivity.this, PageActivity.class);
			Page page=new Page();
			page.setFileName(fileName);
			page.setTitle(title);
			intent.putExtra("page", page);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		@JavascriptInterface
		public void setHeadPhoto(String url) {
			//头像
			AppSPUtils.setValueToPrefrences("logoUrl", url);
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(PageActivity.this);
			SharedPreferencesUtils.setUserURL(pref, url);
		}
		@JavascriptInterface
		public void goPageMessage(String url, String title) {
			Intent intent = new Intent();
			intent.setClass(PageActivity.this, PageMessageActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title",title);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		@JavascriptInterface
		public void mainGoThree(String fileName, String title,String titleId) {
			Intent intent = new Intent();
			intent.setClass(PageActivity.this, ThirdpartyPageActivity.class);
			Page page=new Page();
			page.setFileName(fileName);
			page.setTitle(title);
			page.setTitleId(titleId);
			intent.putExtra("page", page);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		@JavascriptInterface
		public void goThree(String fileName, String title,String collectId) {
			Intent intent = new Intent();
			intent.setClass(PageActivity.this, ThirdpartyPageActivity.class);
			Page page=new Page();
			page.setFileName(fileName);
			page.setTitle(title);
			// For the "收藏" title, the third argument is stored as collectId. For any other title
			// it is stored as titleId.
			if(!title.equals("收藏")){
				page.setTitleId(collectId);
			}else{
				page.setCollectId(collectId);
			}
			intent.putExtra("page", page);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		@JavascriptInterface
		public void exitLogin(int index) {
			EMClient.getInstance().logout(true, new EMCallBack() {
				@Override
				public void onSuccess() {
				}
				@Override
				public void onProgress(int progress, String status) {
				}
				@Override
				public void onError(int code, String message) {
				}
			});
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.remove("islogin");
			edit.remove("userId");
			edit.commit();
			GlobalData.userId = "";
			Constant.indexPageToLogin = index;
			new LocalStorage(AppContext.context).clearUserInfo();
			Intent intent = new Intent();
			intent.setClass(PageActivity.this, TwoLoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

		@JavascriptInterface
		public void checkUpdate() {
			getNewAppUrl();
		}

		@JavascriptInterface
		public void toChat(String toChatUserName, String nickName, String ftype) {
			//在线咨询
			if (EMClient.getInstance().getCurrentUser() == null || EMClient.getInstance().getCurrentUser().equals("")) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = "请先登陆账号";
				handler.sendMessage(msg);
			} else {
				if (ftype == null || ftype.equals("unService")) {//暂未开通
					ToastUtil.showToast(PageActivity.this, "客服暂未在线，无法连接",Toast.LENGTH_SHORT);
				} else {//有客服接入
					if (GlobalData.userId == null || GlobalData.userId.equals("")) {//未登录
						ToastUtil.showToast(PageActivity.this, "未登录",Toast.LENGTH_SHORT);
						AppContext.ActivityStartIntent(PageActivity.this, TwoLoginActivity.class);
					} else {//已登录
						if (toChatUserName.equals(EMClient.getInstance().getCurrentUser())) {
							Toast.makeText(PageActivity.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
						} else {
							try {
								// addContact throws HyphenateException on failure. That exception
								// is turned into message 4, so no chat screen opens.
								EMClient.getInstance().contactManager().addContact(toChatUserName, "");
								Intent intent = new Intent(PageActivity.this, ChatActivity.class);
								intent.putExtra("chatType", 1);
								intent.putExtra("userName", nickName);
								intent.putExtra("userId", toChatUserName);
								intent.putExtra("flag", "客服");
								PageActivity.this.startActivity(intent);
								overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
							} catch (HyphenateException e) {
								Message msg = new Message();
								msg.what = 4;
								msg.obj = "用户已经不存在或网络连接失败";
								handler.sendMessage(msg);
							}
						}
					}
				}
			}
		}

		@JavascriptInterface
		public void takePhoto() {
			selectPicFromCamera();
		}

		@JavascriptInterface
		public void choosePhoto() {
			takePic();
		}
		@JavascriptInterface
		public void goSubcategory(String id, String txt, String pic, String type) {
			Intent intent = new Intent();
			intent.setClass(PageActivity.this, PageSubcategoryActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("txt",txt);
			intent.putExtra("pic",pic);
			intent.putExtra("type",type);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		@JavascriptInterface
		public void showToast(String message) {
			Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
			toast.show();
		}

		@JavascriptInterface
		public void dataClean() {
			try {
				// Any failure while clearing the cache is ignored, and the page gets no result
				// either way.
				DataCleanManager.clearAllCache(PageActivity.this);
			} catch (Exception e) {
			}
		}

		//展示大图
		@JavascriptInterface
		public void shouBigImage(String imageBig) {
			// The image path is joined to the same Constant.getImageUrl base used for the apk
			// download.
			AppContext.skipShowBigImage(PageActivity.this, Constant.getImageUrl + imageBig);
		}

		@JavascriptInterface
		public void closeAsuiDialog() {
			Log.v("ausiDialog", "close");
		}

		@JavascriptInterface
		public void openAsuiDialog() {
			Log.v("ausiDialog", "open");
		}

		@JavascriptInterface
		public void startPhone(String phone) {
			// When the permission is missing and the system offers no rationale, an explanatory
			// dialog is shown first and its button sends the request. When a rationale is offered,
			// the request is sent directly. The call is placed only when the permission is already
			// granted.
			if(ContextCompat.checkSelfPermission(PageActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED){
				if (!ActivityCompat.shouldShowRequestPermissionRationale( PageActivity.this,  Manifest.permission.CALL_PHONE)) {
					final AlertDialog dialog = new AlertDialog.Builder(PageActivity.this).create();
					dialog.setMessage("需要授予拨打电话的权限 ,才能使用该功能");
					dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions( PageActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
						}
					});
					dialog.show();
				} else {
					ActivityCompat.requestPermissions(PageActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
				}
			}else {
				Intent callIntent = new Intent();
				callIntent.setAction(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + phone));
				startActivity(callIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}

		}

		@JavascriptInterface
		public void gotoHtmlPage(String htmlPagename) {
			Log.e("url", "gotoHtmlPage: " + htmlPagename);
			Intent go = new Intent();
			go.setClass(PageActivity.this, ThirdpartyPageActivity.class);
			Page page = new Page();
			page.setFileName(htmlPagename);
			// Opens the third-party page in tab mode with only a file name and no title.
			page.setTab(true);
			go.putExtra("page", page);
			startActivity(go);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	public void message(String msg) {
	}

	/**
	 * Tells the page to run its loginOut function. This is separate from JsInterFace.exitLogin,
	 * which clears the native login state.
	 */
	@Override
	public void exitLogin() {
		webview.loadUrl("javascript:loginOut()");

	}
}
