/*
 * Serves as the process-wide Application: onCreate sets up location, push, crash reporting,
 * third-party login SDKs, storage directories and the chat client, then publishes the instance and
 * its context through static fields that the rest of the code reads. Screens call its static
 * helpers to start or finish activities with fixed transition animations, and to read version,
 * network and device-id information. Login state lives in the private "Config" preferences held in
 * the static sp field, which onCreate, getlogin, huanxinLogin and exitLogin all read or rewrite.
 * onCreate registers the instance as Constant.messageBoardcast, and message and exitLogin both
 * post to the handler created there, so their dialogs are built on the main thread whichever
 * thread calls them.
 */
package com.dalbetro.cloud.frqserver.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.bean.req.req.CompanyUserLoginReqData;
import com.dalbetro.cloud.frqserver.bean.req.resp.CompanyUserLoginResqData;
import com.dalbetro.cloud.frqserver.broadcast.MessageBoardcast;
import com.dalbetro.cloud.frqserver.chatuidemo.DemoHelper;
import com.dalbetro.cloud.frqserver.chatuidemo.db.DemoDBManager;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.ChatActivity;
import com.dalbetro.cloud.frqserver.ui.ExceptionActivity;
import com.dalbetro.cloud.frqserver.util.AndroidUtils;
import com.dalbetro.cloud.frqserver.util.AppSPUtils;
import com.dalbetro.cloud.frqserver.util.GlobalSettings;
import com.dalbetro.cloud.frqserver.util.Preferences;
import com.dalbetro.cloud.frqserver.util.ProjectUtils;
import com.dalbetro.cloud.frqserver.util.SheBeiID;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.utils.SharedPreferencesUtils;
import com.ellarel.android.framework.Global;
import com.ellarel.android.framework.LocalStorage;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 *
 */
public class AppContext extends Application implements Thread.UncaughtExceptionHandler, MessageBoardcast {

	private static final boolean DEBUG = GlobalSettings.DEBUG;

	public static final String TAG = "_TAG";


	/**
	 * Computed once in onCreate from whether the default preferences file existed at startup;
	 * later preference writes do not change it.
	 */
	private boolean mIsFirstRun;
	private SharedPreferences mPrefs;
	/**
	 * Assigned only near the end of onCreate, after most SDK setup, so getInstance returns null to
	 * anything that runs before that point.
	 */
	private static AppContext mInstance = null;

	public String mVersion = null;
	public static String mPackageName;

	public static String currentUserNick = "";

	public static AMapLocationClient mLocationClient = null;


	/**
	 * Cache for getImei: once set, later calls return it without reading the device id again.
	 */
	public static String imei;

	public static Tencent mTencent = null;
	private Handler handler;
	/**
	 * The "Config" preferences file holding login state (userId, islogin, token, phone, password);
	 * it stays null until onCreate, so the static helpers that use it need the application to have
	 * been created.
	 */
	public static SharedPreferences sp;
	/**
	 * Activities registered through addActivity; finishAll finishes those not already finishing
	 * and then empties the list.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	private int activityAount = 0;

	public List<Activity> getActivities() {
		return activities;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}

		}
		// Cleared after the loop rather than inside it, since removing from an ArrayList while a
		// for-each loop walks it throws ConcurrentModificationException.
		activities.clear();
	}

	public static Context context;
	public static final String RFSTAR_DEVICE = "rfstar_device";

	public static Context applicationContext;


	@Override
	public void onCreate() {

		super.onCreate();
		//初始化GLOBALDATA
		Global.init(this, Constant.companyUserLogin);
		Log.i(TAG, "Using Debug Log:\t" + DEBUG);

		//高德定位
		//初始化AMapLocationClientOption对象
		mLocationOption = getDefaultOption();

		//初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// The static context and the handler must exist before message or exitLogin can run; the
		// Handler binds to the main looper because Application.onCreate runs on the main thread.
		context = getApplicationContext();
		handler = new Handler();
		// QQ第三方登录开放平台的APP_ID
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppContext.context);

		//设置请求后台的意图
		Constant.messageBoardcast = this;

		// Must be assigned before getVersionString, which looks the package up through this static
		// field rather than through its Context argument.
		mPackageName = getApplicationContext().getPackageName();
		mVersion = getVersionString(this);
		// Checked before the default preferences are opened and seeded by
		// Preferences.setupDefaults, because the test is whether that preferences file already
		// exists.
		mIsFirstRun = checkIfIsFirstRun();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		Preferences.setupDefaults(mPrefs);
		apiClient = new ApiClient();
		JPushInterface.init(this);
		//微信第三方登录开放平台的APP_ID
		WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
		//初始化云推送
		initCloudChannel(this);
		//初始化腾讯bugly
		Context context = getApplicationContext();
		// 获取当前包名
		String packageName = context.getPackageName();
		// 获取当前进程名
		String processName = getProcessName(android.os.Process.myPid());
		// 设置是否为上报进程
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(
				context);
		// Crash reports upload only from the main process, whose name equals the package name;
		// when /proc cannot be read the name is null and the process is still allowed to upload.
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		// 初始化Bugly
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		mInstance = this;
		//创建ChatDemo的根目录和其他目录
		makeDirs();


		applicationContext = this;
		// Restores the last logged-in user id, or "" when none was saved, so GlobalData reflects
		// the stored session before any screen opens.
		sp = context.getSharedPreferences("Config", MODE_PRIVATE);
		GlobalData.userId = sp.getString("userId", "");
		DemoHelper.getInstance().init(applicationContext);
		//设置环信聊天客户端
		EMOptions options = new EMOptions();
		options.setAutoLogin(true);
		//获取当前进程 id 并取得进程名
		int pid = android.os.Process.myPid();
		// Resolved from the running-process list; a null result, meaning the pid was not listed,
		// is handled like a secondary process below.
		String processAppName = getAppName(pid);
		/**
		 * 如果APP启用了远程的service，此application:onCreate会被调用2次
		 * 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
		 * 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回
		 */
		if (processAppName == null || !processAppName.equalsIgnoreCase(applicationContext.getPackageName())) {
			// Everything above this point has already run in every process; only the chat client
			// setup is limited to the main process.
			return;
		} else {
			//设置不同意自动接受好友请求
			options.setAcceptInvitationAlways(false);
			options.setAutoLogin(true);
			EMClient.getInstance().init(applicationContext, options);
			EMClient.getInstance().setDebugMode(true);
		}


	}

	/**
	 * Registers with the cloud push service; both outcomes are only logged, so a failed
	 * registration does not stop startup.
	 */
	private void initCloudChannel(Context applicationContext) {
		PushServiceFactory.init(applicationContext);
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		pushService.register(applicationContext, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				Log.e("_TAG", "init cloudchannel success");
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Log.e("_TAG", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
			}
		});
	}

	/**
	 * 销毁Activity
	 */
	public static void ActivityFinish(Activity act) {

		// overridePendingTransition takes effect only when called right after finish or
		// startActivity, which is why each helper here calls it immediately afterwards.
		act.finish();
		act.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

	}

	private ApiClient apiClient;

	/**
	 * Logs in again without user input, using the phone and password saved in Config plus a device
	 * UUID; on success the new token and fuserid are saved, on error the whole session is wiped
	 * and the login screen opens.
	 */
	public void getlogin() {
		//获取设备id
		SheBeiID mSheBeiID = new SheBeiID(
				getApplicationContext());
		UUID deviceUuid = mSheBeiID
				.getDeviceUuid();
		CompanyUserLoginReqData loginReqData = new CompanyUserLoginReqData();
		loginReqData.setFusername(sp.getString("phone",""));
		loginReqData.setFpassword(sp.getString("password",""));
		loginReqData.setDeviceId(deviceUuid.toString());
		new Model().companyUserLogin(getApplicationContext(), loginReqData, new OnLoadComBackListener() {
			private CompanyUserLoginResqData respdata;

			@Override
			public void onSuccess(Object msg) {
				// The response is parsed into CompanyUserLoginResqData; the "" + prefix below
				// writes the text "null" when token or fuserid is missing, rather than removing
				// the key.
				respdata = JSONObject.parseObject(msg.toString(), CompanyUserLoginResqData.class);
				//存储token
				sp.edit().putString("token", "" + respdata.getToken()).commit();
				//存储userid
				sp.edit().putString("fuserid", "" + respdata.getFuserid()).commit();

			}

			@Override
			public void onError(String msg) {
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("islogin");
                editor.remove("userId");
                // clear() empties the entire Config file on commit, so the saved phone, password
                // and token go along with islogin and userId.
                editor.clear();
                editor.commit();
                GlobalData.userId = "";
                Constant.indexPageToLogin = Constant.index;
                new LocalStorage(AppContext.context).clearUserInfo();
                Intent intent = new Intent();
                // NEW_TASK is required because startActivity is called on the Application, which
                // has no activity task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(
                        getApplicationContext(),
                        TwoLoginActivity.class);
                startActivity(intent);
			}
		});
	}

	//---------------------------------------------高德地图的定位开始--------------------------------------------
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * 实例化定位通知广播接收器
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
		}
	};
	/**
	 * Builds a single-shot, high-accuracy request that returns an address and may use a cached
	 * fix; setLocationProtocol is static, so the HTTP choice applies to every location client in
	 * the process.
	 */
	private AMapLocationClientOption getDefaultOption(){
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
		mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效
		mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。在仅设备模式下无效
		mOption.setInterval(2000);//设置定位间隔
		mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
		mOption.setOnceLocation(true);//可选，设置是否单次定位
		mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS
		mOption.setSensorEnable(false);//可选，设置是否使用传感器
		mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
		mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
		return mOption;
	}
	//---------------------------------------------高德地图的定位结束--------------------------------------------

	/**
	 * 查看大图
	 *
	 * @param context
	 * @param url
	 */

	public static void skipShowBigImage(Activity context, String url) {
		// A null or empty url shows a short toast and opens nothing.
		if (url == null || url.equals("")) {
			ToastUtil.showToast(context, "未发现图片",
					Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(context, ShowBigImage.class);
		// ShowBigImage reads the url from the "remotepath" extra; the new screen enters with
		// zoom_enter and the leaving one gets no animation (0).
		intent.putExtra("remotepath", url);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.zoom_enter, 0);

	}



	public static void ActivityStartIntent(Activity act, Class activityClass) {
		Intent intent = new Intent(act, activityClass);
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);

	}

	public static void ActivityStartIntentExtra(Activity act, Class activityClass,
	                                            Bundle bundle) {

		Intent intent = new Intent(act, activityClass);
		// The bundle is nested under the key "bundle", so the started activity must read it with
		// getBundleExtra("bundle"), not from its top-level extras.
		intent.putExtra("bundle", bundle);
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	public static void ActivityStartIntent(Intent intent, Activity act) {
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	/**
	 * Returns 0 when the package lookup fails; getVersionCode below does the same but catches any
	 * Exception.
	 */
	public static int getVersionInt(Context mContext) {
		int versionCode = 0;
		PackageManager pm = mContext.getPackageManager();
		try {
			versionCode = pm.getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 函数功能:获得应用版本的信息
	 *
	 * @param mContext 上下文
	 * @return int 版本号
	 */
	public static int getVersionCode(Context mContext) {
		int versionCode = 0;
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 函数功能:获得应用版本的信息
	 *
	 * @param mContext
	 * @return
	 */
	public static String getVersionName(Context mContext) {

		// Stays "" when the lookup fails.
		String versionName = "";
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public void makeDirs() {
		// Creates the base, attachment and cache directories only when missing; an existing
		// directory is left as it is.
		String basePath = ProjectUtils.getExternalStoragePath(this);
		File basePathFile = new File(basePath);
		if (!basePathFile.exists()) {
			basePathFile.mkdirs();
		}
		File attachmentFile = new File(
				ProjectUtils.getAttachmentExternalStoragePath(this));
		if (!attachmentFile.exists()) {
			attachmentFile.mkdirs();
		}
		File cacheFile = new File(
				ProjectUtils.getCacheExternalStoragePath(this));
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		// A .nomedia file keeps Android's media scanner from indexing cached files; its name is
		// joined to the cache path as a plain string, so that path's form decides whether it lands
		// inside the cache directory.
		File nomediaFile = new File(
				ProjectUtils.getCacheExternalStoragePath(this) + ".nomedia");
		if (!nomediaFile.exists()) {
			try {
				nomediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike getVersionName, a failed lookup is not swallowed: it is rethrown as a
	 * RuntimeException, which during onCreate stops application startup.
	 */
	public static String getVersionString(Context pContext) {
		try {
			PackageManager pm = pContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mPackageName, 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			if (DEBUG) {
				Log.d(TAG, "Could not retrieve package info" + e);
			}
			throw new RuntimeException(e);
		}
	}

	public boolean getIsFirstRun() {
		return mIsFirstRun;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connMgr.getActiveNetworkInfo();
		// True only when an active network exists and reports connected; no active network gives
		// false.
		if (ni != null && ni.isConnected()) {
			return true;
		}
		return false;
	}

	private boolean checkIfIsFirstRun() {
		// Android stores default SharedPreferences as <package>_preferences.xml under
		// shared_prefs, so for package a.b the file checked is a.b_preferences.xml; if it is
		// absent, this counts as a first run.
		File f = new File(getApplicationInfo().dataDir + "/shared_prefs/"
				+ mPackageName + "_preferences.xml");
		return !f.exists();
	}

	public void setCookie(String cookies) {
		Preferences.setCookie(mPrefs, cookies);
	}

	public String getCookie() {
		return Preferences.getCookie(mPrefs);
	}

	public void cleanCookie() {
		// Clears both the ApiClient's cookie and the copy saved in preferences, so the next start
		// does not restore it.
		ApiClient.cleanCookie();
		Preferences.setCookie(mPrefs, "");
	}

	public static AppContext getInstance() {
		return mInstance;
	}

	/**
	 * Prefers the telephony device id; when that is null it builds a UUID from the ANDROID_ID hash
	 * and the serial-number and SIM-serial hashes, then caches the result in the static imei
	 * field.
	 */
	public String getImei() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (imei == null) {
			imei = tm.getDeviceId();
			if (imei == null) {
				String serialnum = "";
				String tmSerial = "";
				String androidId = "";
				// 无法获取设备号时，用SIM序列号、ANDROID_ID和序列号构造设备标识
				tmSerial = "" + tm.getSimSerialNumber();
				androidId = "" + Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);

				try {
					Class<?> c = Class
							.forName("android.os.SystemProperties");
					Method get = c.getMethod("get", String.class, String.class);

					// SystemProperties is a hidden class reached by reflection; its static get
					// ignores the receiver and yields "unknown" when ro.serialno is unset, while
					// any reflection failure leaves serialnum as "".
					serialnum = "" + get.invoke(c, "ro.serialno", "unknown");
				} catch (Exception e) {
					Log.i(TAG, "cannot get mac address");
				}

				// The ANDROID_ID hash forms the high 64 bits; in the low 64 bits the serial hash
				// is shifted into the upper 32 and the SIM-serial hash is OR-ed in.
				UUID deviceUuid = new UUID(
						androidId.hashCode(),
						((long) serialnum.hashCode() << 32 | tmSerial.hashCode()));

				imei = deviceUuid.toString();
			}
			imei.toUpperCase();
			Log.i(TAG, "imei==" + imei);
		}
		return imei;
	}

	/**
	 * 检测Android系统版本是否不低于指定版本
	 */
	public static boolean isMethodsCompat(int VersionCode) {
		// For example, on an API 21 device isMethodsCompat(19) is true and isMethodsCompat(23) is
		// false.
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		return currentVersion >= VersionCode;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		AlarmManager mgr = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		// An ELAPSED_REALTIME trigger of 100 ms after boot has already passed, so the alarm fires
		// at once; the one-shot PendingIntent then opens ExceptionActivity after System.exit has
		// ended this process.
		mgr.set(AlarmManager.ELAPSED_REALTIME, 100, PendingIntent.getActivity(this, 0,
				new Intent(this, ExceptionActivity.class),
				PendingIntent.FLAG_ONE_SHOT));
		System.exit(2);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Before onCreate, so that the classes of the other dex files load there on Android 4.x.
		MultiDex.install(this);
	}


	@Override
	public void message(final String messageTask) {

		// Posting lets callers invoke this from any thread; the dialog is built and shown inside
		// the posted Runnable on the main thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							AppContext.this,R.style.MyDialogStyleToast);
					builder1.setMessage("您提出的问题系统已帮您匹配到了专家,是否立即前往聊天");
					builder1.setCancelable(false);
					builder1.setTitle("匹配成功");
					builder1.setPositiveButton("立即",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
								                    int which) {
									try {
										Intent intent = new Intent(AppContext.this,
												ChatActivity.class);
										// Started from the Application context, so it needs a task of its own.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra("chatType", 1);
										String userName = "11";
										String questionId = GlobalData._fquestionid;
										String userId = "222";
										intent.putExtra("userName", userName);
										intent.putExtra("questionId", questionId);
										intent.putExtra("userId", userId);
										startActivity(intent);
									} catch (Exception e) {
										Message msg = new Message();
										msg.what = 4;
										msg.obj = "对方账户已不存在";
										handler.sendMessage(msg);
									}
								}
							});

					builder1.setNegativeButton("稍后",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									Toast.makeText(AppContext.this, "记得去我的服务看看哦", Toast.LENGTH_LONG).show();
									dialog.dismiss();
								}
							});
					AlertDialog alertDialog = builder1.create();
					// As in exitLogin: the Application context has no activity window token.
					alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
					alertDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AppContext.this, "出错了", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void exitLogin() {

		// Also posts to the main-thread handler; the session is wiped before the dialog appears,
		// so the user is logged out even if the dialog is dismissed.
		handler.post(new Runnable() {

			@Override
			public void run() {
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("islogin");
                editor.remove("userId");
                editor.clear();
                editor.commit();
                GlobalData.userId = "";
                Constant.indexPageToLogin = Constant.index;
                new LocalStorage(AppContext.context).clearUserInfo();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        context,R.style.MyDialogStyleToast);
                builder1.setMessage("您的账号已经其他地方登陆");
                // Cancelable, so dismissing the dialog leaves the user logged out without opening
                // the login screen.
                builder1.setCancelable(true);
                builder1.setTitle("友情提示");
                builder1.setPositiveButton("前往登陆",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                GlobalData.userId = "";
                                Intent intent = new Intent(AppContext.this,
                                        TwoLoginActivity.class);
                                // setFlags replaces any existing flags with NEW_TASK, which the
                                // start needs because it goes through the application context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);


                            }
                        });
                AlertDialog alertDialog = builder1.create();
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                alertDialog.show();
            }
        });

	}

	/**
	 * Stores the user's nickname, name, avatar and id in GlobalData, commits userId to Config
	 * before the login call, then logs in to the chat server; success marks islogin and saves name
	 * and avatar to further preference stores. Uses the static sp, so onCreate must have run.
	 */
	public static void huanxinLogin(String name, final String hxPwd, String nickname, final String logoUrl, final String userId) {
		//将环信用户的头像地址和昵称
		GlobalData.nickName = nickname;
		GlobalData.userName = name;
		GlobalData.picUser = logoUrl;
		//将环信用户的Id
		GlobalData.userId = userId;
		// The same editor is reused inside onSuccess to write islogin.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userId", userId);
		editor.commit();
		//去登陆环信服务器
		final String userName = name;
		AndroidUtils.huanxinIsLogin();
		// 调用sdk登陆方法登陆聊天服务器
		EMClient.getInstance().login(userName, hxPwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				// 登陆成功，保存登录状态
				editor.putString("islogin", "true");
				editor.commit();
                AppSPUtils.setValueToPrefrences("name", userName);
                AppSPUtils.setValueToPrefrences("logoUrl", logoUrl);

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                        context);
				SharedPreferencesUtils.setUserID(preferences, userName);
				SharedPreferencesUtils.setUserURL(preferences, logoUrl);
				DemoDBManager.getInstance().closeDB();
				// 加载群组
				EMClient.getInstance().groupManager().loadAllGroups();
				// 加载会话
				EMClient.getInstance().chatManager().loadAllConversations();
				// A false result is only logged; the login still counts as successful.
				boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        currentUserNick.trim());
				if (!updatenick) {
					Log.e("TwoLoginActivity", "update current user nick fail");
				}

				DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

			}

			@Override
			public void onProgress(int progress, String status) {
				Log.e(TAG, "login: onProgress");
			}

			@Override
			public void onError(final int code, final String message) {
				// On error the groups, conversations and profile are still loaded as on success,
				// but islogin is not written and the name and avatar are not saved.
				Log.e(TAG, "login: onError: " + code);

					// 加载群组
					EMClient.getInstance().groupManager().loadAllGroups();
					// 加载会话
					EMClient.getInstance().chatManager().loadAllConversations();
					boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                            currentUserNick.trim());
					if (!updatenick) {
						Log.e("TwoLoginActivity", "update current user nick fail");
					}

					DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

			}
		});
	}


	public static void hideSoftKeyboard(Activity activity, InputMethodManager inputMethodManager){
		 Window window = activity.getWindow();
		// Skips the call when the window already asks for a hidden keyboard; otherwise it needs a
		// focused view, since the token comes from that view's window.
		if (window.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (activity.getCurrentFocus()!=null) {
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	 }

	/**
	 * 根据Pid获取当前进程的名字，一般就是当前app的包名
	 *
	 * @param pid 进程的id
	 * @return 返回进程的名字
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			// cmdline holds the process name followed by NUL bytes; trim removes them because it
			// strips every character up to the space, NUL included. Any failure, such as an
			// unreadable file, returns null.
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			// Runs whether readLine returned or threw, so the reader is closed either way; a close
			// failure is only printed.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

	public static boolean isWebchatAvaliable(Activity activity) {

		// Scans installed packages for com.tencent.mm through the static application context, so
		// it needs onCreate to have run.
		PackageManager manager = context.getPackageManager();
		List<PackageInfo> pinfo = manager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equals("com.tencent.mm"))
					return true;
			}
		}
		return false;

	}
	//根据pid获取进程名

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Walks the running processes and returns the name of the one whose pid matches, or null
		// when none does.
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pID) {
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
				// 忽略异常，继续查找下一个进程
			}
		}
		return processName;
	}
}
