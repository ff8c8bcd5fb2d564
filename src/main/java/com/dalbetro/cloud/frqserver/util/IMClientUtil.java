/*
 * Sends logins and messages to the IM server through MobileIMSDK's UDP layer. initForLogin must
 * run first, because it creates the progress helper and the static result observer. doLogin checks
 * the network, points the static ConfigEntity at Constant.socketUrl on port 10066, and passes
 * "userId|ftype" to doLoginImpl. doLoginImpl starts a 6 s timeout, registers the observer with the
 * IM event listener, and sends the login asynchronously. The observer's result or a send failure
 * stops the timer; a timeout retries doLogin. doSendMessage is static and works without any of
 * this.
 */
package com.dalbetro.cloud.frqserver.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.IMClientManager;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;

import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.android.core.LocalUDPSocketProvider;

public class IMClientUtil {
	private Context context;
	/**
	 * The same "Config" file the other classes use; here it is read only for ftype.
	 */
	SharedPreferences sharedPreferences;

	// 登录进度显示对话框
	private OnLoginProgress onLoginProgress = null;

	// 登录结果观察者
	public static Observer onLoginSucessObserver = null;

	public IMClientUtil(Context context) {
		this.context = context;
		sharedPreferences = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);

	}

	public void initForLogin() {
		// doLogin and doLoginImpl both call onLoginProgress, which is null until this line runs.
		onLoginProgress = new OnLoginProgress(context);

		// 初始化用户登录结果观察者
		onLoginSucessObserver = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				// 停止登录等待进度动画
				onLoginProgress.showProgressing(false);

				// 拿到进度界面传进来的　登录结果参数
				int code = (Integer) data;
				if (code != 0) {
					Toast
							.makeText(context.getApplicationContext(),
									"数据发送失败。错误码是：" + code + "！",
									Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * 执行登录信息发送的Function.
	 * 
	 * @param userId
	 *            本次登录要使用的用户id（即要登录到IM服务器上的用户身份id）
	 */
	public void doLogin(String userId) {
		if (CheckNetworkState()) {
			String serverIP = Constant.socketUrl;
			String serverPort = "10066";
			// The port is a fixed constant, so in practice this check only rejects a blank
			// Constant.socketUrl.
			if (serverIP.trim().length() > 0 && serverPort.trim().length() > 0) {
				LocalUDPSocketProvider.getInstance().closeLocalUDPSocket();
				// ConfigEntity fields are static, so this address applies to every later send in
				// the process.
				ConfigEntity.serverIP = serverIP.trim();
				try {
					ConfigEntity.serverUDPPort = Integer.parseInt(serverPort
							.trim());
				} catch (Exception e) {
					Toast.makeText(context.getApplicationContext(),
							"请输入合法的端口号！", Toast.LENGTH_SHORT).show();
					return;
				}
				String ftype = sharedPreferences.getString("ftype", "");
				// A null or empty userId makes the method return without sending. For example,
				// userId "42" with ftype "2" sends "42|2", and an unset ftype sends "42|".
				if (userId != null && !userId.equals("")) {
					doLoginImpl(userId + "|" + ftype);
				}
			} else {
				Toast.makeText(context.getApplicationContext(),
						"请确保服务端地址和端口号都不为空！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 执行登录信息发送的Function.
	 * 
	 * @param userIdAndType
	 *            用户id与类型，以"|"分隔
	 */
	public void doLoginImpl(String userIdAndType) {
		// 显示登录loading
		onLoginProgress.showProgressing(true);

		// 监听来自异步线程中回来的登录结果
		IMClientManager.getInstance(context).getBaseEventListener()
				.setLoginOkForLaunchObserver(onLoginSucessObserver);

		// 开始发送登录信息（将自已的登录id提交至IM服务器）
		new LocalUDPDataSender.SendLoginDataAsync(this.context,
				userIdAndType, "10066") {
			@Override
			protected void fireAfterSendLogin(int code) {
				// This code only reports whether the login packet was sent. On success the timer
				// keeps running until the observer gets the server's answer or 6 s pass; on
				// failure it stops at once.
				if (code == 0) {
					Toast.makeText(context.getApplicationContext(),
							"数据发送成功！", Toast.LENGTH_SHORT).show();
					Log.d(MainTwoActivity.class.getSimpleName(), "登陆/连接信息已成功发出！");
				} else {
					Toast.makeText(context.getApplicationContext(),
							"数据发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT)
							.show();
					// 停止登录等待进度动画
					onLoginProgress.showProgressing(false);
				}
			}
		}.execute();
	}

	/**
	 * 检查网络是否正常可用.
	 */
	public boolean CheckNetworkState() {
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, which counts as unavailable, so
		// doLogin then does nothing.
		if (manager.getActiveNetworkInfo() != null) {
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	/**
	 * Needs no IMClientUtil instance or initForLogin; a failed send only shows a toast, and
	 * nothing retries.
	 */
	public static void doSendMessage(Context c, String message, String userId) {
		// 开始发送消息（将消息传给指定的用户id）
		new LocalUDPDataSender.SendCommonDataAsync(c.getApplicationContext(),
				message, userId) {
			@Override
			protected void onPostExecute(Integer code) {
				if (code == 0) {
					Log.d(MainTwoActivity.class.getSimpleName(), "2数据已成功发出！");
				} else {
					Toast.makeText(context.getApplicationContext(),
							"数据发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.execute();
	}

	/**
	 * 发送处理进度提示动画类。
	 * <p>
	 * 本类中实现了当登录发送后的一定时间内检查登录是否成功的定时器， 如果超过指定时间仍未成功，则提示超时并重新登录。
	 */
	private class OnLoginProgress {
		/**
		 * Delay in milliseconds between showing progress and calling onTimeout.
		 */
		private static final int RETRY_DELAY = 6000;

		private ProgressDialog progressDialogForPairing = null;
		private Handler handler = null;
		private Runnable runnable = null;
		private Observer retryObsrver = null;

		private Context parentActivity = null;

		public OnLoginProgress(Context parent) {
			this.parentActivity = parent;
			this.init();
		}

		// 初始化并配置需要的资源
		private void init() {
			// 创建一个进度对话框
			this.progressDialogForPairing = new ProgressDialog(parentActivity);
			// 配置进度对话框中的滚动进度条的样式为转动着的样式
			this.progressDialogForPairing
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置对话框的标题、内容、是否允许用户在点击对话框以外的位置不取消对话框
			this.progressDialogForPairing.setTitle("登陆中");
			this.progressDialogForPairing
					.setMessage("正在登陆中，请稍候。。。");
			this.progressDialogForPairing.setCanceledOnTouchOutside(false);

			// 本handler用于登录超时计时
			this.handler = new Handler();

			// 登录超时后的处理（提示并重新登录）
			this.runnable = new Runnable() {
				public void run() {
					onTimeout();
				}
			};
		}

		// 登录超时时的处理方法
		private void onTimeout() {
			// 给出提示信息，并重新登录
			Toast.makeText(
					IMClientUtil.this.context.getApplicationContext(),
					"服务器连接超时", Toast.LENGTH_SHORT).show();
			// Uses GlobalData.userId, not the id from the first call. doLogin shows progress again
			// and restarts the timer, so a retry follows every 6 s until a result stops it, the
			// network check fails or the id is empty.
			doLogin(GlobalData.userId);
		}

		// 显示或关闭进度动画。
		public void showProgressing(boolean createOrDestroy) {
			if (createOrDestroy) {
				// 显示进度并启动超时计时器
				this.showLoginProgressGUI(true);
				// Removing the pending timeout first means a repeated login leaves only one
				// scheduled instead of two.
				this.handler.removeCallbacks(runnable);
				this.handler.postDelayed(runnable, RETRY_DELAY);
			} else {
				// 移除计时器
				this.handler.removeCallbacks(runnable);
				// 销毁动态提示
				this.showLoginProgressGUI(false);
			}
		}

		private void showLoginProgressGUI(boolean show) {
		}
	}

}
