/*
 * Drives the account screens under Robolectric against TestServer's fake backend. It then checks
 * what each flow leaves in the config preferences, GlobalData, the chat client, JPush and the
 * server's user records. Each test starts from a reset server, an empty GlobalData.userId, a fixed
 * ANDROID_ID and a fresh noDoubleTap call, so the tests do not depend on their order. Screens are
 * chained the way the app opens them: a click queues an intent, next() takes it, and the following
 * activity is built from that intent. logIn and pick are shared steps, and pick is static with
 * package access.
 */
package com.dalbetro.cloud.frqserver;

import static com.dalbetro.cloud.frqserver.TestApp.config;
import static com.dalbetro.cloud.frqserver.TestApp.confirm;
import static com.dalbetro.cloud.frqserver.TestApp.mineTab;
import static com.dalbetro.cloud.frqserver.TestApp.next;
import static com.dalbetro.cloud.frqserver.TestApp.noDoubleTap;
import static com.dalbetro.cloud.frqserver.TestApp.tapText;
import static com.dalbetro.cloud.frqserver.TestApp.text;
import static com.dalbetro.cloud.frqserver.TestApp.type;
import static com.dalbetro.cloud.frqserver.TestApp.user;
import static com.dalbetro.cloud.frqserver.TestApp.views;
import static com.dalbetro.cloud.frqserver.TestApp.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.activity.ChangPsActivity;
import com.dalbetro.cloud.frqserver.activity.ForgotPasswordActivity;
import com.dalbetro.cloud.frqserver.activity.SettingActivity;
import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.manager.CompanyManager;
import com.dalbetro.cloud.frqserver.newactivity.NewEmployeeReg;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.dalbetro.cloud.frqserver.ui.SplashActivity;
import com.ellarel.android.framework.LocalStorage;
import com.hyphenate.chat.EMClient;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Login, employee sign-up, forgotten and changed passwords, logout. */
@RunWith(TestServer.class)
public class AccountTest {
    /**
     * The Robolectric application, taken again in every setUp. It reaches the content resolver and
     * preferences, and shadowOf(app) reads the activities that clicks started.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before anything else, so each test sees the server data it starts from and not what
        // an earlier test changed.
        TestServer.server().reset();
        app = RuntimeEnvironment.getApplication();
        // A static field outlives a test, so a user signed in by one test would otherwise still
        // count as signed in for the next.
        GlobalData.userId = "";
        // Set before any activity is built, so code that reads ANDROID_ID during startup already
        // sees a value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c41d07b3e68"); // as a device has
        // Also called between two clicks on the same code button in signUpChecks and
        // passwordChecks; here it puts every test in the same starting state.
        noDoubleTap();
    }

    @Test
    public void login() throws Exception {
        // logIn returns the intent the click started, so a failed login returns null and this line
        // throws instead of comparing.
        assertEquals(MainTwoActivity.class.getName(), logIn("13800000001", "123456").getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SharedPreferences config = config();
        // The fake server's token is "tk" followed by the phone, so a match shows the login reply
        // itself was stored, not a leftover value.
        assertEquals("tk13800000001", config.getString("token", ""));
        assertEquals("1", config.getString("fuserid", ""));
        assertEquals("13800000001", config.getString("phone", ""));
        assertEquals("123456", config.getString("password", ""));
        // The default "-" makes the check fail if device_id.xml has no deviceId, rather than
        // passing because both sides are empty.
        assertEquals(app.getSharedPreferences("device_id.xml", 0).getString("deviceId", "-"), config.getString("deviceUuid", ""));
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
        Map<String, Object> user = user("13800000001");
        // Binding the push id happens after the login screen has finished, so the test polls until
        // the server's registId equals JPush's registration id.
        TestApp.waitFor(() -> JPushInterface.getRegistrationID(app).equals(user.get("registId"))); // push bound
    }

    @Test
    public void loginChecks() throws Exception {
        // The checks follow the screen's own order: an empty phone is reported before an empty
        // password, and neither reaches the server, so the latest toast is read at once.
        TwoLoginActivity login = Robolectric.buildActivity(TwoLoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000001");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // With a wrong password nothing is started, so logIn returns null. The empty token below
        // shows the failed reply stored nothing.
        assertNull(logIn("13800000001", "000000"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", config().getString("token", ""));
    }

    @Test
    public void employeeSignUp() throws Exception {
        // create() alone is enough to start reading the company data; the pickers below list what
        // CompanyManager holds, so the test waits until listcomany is filled.
        Robolectric.buildActivity(SplashActivity.class).create(); // the start reads companyData.xml
        TestApp.waitFor(() -> !CompanyManager.getInstance().listcomany.isEmpty());
        TwoLoginActivity login = Robolectric.buildActivity(TwoLoginActivity.class).setup().get();
        // Cleared before the click, so next(NewEmployeeReg.class) takes the intent from this click
        // and not one queued by an earlier build.
        shadowOf(app).clearNextStartedActivities();
        login.findViewById(R.id.tv_registered).performClick();
        NewEmployeeReg reg = Robolectric.buildActivity(NewEmployeeReg.class, next(NewEmployeeReg.class)).setup().get();
        reg.findViewById(R.id.rl_shen).performClick();
        // Each number is a row index in one picker list, in order: the third row of the first list
        // and the second row of the second and third lists give the text checked below.
        pick(2, 1, 1);
        assertEquals("广东省-深圳市-南山区", text(reg, R.id.tv_shen));
        reg.findViewById(R.id.rl_yuan).performClick();
        // The park list arrives asynchronously, so the test waits until the dialog's first
        // ListView holds its three rows before picking.
        TestApp.waitFor(() -> views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0).getAdapter().getCount() == 3);
        pick(1);
        assertEquals("软件园", text(reg, R.id.tv_yun));
        reg.findViewById(R.id.rl_company).performClick();
        pick(1, 1);
        assertEquals("财务部-出纳", text(reg, R.id.address_name));
        AutoCompleteTextView company = reg.findViewById(R.id.company_edit);
        company.setText("星河科技");
        // setText starts the adapter's filter, which finishes later; one remaining suggestion
        // means only the full company name matched.
        TestApp.waitFor(() -> company.getAdapter().getCount() == 1); // the suggestions filtered
        company.showDropDown(); // (a typing user's list; set text does not open it here)
        // Clicking position 0 of the popup's list replaces the typed part with the suggestion's
        // full text.
        views(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class).get(0).performItemClick(null, 0, 0);
        assertEquals("星河科技有限公司", company.getText().toString());

        type(reg, R.id.phone_edit, "13900000099");
        reg.findViewById(R.id.get_code).performClick();
        waitToast("发送成功");
        // The button stays disabled after a code is sent, so a second request cannot be made at
        // once.
        assertFalse(reg.findViewById(R.id.get_code).isEnabled());
        // The code is read from the server's record for this phone, so the commit passes the
        // server's code check.
        type(reg, R.id.code_edit, TestServer.server().smsCode("13900000099"));
        type(reg, R.id.name_edit, "赵六");
        type(reg, R.id.password_edit, "abc123");
        type(reg, R.id.verify_pw_edit, "abc123");
        ((CheckBox) reg.findViewById(R.id.checkImage)).setChecked(true);
        reg.findViewById(R.id.commit_check).performClick();
        // The confirmation dialog must be accepted before the screen finishes.
        confirm("注册成功，贵企业已开通平台服务，请登录使用");
        assertTrue(reg.isFinishing());

        Map<String, Object> user = user("13900000099");
        // Joining six fields with "|" lets one assertion show every saved field when any of them
        // is wrong.
        assertEquals("星河科技有限公司|财务部|出纳|软件园|广东省-深圳市-南山区|赵六", user.get("fcompanyName") + "|" + user.get("fdept") + "|"
                + user.get("fposition") + "|" + user.get("farea") + "|" + user.get("fcomcity") + "|" + user.get("fname"));
        // Logging in with the new password proves the server stored it for the new phone.
        assertEquals(MainTwoActivity.class.getName(), logIn("13900000099", "abc123").getComponent().getClassName());
    }

    @Test
    public void signUpChecks() throws Exception {
        // Built without an intent; none of these checks needs data from the login screen.
        NewEmployeeReg reg = Robolectric.buildActivity(NewEmployeeReg.class).setup().get();
        // Ten digits fail the local number check, so no request is made and the toast can be read
        // at once. The registered number below needs waitToast because that answer comes from the
        // server.
        type(reg, R.id.phone_edit, "1390000009");
        reg.findViewById(R.id.get_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        noDoubleTap();
        type(reg, R.id.phone_edit, "13800000001");
        reg.findViewById(R.id.get_code).performClick();
        waitToast("该手机号已注册");
        // The phone is emptied so that, after the department is picked, the next commit reports
        // the empty phone.
        type(reg, R.id.phone_edit, "");

        reg.findViewById(R.id.commit_check).performClick();
        assertEquals("公司名称不能为空", ShadowToast.getTextOfLatestToast());
        // Each step holds a view id as text (or "0" for the department picker), the text to type
        // and the toast expected. Each step fixes what the previous toast reported, so the order
        // follows the screen's checks. For example, the short company name passes the empty check
        // and is reported only at the full-name check, which the last step fixes.
        String[][] steps = {{"" + R.id.company_edit, "星河", "请选择部门与岗位"}, {"0", "", "手机号码不能为空"},
                {"" + R.id.phone_edit, "13900000099", "验证码不能为空"}, {"" + R.id.code_edit, "123456", "密码不能为空"},
                {"" + R.id.password_edit, "12345", "密码长度最低为6位"}, {"" + R.id.password_edit, "abc123", "确认密码不能为空"},
                {"" + R.id.verify_pw_edit, "abc124", "两次密码不一致"}, {"" + R.id.verify_pw_edit, "abc123", "请输入完整的公司名称"},
                {"" + R.id.company_edit, "明月咨询有限公司", "请同意用户协议"}};
        for (String[] step : steps) {
            // "0" is not a view id, so it marks the step that opens the department picker and
            // picks its first rows.
            if (step[0].equals("0")) {
                reg.findViewById(R.id.rl_company).performClick();
                pick(0, 0);
            } else {
                type(reg, Integer.parseInt(step[0]), step[1]);
            }
            reg.findViewById(R.id.commit_check).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        ((CheckBox) reg.findViewById(R.id.checkImage)).setChecked(true);
        reg.findViewById(R.id.commit_check).performClick(); // a company the platform does not know
        // The unknown-company answer comes from the server as a dialog rather than a toast, so the
        // test waits for an AlertDialog to become the latest dialog.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) call.findViewById(android.R.id.message)).getText().toString().contains("请联系客服400-800-1234（工作时间：9:00-18:00）"));
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 再试一次
        // The dismissal runs on the main looper, so the looper is idled before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(call.isShowing());
        // 联系客服, the call permission refused once: asked for again (on home, under this screen).
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        // The same commit brings a new dialog, and the wait requires it to differ from the one
        // just dismissed.
        reg.findViewById(R.id.commit_check).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != call && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's negative button is handed to PagesTest.asksAgain together with home, which
        // is open beneath this screen.
        PagesTest.asksAgain(home, again.getButton(DialogInterface.BUTTON_NEGATIVE)::performClick);
        // With a known company the request goes on to the code check, where "123456" typed earlier
        // is rejected, so no user is created.
        type(reg, R.id.company_edit, "星河科技有限公司");
        reg.findViewById(R.id.commit_check).performClick();
        waitToast("验证码错误");
        assertNull(user("13900000099"));
    }

    @Test
    public void forgotPassword() throws Exception {
        TwoLoginActivity login = Robolectric.buildActivity(TwoLoginActivity.class).setup().get();
        // Cleared before the click, so next() below takes this click's intent.
        shadowOf(app).clearNextStartedActivities();
        login.findViewById(R.id.tv_Forgotpassword).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next(ForgotPasswordActivity.class)).setup().get();
        type(forgot, R.id.et_phone, "13800000002");
        forgot.findViewById(R.id.tv_code).performClick();
        waitToast("发送验证码成功");
        assertFalse(forgot.findViewById(R.id.tv_code).isEnabled()); // counting down
        // The code is read from the server's record for this phone.
        type(forgot, R.id.et_yzm, TestServer.server().smsCode("13800000002"));
        type(forgot, R.id.et_password, "654987");
        type(forgot, R.id.et_newpassword, "654987");
        forgot.findViewById(R.id.btn_login).performClick();
        waitToast("修改成功");
        // After a successful reset the screen returns to login; next() takes that intent.
        next(TwoLoginActivity.class);
        assertTrue(forgot.isFinishing());
        // The old password now fails and the new one logs in, showing the server replaced it.
        assertNull(logIn("13800000002", "123456"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainTwoActivity.class.getName(), logIn("13800000002", "654987").getComponent().getClassName());
    }

    @Test
    public void changePassword() throws Exception {
        TestApp.signIn("13800000001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_changps).performClick();
        ChangPsActivity change = Robolectric.buildActivity(ChangPsActivity.class, next(ChangPsActivity.class)).setup().get();
        // "123456" is the password the server holds for this user, so the old-password check
        // passes.
        type(change, R.id.et_oldps, "123456");
        type(change, R.id.et_newps, "abc789");
        type(change, R.id.et_sureps, "abc789");
        change.findViewById(R.id.btn_sure).performClick();
        waitToast("修改成功");
        // A successful change signs the user out: the screen returns to login, and the user id is
        // cleared from GlobalData and the config preferences.
        next(TwoLoginActivity.class);
        assertEquals("", GlobalData.userId);
        assertFalse(config().contains("userId"));
        assertEquals("abc789", user("13800000001").get("fpassword"));
    }

    @Test
    public void logout() throws Exception {
        TestApp.signIn("13800000001");
        new LocalStorage(app).saveUserInfo("13800000001", "123456");
        // A non-empty registId on the server lets the wait at the end show that logout cleared it.
        user("13800000001").put("registId", JPushInterface.getRegistrationID(app));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_unlogin).performClick();
        confirm("是否退出登录？");
        // Logout empties the whole config file, not only the token.
        assertTrue(config().getAll().isEmpty());
        assertEquals("", GlobalData.userId);
        assertNull(new LocalStorage(app).getUserInfo());
        next(TwoLoginActivity.class);
        assertTrue(settings.isFinishing());
        TestApp.waitFor(() -> "".equals(user("13800000001").get("registId")));

        // The next start does not log in: home's Mine tab offers to log in.
        app.getSharedPreferences("ccc", 0).edit().putInt("guidePageVer", 1).commit();
        // setup() runs the whole start, and idling the main looper lets the work it posted run
        // before the Mine tab is read.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        mineTab("登陆注册"); // its replies asked for after the start's
        // The start did not obtain a new token after logout.
        assertEquals("", config().getString("token", ""));
    }

    @Test
    public void passwordChecks() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.et_phone, "1380000000");
        forgot.findViewById(R.id.tv_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A null code shows the ten-digit number never reached the server.
        assertNull(TestServer.server().smsCode("1380000000"));
        noDoubleTap();
        type(forgot, R.id.et_phone, "13900000000");
        forgot.findViewById(R.id.tv_code).performClick();
        // The unregistered-number answer comes from the server, hence waitToast.
        waitToast("该手机号未注册");
        // Each row holds the phone, the new password, the confirmation and the toast expected.
        // Every row sets all three fields, so it does not depend on the row before. The code field
        // is still empty, and these toasts show that the checks come before any code check.
        String[][] resets = {{"1380000000", "123456", "123456", "请输入正确的手机号码"}, {"13800000002", "12345", "12345", "密码长度最低为6位"},
                {"13800000002", "123456", "123457", "两次密码不相同,请重新输入"}};
        for (String[] r : resets) {
            type(forgot, R.id.et_phone, r[0]);
            type(forgot, R.id.et_password, r[1]);
            type(forgot, R.id.et_newpassword, r[2]);
            forgot.findViewById(R.id.btn_login).performClick();
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // Matching passwords and the wrong code "000000" pass every local check, so the server
        // reports the code.
        type(forgot, R.id.et_newpassword, "123456");
        type(forgot, R.id.et_yzm, "000000");
        forgot.findViewById(R.id.btn_login).performClick();
        waitToast("验证码错误");

        TestApp.signIn("13800000001");
        ChangPsActivity change = Robolectric.buildActivity(ChangPsActivity.class).setup().get();
        // The button is disabled until an old password is typed.
        assertFalse(change.findViewById(R.id.btn_sure).isEnabled()); // no old password yet
        // Each row holds the old, new and confirm texts and the toast expected; the checks stop at
        // the first empty or wrong field.
        String[][] changes = {{"123456", "", "", "请输入新密码"}, {"123456", "abc", "", "密码长度最低为6位"},
                {"123456", "abc789", "", "请确认新密码"}, {"123456", "abc789", "abc788", "输入的密码不一致"}};
        for (String[] c : changes) {
            type(change, R.id.et_oldps, c[0]);
            type(change, R.id.et_newps, c[1]);
            type(change, R.id.et_sureps, c[2]);
            change.findViewById(R.id.btn_sure).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The new password field still holds "abc789" from the last row, so only the old password
        // is wrong, and the server rejects it.
        type(change, R.id.et_oldps, "111111");
        type(change, R.id.et_sureps, "abc789");
        change.findViewById(R.id.btn_sure).performClick();
        waitToast("原密码错误");
        // The stored password is unchanged after the rejected change.
        assertEquals("123456", user("13800000001").get("fpassword"));
    }

    /** Logs in on the login screen; the screen it opens next (null when it stays). */
    private Intent logIn(String phone, String password) throws Exception {
        // A fresh login screen each call, so text typed by an earlier call does not remain.
        TwoLoginActivity login = Robolectric.buildActivity(TwoLoginActivity.class).setup().get();
        // Cleared so the intent returned below can only come from this click.
        shadowOf(app).clearNextStartedActivities();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        // Resetting the toast count to zero lets the wait below end on a toast shown after this
        // click.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // The wait ends when the screen finishes (a start) or when any toast appears (a failure
        // message, for example).
        TestApp.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > 0);
        // Null when the click started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Chooses these rows in the open options picker's lists and confirms. */
    static void pick(int... rows) {
        // The latest dialog is the open picker. Its ListViews are found in layout order, and the
        // i-th one gets rows[i].
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < rows.length; i++) {
            // Position and id are both rows[i]; for example, pick(0, 0) clicks the first row of
            // the first two lists.
            views(root, ListView.class).get(i).performItemClick(null, rows[i], rows[i]);
        }
        // The choice is applied only when the picker's confirm text is tapped.
        tapText(root, "确定");
    }
}
