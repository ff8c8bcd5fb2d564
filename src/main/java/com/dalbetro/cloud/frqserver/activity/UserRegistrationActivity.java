/*
 * Registration screen whose job field opens a bottom panel with two linked wheels: choosing a
 * department rebuilds the post wheel from mPostDatasMap. setUpData must run after the views are
 * bound, because it reads the department wheel's current item. Tapping the jobs row hides the
 * keyboard and slides the panel up. The remote-access and login callbacks are empty here.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.dalbetro.cloud.frqserver.wheel.widget.OnWheelChangedListener;
import com.dalbetro.cloud.frqserver.wheel.widget.WheelView;
import com.dalbetro.cloud.frqserver.wheel.widget.adapters.ArrayWheelAdapter;
import com.ellarel.android.framework.domain.RemoteAccessResult;
import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;

public class UserRegistrationActivity extends CommonActivty implements View.OnClickListener, RemoteAccessCallbackInterface, OnWheelChangedListener {
    private LinearLayout ll_jobs;
    private RelativeLayout department_select_mode;
    private WheelView id_department;
    private WheelView id_post;
    private TranslateAnimation _mHideAction;
    private TranslateAnimation _mShowAction;
    private Toolbar toolbar;
    private TextView tv_title;
    private SharedPreferences.Editor editor;
    private InputMethodManager imm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userregistration_activity);
        AppContext.getInstance().addActivity(this);
        // Keeps the soft keyboard hidden when the screen opens. imm is kept so the jobs row can
        // hide it again later.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //隐藏软键盘
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        tv_title= (TextView) findViewById(R.id.tv_title);
        ll_jobs= (LinearLayout) findViewById(R.id.ll_jobs);
        ll_jobs.setOnClickListener(this);
        department_select_mode= (RelativeLayout) findViewById(R.id.department_select_mode);
        id_department= (WheelView) findViewById(R.id.id_department);
        id_post= (WheelView) findViewById(R.id.id_post);
        // Only the department wheel has a listener, and post changes trigger nothing. Any
        // department change rebuilds the post list through onChanged.
        id_department.addChangingListener(this);

        initToolbar();
        initAnimation();
        setUpData();
    }

    private void setUpData() {
        // The department data must be filled first, because both the adapter and updatePosts index
        // into mDepartmentDatas.
        initDepartmentDatas();
        id_department.setViewAdapter(new ArrayWheelAdapter<String>(this, mDepartmentDatas));
        updatePosts();

    }

    /**
     * 根据当前的部门，更新职位WheelView的信息
     */
    private void updatePosts() {
        // The wheel position indexes mDepartmentDatas directly, so an empty department array would
        // make this lookup throw.
        int pCurrent = id_department.getCurrentItem(); //获取WheelView的position
        mDepartmentCurrentName = mDepartmentDatas[pCurrent];
        String[] posts = mPostDatasMap.get(mDepartmentCurrentName);

        // A department with no entry in the map gets one blank item, so the post wheel is never
        // empty.
        if (posts == null) {
            posts = new String[]{""};
        }

        id_post.setViewAdapter(new ArrayWheelAdapter<String>(this, posts));
        // Resets to the first post, because the old position may not exist in the new list. For
        // example, item 3 is out of range when the new department has only 2 posts.
        id_post.setCurrentItem(0);
    }

    private void initAnimation() {
        // The Y offset runs from 1f, one panel height below its place, to 0f, so the panel slides
        // up from the bottom over 500 ms.
        _mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        _mShowAction.setDuration(500);
        // This is the reverse move, from 0f down to 1f. No duration is set on it.
        _mHideAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
    }

    private void initToolbar() {
        tv_title.setText("用户注册");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserRegistrationActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view==ll_jobs){
           Toast.makeText(UserRegistrationActivity.this,"1", Toast.LENGTH_SHORT).show();
            // The keyboard is hidden before the panel slides in, so it does not cover the wheels.
            AppContext.hideSoftKeyboard(this, imm);
            department_select_mode.startAnimation(_mShowAction);
            department_select_mode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRemoteAccessResult(String url, RemoteAccessResult remoteAccessResult) {

    }

    @Override
    public void onRemoteAccessFile(String url, String fileId, String storagePath) {

    }

    @Override
    public void loginCallback(String userName, String password, String nickName, String imagePic, String fUserId) {

    }

    /**
     * oldValue and newValue are not used. updatePosts reads the department wheel's current item
     * itself.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the department wheel is listened to; the post wheel shows its posts.
        updatePosts();
    }
}
