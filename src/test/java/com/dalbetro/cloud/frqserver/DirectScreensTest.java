/*
 * Drives screens that are opened straight from an Intent. Each Intent is first checked to resolve
 * against the manifest, then built and brought up to visible by Robolectric. Each test fills the
 * screen with the TestApp helpers tap, type and text, and reads toasts and started intents through
 * Robolectric shadows. It then checks what the TestServer recorded. Replies from the server come
 * in asynchronously, so they are awaited with TestApp.waitFor, while checks the screen makes on
 * its own are asserted at once.
 */
package com.dalbetro.cloud.frqserver;

import static com.dalbetro.cloud.frqserver.TestApp.tap;
import static com.dalbetro.cloud.frqserver.TestApp.text;
import static com.dalbetro.cloud.frqserver.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.activity.RegisteredbActivity;
import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.activity.UserRegistrationActivity;
import com.dalbetro.cloud.frqserver.activity.Docking.CompanyCardActivity;
import com.dalbetro.cloud.frqserver.activity.Docking.DockingMyServerActivity;
import com.dalbetro.cloud.frqserver.fragment.Docking.DemandFrament;
import com.dalbetro.cloud.frqserver.fragment.Docking.DemandInfromFrament;
import com.dalbetro.cloud.frqserver.fragment.Docking.DemandServerFrament;
import com.dalbetro.cloud.frqserver.newactivity.NewPersonReg;
import com.dalbetro.cloud.frqserver.ui.ChatActivity;
import com.dalbetro.cloud.frqserver.ui.TidingsActivity;
import com.dalbetro.cloud.frqserver.view.ShowBigImage;
import com.dalbetro.cloud.frqserver.wheel.widget.WheelView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

/** The screens nothing in the app opens, started by their Intent as Android may start them. */
@RunWith(TestServer.class)
public class DirectScreensTest {
    /**
     * Application context used to build every Intent and to ask the package manager whether it
     * resolves.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Puts the server's data back before each test, so a number or company registered in one
        // test does not become an already-registered refusal in the next.
        TestServer.server().reset();
        // Granted up front so code under test that checks this permission finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void legalPersonSignsUpWithPickersAndLicence() throws Exception {
        // start first proves the Intent resolves, then runs the screen up to resumed and visible.
        ActivityController<NewPersonReg> c = start(new Intent(app, NewPersonReg.class));
        Activity a = c.get();
        tap(a, R.id.ll_company_type);
        // Tapping the industry row opens the category picker; confirming without turning the wheel
        // takes its current entry, which is the text asserted next.
        assertEquals(View.VISIBLE, a.findViewById(R.id.meilei_select_mode).getVisibility());
        tap(a, R.id.btn_confirm_meilei);
        assertEquals("金融业", text(a, R.id.company_type));
        // A first confirm with the picker's defaults must already fill a province-city- district
        // text; the pattern lets the part after the space be empty.
        tap(a, R.id.address_rl);
        tap(a, R.id.btn_confirm);
        assertTrue(text(a, R.id.address_name), text(a, R.id.address_name).matches(".+-.+- .*"));
        // Reopening the picker and turning the province wheel to index 2 refills the city and
        // district wheels with that province's first entries, so confirming gives the full
        // three-part text.
        tap(a, R.id.address_rl);
        ((WheelView) a.findViewById(R.id.id_province)).setCurrentItem(2); // another province: its first city and district
        tap(a, R.id.btn_confirm);
        assertEquals("广东省-广州市- 天河区", text(a, R.id.address_name));
        ((Spinner) a.findViewById(R.id.company_scale_num)).setSelection(2);
        // Attaches a licence picture through the chooser flow; the long press afterwards must open
        // the big-image screen on that same local file.
        pickPicture(a, R.id.add);
        a.findViewById(R.id.add).performLongClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowBigImage.class.getName(), big.getComponent().getClassName());
        assertTrue(new File(big.getStringExtra("remotepath")).exists());
        // An eleven-digit number the server does not hold yet; asking for a code must show the
        // sent toast and disable the button while the resend countdown runs.
        type(a, R.id.phone_edit, "13900000021");
        tap(a, R.id.get_code);
        // the code's toast, then the resend countdown
        TestApp.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()) && !a.findViewById(R.id.get_code).isEnabled());
        // The code is read back from the server for this number, not guessed.
        type(a, R.id.code_edit, TestServer.server().smsCode("13900000021"));
        type(a, R.id.password_edit, "abc123");
        // Typing a password makes its clear button visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.delete_password).getVisibility());
        type(a, R.id.verify_pw_edit, "abc123");
        type(a, R.id.name_edit, "赵六");
        type(a, R.id.company_name_edit, "青石建筑有限公司");
        ((CheckBox) a.findViewById(R.id.checkImage)).setChecked(true);
        // Submitting sends the registration; after the success toast the user and company records
        // are read back from the server.
        tap(a, R.id.textView2);
        TestApp.waitFor(() -> "注册成功,请登录".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> user = TestServer.server().find("users", "fusername", "13900000021");
        assertEquals("abc123", user.get("fpassword"));
        assertEquals("企业法人", user.get("ftype"));
        Map<String, Object> company = TestServer.server().find("companies", "fcompanyName", "青石建筑有限公司");
        assertEquals("金融业", company.get("ftype"));
        assertEquals("101-200", company.get("fscale"));
        // The stored city is exactly the text the address picker put on screen.
        assertEquals(text(a, R.id.address_name), company.get("fcomcity"));
        List<String> licence = (List<String>) company.get("flicense");
        // The first licence entry names an upload the server actually received.
        assertNotNull(TestServer.server().upload(licence.get(0)));
        c.pause().stop();
    }

    @Test
    public void legalPersonSignUpRefusals() throws Exception {
        ActivityController<NewPersonReg> c = start(new Intent(app, NewPersonReg.class));
        Activity a = c.get();
        // Ten digits are refused on the device with no request, which is why this toast is
        // asserted without waiting.
        type(a, R.id.phone_edit, "1390000002");
        tap(a, R.id.get_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A number the server already holds; this refusal comes from its reply, so it is awaited.
        type(a, R.id.phone_edit, "13800000001");
        tap(a, R.id.get_code);
        TestApp.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // Emptying the phone field brings back the first refusal for the loop below; a long press
        // before any picture is refused with its own toast.
        type(a, R.id.phone_edit, "");
        a.findViewById(R.id.add).performLongClick();
        assertEquals("未上图片无法查看大图", ShadowToast.getTextOfLatestToast());
        // fills[i] supplies exactly what refusal i names, so each submit fails on the next unmet
        // rule. The confirm field gets a mismatching value first, which produces the mismatch
        // refusal, and then the matching one.
        Runnable[] fills = {
                () -> type(a, R.id.phone_edit, "13900000022"), () -> type(a, R.id.code_edit, "000000"),
                () -> type(a, R.id.password_edit, "abc123"), () -> type(a, R.id.verify_pw_edit, "abc124"),
                () -> type(a, R.id.verify_pw_edit, "abc123"), () -> type(a, R.id.name_edit, "赵六"),
                () -> type(a, R.id.company_name_edit, "青石建筑有限公司"), () -> tap(a, R.id.btn_confirm_meilei),
                () -> tap(a, R.id.btn_confirm), () -> pickPicture(a, R.id.add), () -> ((CheckBox) a.findViewById(R.id.checkImage)).setChecked(true)};
        // Refusals in the order the form checks its fields; each appears immediately, before
        // anything is sent.
        String[] refusals = {"手机号码不能为空", "验证码不能为空", "密码不能为空不能为空", "确认密码不能为空", "两次密码不一致",
                "请输入法人名字", "企业名称不能为空", "请选择行业类别", "请选择经营地址", "请选择上传营业执照", "请同意用户协议"};
        for (int i = 0; i < refusals.length; i++) {
            tap(a, R.id.textView2);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            fills[i].run();
        }
        // With every field filled, only the made-up code is wrong: the server rejects it and
        // creates no user for the number.
        tap(a, R.id.textView2);
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, TestServer.server().find("users", "fusername", "13900000022"));
        c.pause().stop();
    }

    @Test
    public void companyRegistrationWithPickersAndPhoto() throws Exception {
        // The Intent carries the earlier step's values as extras, which this screen sends together
        // with its own fields.
        ActivityController<RegisteredbActivity> c = start(companyIntent());
        Activity a = c.get();
        assertEquals("法人注册", text(a, R.id.text_title));
        tap(a, R.id.select_address_menlei);
        assertEquals(View.VISIBLE, a.findViewById(R.id.meilei_select_mode).getVisibility());
        tap(a, R.id.btn_confirm_meilei);
        assertEquals("金融业", text(a, R.id.menlei_select));
        // As in the legal-person test, one confirm with the defaults, then a second pass with
        // province index 2, so the final address comes from the changed wheels.
        tap(a, R.id.select_address_rl);
        tap(a, R.id.btn_confirm);
        tap(a, R.id.select_address_rl);
        ((WheelView) a.findViewById(R.id.id_province)).setCurrentItem(2); // another province: its first city and district
        tap(a, R.id.btn_confirm);
        assertEquals("广东省-广州市- 天河区", text(a, R.id.address_select));
        ((Spinner) a.findViewById(R.id.receiver_scale)).setSelection(1);
        // The company photo goes in through the same chooser flow, from the code_phone button.
        pickPicture(a, R.id.code_phone);
        type(a, R.id.qiye_name_input_edit, "青石建筑有限公司");
        type(a, R.id.address_input_edit, "人民南路1号");
        // Digits with upper-case letters pass the local format rule; the refusals test shows that
        // lower case is refused.
        type(a, R.id.code_input_edit, "91510100MA6C");
        tap(a, R.id.reg_btn);
        TestApp.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        // On success the screen opens the login screen, and the server copies the company name
        // onto user 3, the userId passed in the extras.
        assertEquals(TwoLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("青石建筑有限公司", TestServer.server().find("users", "fuserid", "3").get("fcompanyName"));
        Map<String, Object> company = TestServer.server().find("companies", "fcompanyName", "青石建筑有限公司");
        // The ID number comes from the fCode extra, not from any field on this screen.
        assertEquals("510101199001011234", company.get("fident"));
        assertEquals("91510100MA6C", company.get("flicenseNum"));
        assertEquals("51-100", company.get("fscale"));
        assertEquals(text(a, R.id.address_select), company.get("fcomcity"));
        assertEquals(2, ((List<?>) company.get("flicense")).size()); // the photo and the ID card from the extras
    }

    @Test
    public void companyRegistrationRefusals() throws Exception {
        Activity a = start(companyIntent()).get();
        // Each refusal is followed by filling the field it names. The code field is filled twice:
        // first in lower case, to trigger the format refusal, then correctly.
        String[] refusals = {"请输入企业名称", "请输入详细地址", "请输入组织结构代码", "机构代码不合理,请检查是否为数字加英文大写组合"};
        int[] fields = {R.id.qiye_name_input_edit, R.id.address_input_edit, R.id.code_input_edit, R.id.code_input_edit};
        String[] values = {"云帆贸易有限公司", "人民南路1号", "91510100ma6c", "91510100MA6C"};
        for (int i = 0; i < refusals.length; i++) {
            tap(a, R.id.reg_btn);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            type(a, fields[i], values[i]);
        }
        // Every text field now passes, so the missing photo is refused next.
        tap(a, R.id.reg_btn);
        assertEquals("请拍企业证件照片", ShadowToast.getTextOfLatestToast());
        pickPicture(a, R.id.code_phone);
        tap(a, R.id.reg_btn);
        // The server already holds the typed name, so the refusal comes from its reply and user 3
        // keeps its earlier company name.
        TestApp.waitFor(() -> "该企业已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("星河科技有限公司", TestServer.server().find("users", "fuserid", "3").get("fcompanyName"));
    }

    @Test
    public void userRegistrationShowsTheDepartmentPanel() throws Exception {
        // The department panel stays hidden until the jobs row is tapped; that tap also shows a
        // toast reading 1.
        Activity a = start(new Intent(app, UserRegistrationActivity.class)).get();
        assertEquals("用户注册", text(a, R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.department_select_mode).getVisibility());
        tap(a, R.id.ll_jobs);
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.department_select_mode).getVisibility());
        // Texts are joined between pipes, so each searched run must match whole entries in that
        // order and not parts of longer texts.
        StringBuilder shown = new StringBuilder("|");
        for (TextView t : TestApp.views(a.findViewById(R.id.department_select_mode), TextView.class)) shown.append(t.getText()).append('|');
        assertTrue(shown.toString(), shown.indexOf("|行政部|财务部|技术部|") > 0 && shown.indexOf("|行政专员|前台|") > 0);
        ((WheelView) a.findViewById(R.id.id_department)).setCurrentItem(1); // 财务部: its posts
        // Keeps only the leading pipe, so the second collection starts like the first.
        shown.setLength(1);
        for (TextView t : TestApp.views(a.findViewById(R.id.department_select_mode), TextView.class)) shown.append(t.getText()).append('|');
        assertTrue(shown.toString(), shown.indexOf("|会计|出纳|") > 0);
    }

    @Test
    public void companyCardAndMyServicesOpen() throws Exception {
        // The company card only has to start and put one view under the content frame.
        Activity card = start(new Intent(app, CompanyCardActivity.class)).get();
        assertEquals(1, ((ViewGroup) card.findViewById(android.R.id.content)).getChildCount());
        Activity a = start(new Intent(app, DockingMyServerActivity.class)).get();
        GridView grid = a.findViewById(R.id.gv_xq);
        // The services grid holds 20 items and its first is named bbb; the back control finishes
        // the screen.
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals("bbb", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        tap(a, R.id.Li_black);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tidingsListsTheConversations() throws Exception {
        // After signing in, the chat client's conversations are emptied, so the list holds only
        // the conversation the next message creates.
        TestApp.signIn("13800000001");
        EMClient.getInstance().chatManager().getAllConversations().clear();
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("发票怎么开？", "expert_tax"));
        Activity a = start(new Intent(app, TidingsActivity.class)).get();
        ListView list = a.findViewById(R.id.conversation_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("expert_tax", ((TextView) row.findViewById(R.id.conversation_name)).getText().toString());
        assertEquals("发票怎么开？", ((TextView) row.findViewById(R.id.conversation_message)).getText().toString());
        // Clicking the row must open the chat screen addressed to that conversation's user id.
        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("expert_tax", chat.getStringExtra("userId"));
    }

    @Test
    public void dockingFragmentsShowAndAnswerTaps() {
        // Each fragment sits in a bare activity made by host, so its views are found through that
        // activity.
        FragmentActivity demand = host(new DemandFrament());
        assertEquals(20, ((GridView) demand.findViewById(R.id.gv_xq)).getAdapter().getCount());
        tap(demand, R.id.dm_add);
        assertEquals("点我干嘛", ShadowToast.getTextOfLatestToast());
        // The fragment's back control finishes its host activity.
        tap(demand, R.id.Li_black);
        assertTrue(demand.isFinishing());
        FragmentActivity server = host(new DemandServerFrament());
        assertEquals(20, ((GridView) server.findViewById(R.id.gv_xq)).getAdapter().getCount());
        FragmentActivity info = host(new DemandInfromFrament());
        // The demand row starts nothing, while the collection row opens the services screen.
        tap(info, R.id.rl_xqiu);
        assertEquals(null, shadowOf(info).getNextStartedActivity());
        tap(info, R.id.rl_collection);
        assertEquals(DockingMyServerActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a plain FragmentActivity up to visible, then adds the fragment into its content frame
     * with commitNow, so the fragment's views exist when this returns and not after a later looper
     * turn.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return a;
    }

    /** Starts the screen by its Intent, which resolves only while the manifest declares the screen. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // Fails with the class name as message when the package manager cannot resolve the Intent.
        assertNotNull(intent.getComponent().getClassName(), app.getPackageManager().resolveActivity(intent, 0));
        // Loads the class by name and builds it with this Intent, so the screen reads its extras
        // from getIntent; setup runs create, start and resume and makes it visible.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /**
     * Extras for user 3: a name, an email, an ID number, an ID card picture path in fCode_z and an
     * empty fCode_f. The ID card file really exists, so it can be uploaded with the photo.
     */
    private Intent companyIntent() {
        return new Intent(app, RegisteredbActivity.class).putExtra("fName", "王强").putExtra("fEmail", "wq@example.com")
                .putExtra("fCode", "510101199001011234").putExtra("fCode_z", picture("idcard.png")).putExtra("fCode_f", "")
                .putExtra("userId", "3").putExtra("userName", "13800000003");
    }

    /**
     * Tapping the add button must show the choice panel. Choosing a photo starts a GET_CONTENT
     * request, which is answered with a file Uri of a generated picture; handling that result
     * hides the panel again.
     */
    private void pickPicture(Activity a, int add) {
        tap(a, add);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_select).getVisibility());
        tap(a, R.id.select_photo);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult hands the reply to the activity's result handler, as if the picker had
        // returned it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture("licence.png")))));
        assertEquals(View.GONE, a.findViewById(R.id.ll_select).getVisibility());
    }

    /** A small picture in the app's cache; its path. */
    private String picture(String name) {
        return TestApp.picture(new File(app.getCacheDir(), name)).getPath();
    }
}
