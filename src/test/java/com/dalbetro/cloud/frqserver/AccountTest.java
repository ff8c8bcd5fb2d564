package com.dalbetro.cloud.frqserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.manager.CompanyManager;
import com.dalbetro.cloud.frqserver.newactivity.NewEmployeeReg;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.dalbetro.cloud.frqserver.ui.SplashActivity;
import com.ellarel.android.utils.DateUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Login, employee sign-up, forgotten and changed passwords, logout. */
@RunWith(TestServer.class)
public class AccountTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.server().reset();
        app = RuntimeEnvironment.getApplication();
        GlobalData.userId = "";
        Field last = DateUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void login() throws Exception {
        assertEquals(MainTwoActivity.class.getName(), logIn("13800000001", "123456").getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SharedPreferences config = config();
        assertEquals("tk13800000001", config.getString("token", ""));
        assertEquals("1", config.getString("fuserid", ""));
        assertEquals("13800000001", config.getString("phone", ""));
        assertEquals("123456", config.getString("password", ""));
        assertEquals(app.getSharedPreferences("device_id.xml", 0).getString("deviceId", "-"), config.getString("deviceUuid", ""));
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
        Map<String, Object> user = user("13800000001");
        assertFalse(((String) user.get("registId")).isEmpty());

        // The next start logs in again by itself with what was stored.
        user.put("token", "tkRenewed");
        app.getSharedPreferences("ccc", 0).edit().putInt("guidePageVer", 1).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.waitFor(() -> "tkRenewed".equals(config.getString("token", "")));
    }

    @Test
    public void employeeSignUp() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).create(); // the start reads companyData.xml
        TestApp.waitFor(() -> !CompanyManager.getInstance().listcomany.isEmpty());
        TwoLoginActivity login = Robolectric.buildActivity(TwoLoginActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        login.findViewById(R.id.tv_registered).performClick();
        ActivityController<NewEmployeeReg> screen = Robolectric.buildActivity(NewEmployeeReg.class, next()).setup();
        NewEmployeeReg reg = screen.get();
        reg.findViewById(R.id.rl_shen).performClick();
        pick(2, 1, 1);
        assertEquals("广东省-深圳市-南山区", text(reg, R.id.tv_shen));
        reg.findViewById(R.id.rl_yuan).performClick();
        TestApp.waitFor(() -> views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0).getAdapter().getCount() == 3);
        pick(1);
        assertEquals("软件园", text(reg, R.id.tv_yun));
        reg.findViewById(R.id.rl_company).performClick();
        pick(1, 1);
        assertEquals("财务部-出纳", text(reg, R.id.address_name));
        AutoCompleteTextView company = reg.findViewById(R.id.company_edit);
        screen.windowFocusChanged(true); // back from the pickers
        company.requestFocus();
        company.setText("星河科技");
        TestApp.waitFor(() -> company.getAdapter().getCount() == 1); // the suggestions filtered
        company.showDropDown();
        views(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class).get(0).performItemClick(null, 0, 0);
        assertEquals("星河科技有限公司", company.getText().toString());

        type(reg, R.id.phone_edit, "13900000099");
        reg.findViewById(R.id.get_code).performClick();
        waitToast("发送成功");
        assertFalse(reg.findViewById(R.id.get_code).isEnabled());
        type(reg, R.id.code_edit, TestServer.server().smsCode("13900000099"));
        type(reg, R.id.name_edit, "赵六");
        type(reg, R.id.password_edit, "abc123");
        type(reg, R.id.verify_pw_edit, "abc123");
        ((CheckBox) reg.findViewById(R.id.checkImage)).setChecked(true);
        reg.findViewById(R.id.commit_check).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("注册成功，贵企业已开通平台服务，请登录使用", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(reg.isFinishing());

        Map<String, Object> user = user("13900000099");
        assertEquals("星河科技有限公司|财务部|出纳|软件园|广东省-深圳市-南山区|赵六", user.get("fcompanyName") + "|" + user.get("fdept") + "|"
                + user.get("fposition") + "|" + user.get("farea") + "|" + user.get("fcomcity") + "|" + user.get("fname"));
        assertEquals(MainTwoActivity.class.getName(), logIn("13900000099", "abc123").getComponent().getClassName());
    }

    /** Logs in on the login screen; the screen it opens next (null when it stays). */
    private Intent logIn(String phone, String password) throws Exception {
        TwoLoginActivity login = Robolectric.buildActivity(TwoLoginActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > 0);
        return next();
    }

    private SharedPreferences config() {
        return app.getSharedPreferences("Config", Context.MODE_PRIVATE);
    }

    private static Map<String, Object> user(String phone) {
        return TestServer.server().find("users", "fusername", phone);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) throws Exception {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Chooses these rows in the open options picker's lists and confirms. */
    private static void pick(int... rows) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<ListView> lists = views(root, ListView.class);
        for (int i = 0; i < rows.length; i++) {
            lists.get(i).performItemClick(null, rows[i], rows[i]);
        }
        for (TextView t : views(root, TextView.class)) {
            if (t.getText().toString().equals("确定")) t.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }
}
