/*
 * Base for the screens in this package: onCreate makes a progress dialog, records the instance and
 * TAG, fetches the AppContext singleton and opens the static "settings" preferences. Subclasses
 * use the dialog, toast and logout helpers, which rely on that setup, so they must call
 * super.onCreate before using them.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.dialog.ToastDialog;
import com.dalbetro.cloud.frqserver.util.Preferences;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.talvevio.common.utils.AppManager;

/**
 * app 基类
 *
 */
public class BaseActivity extends FragmentActivity {

	public static SharedPreferences settings;

    protected String TAG;

    /**
     * TAG is filled lazily with the runtime subclass's simple name, so each screen logs under its
     * own name unless it sets TAG itself.
     */
    public String getTAG() {
        if (TAG == null) {
            TAG = getClass().getSimpleName();
        }
        return TAG;
    }

    private ToastDialog mToastDialog;


    protected BaseActivity mBaseActivity;

    protected ProgressDialog progressDialog;

    protected AppContext appContext;

    // 记录是否正在访问网络
    protected Boolean isHttping = false;



    protected Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // showProgressDialog calls methods on this dialog unguarded, so that helper needs this
        // assignment to have run.
        progressDialog=new ProgressDialog(this);
        mBaseActivity = this;

        getTAG();
        Log.e(TAG, "onCreate");


        appContext = AppContext.getInstance();

        // 获取系统配置
        if (settings == null) {
            settings = getSharedPreferences("settings", MODE_PRIVATE);
            if (settings.contains("localUserInfo")) {
            }
        }

    }



    /**
     * @return 返回一个ToastDialog，提示框
     */
    public ToastDialog getToastDialog() {
        // One ToastDialog per activity, made on first request and returned on later calls.
        if (mToastDialog != null)
            return mToastDialog;
        else {
            mToastDialog = new ToastDialog(this);
            return mToastDialog;
        }
    }


     // 网络访问失败后，可以点击进行重新操作

    public void onLoadingRetry() {

    };



    /**
     * 退出登陆
     *
     * @param rememberPassword
     *            为 false 时关闭自动登录
     */

    protected void logout(boolean rememberPassword) {

        // 是否退出后自动登录
        if (!rememberPassword) {
            // A false rememberPassword only clears the auto-login choice; either way every
            // activity tracked by AppManager is finished and the login screen opens.
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(this);
            Preferences.setAutoLoginChoice(false);
        }
        AppManager.getAppManager().finishAllActivity();
        final Intent intent = new Intent(this, TwoLoginActivity.class);
        this.startActivity(intent);
    }

    protected void showProgressDialog(String message, boolean cancelable) {
        // A call while the dialog is already showing is ignored, so its message and cancel
        // settings stay as they were.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            // The same flag controls back-button cancelling and cancelling by a touch outside the
            // dialog.
            progressDialog.setCanceledOnTouchOutside(cancelable);
            progressDialog.show();
        }
    }

    protected void dimissProDialog() {
        // Only a null dialog is guarded; dismissing one that is not showing has no effect.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    protected void showCenterToast(String str) {

        // Null text shows no toast.
        if (null != str) {
            Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        }

    }

}
