/*
 * A base activity that keeps GlobalData._currentActivity pointing at whichever activity was
 * created or resumed last. It also notices when the app comes back from the background. onStop
 * clears isActive only when no process named after the package is in the foreground. The next
 * onResume sees the cleared flag, sets it again and calls autoLoginUrl. autoLoginUrl picks a login
 * mode from the "Config" preferences. The remote-access callbacks have empty bodies here.
 */
package com.dalbetro.cloud.frqserver.ui.component;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.ellarel.android.framework.RemoteAccess;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ZActivity extends Activity implements RemoteAccessCallbackInterface{
		/**
		 * Starts true, so the first onResume after creation does not call autoLoginUrl; only
		 * onStop can clear it.
		 */
		private boolean isActive = true;
		public String _nameActivity = "";
		public boolean _bFragmentActivity = false;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// onResume repeats this assignment, so going back to an earlier activity points
				// GlobalData at it again.
				GlobalData._currentActivity = this;
		}

		@Override
		protected void onStop() {
				super.onStop();

				// When one of this app's activities replaces another, the package normally stays
				// foreground and the flag is kept; leaving the app clears it.
				if (!isAppOnForeground()) {
						isActive = false;
				}
		}

		@Override
		protected void onResume() {
				super.onResume();
				GlobalData._currentActivity = this;
				if (!isActive) {
						// app 从后台唤醒，进入前台
						isActive = true;
						autoLoginUrl();
				}
		}

		@Override
		protected void onPause() {
				super.onPause();
		}
		
	
		@Override
		public void onRemoteAccessResult(String url, RemoteAccessResult remoteAccessResult) {
		
		}

		@Override
		public void onRemoteAccessFile(String url, String fileId,
				String storagePath) {

		}

		@Override
		public void loginCallback(String userName, String password, String nickName,
				String imagePic, String fUserId) {

		}

		/**
		 * 程序是否在前台运行
		 */
		public boolean isAppOnForeground() {
				// Returns a list of application processes that are running on the
				// device
				ActivityManager activityManager = (ActivityManager) getApplicationContext()
						.getSystemService(Context.ACTIVITY_SERVICE);
				String packageName = getApplicationContext().getPackageName();

				List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
				// A null process list counts as background, so onStop then clears isActive.
				if (appProcesses == null)
						return false;

				// The process name must equal the package name exactly, so a process of this app
				// with any other name never counts as foreground.
				for (RunningAppProcessInfo appProcess : appProcesses) {
						// The name of the process that this object is associated
						// with.
						if (appProcess.processName.equals(packageName)
								&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
								return true;
						}
				}
				return false;
		}

		public void autoLoginUrl() {
				SharedPreferences sharedPreferences = getSharedPreferences("Config",
						Context.MODE_PRIVATE);

				String password = sharedPreferences.getString("password", "");
				Boolean isDeviceLogin = sharedPreferences.getBoolean("isDeviceLogin", false);
				RemoteAccess _remoteAccess = new RemoteAccess(
						ZActivity.this);
				// A stored password takes priority: whenever it is non-empty, isDeviceLogin is
				// ignored and the device token and buyer id are not read.
				if (!password.equals("")) {
						// 账号密码登录
						List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("phone", sharedPreferences
								.getString("phone", "")));
						params.add(new BasicNameValuePair("loginPass", sharedPreferences
								.getString("password", "")));

						String mac = sharedPreferences.getString("mac", "");
						// The list gets a mac entry only when the stored mac is non-empty.
						if (!mac.equals("")) {
								params.add(new BasicNameValuePair("mac", mac));
						}

				} else if (isDeviceLogin) {
						// 设备识别自动登录
						String deviceTokenString = sharedPreferences.getString("deviceToken", "");
						String deviceBuyerId = sharedPreferences.getString("deviceBuyerId", "");
						// Device login needs a stored buyer id; if it is empty, nothing is built
						// even when isDeviceLogin is true. The token itself is not checked and may
						// be empty.
						if (!deviceBuyerId.equals("")) {
								List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
								params.add(new BasicNameValuePair("mac", deviceTokenString));
								params.add(new BasicNameValuePair("id", deviceBuyerId));
								
						}
				}
		}
	
}
