/*
 * Robolectric tests that drive the Mine tab's account screens against the TestServer and check
 * both the screen text and the server's user record. Robolectric records started activities but
 * doesn't launch them. Every navigation step is therefore a click, then next(...) for that
 * screen's intent, then buildActivity(...).setup(). Server replies arrive asynchronously, so
 * checks that depend on them poll with waitFor or waitToast rather than asserting at once.
 */
package com.dalbetro.cloud.frqserver;

import static com.dalbetro.cloud.frqserver.TestApp.confirm;
import static com.dalbetro.cloud.frqserver.TestApp.mineTab;
import static com.dalbetro.cloud.frqserver.TestApp.next;
import static com.dalbetro.cloud.frqserver.TestApp.picture;
import static com.dalbetro.cloud.frqserver.TestApp.text;
import static com.dalbetro.cloud.frqserver.TestApp.type;
import static com.dalbetro.cloud.frqserver.TestApp.views;
import static com.dalbetro.cloud.frqserver.TestApp.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SquaringDrawable;

import com.dalbetro.cloud.frqserver.activity.CompanyCredentialsActivity;
import com.dalbetro.cloud.frqserver.activity.PersonalData;
import com.dalbetro.cloud.frqserver.activity.SettingActivity;
import com.dalbetro.cloud.frqserver.activity.UpdateCompanyActivity;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.dalbetro.cloud.frqserver.ui.PageMessageActivity;
import com.dalbetro.cloud.frqserver.ui.UpdateUsernameActivity;
import com.dalbetro.cloud.frqserver.ui.versionActivity;
import com.jaiky.imagespickers.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

/** The Mine tab's account screens: profile, settings, company certification. */
@RunWith(TestServer.class)
public class AccountMineTest {
    /**
     * The Robolectric application, used for the cache folder, the package manager and granting
     * permissions.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Reset first, so each test's edits start from the server's initial data.
        TestServer.server().reset();
        app = RuntimeEnvironment.getApplication();
        // The version numCode starts at 1; the settings test raises it to 2 to make an update
        // offer appear.
        TestServer.server().<Map<String, Object>>get("version").put("numCode", "1");
        // Every test runs as this one account, and user() reads its record back from the server.
        TestApp.signIn("13800000001");
    }

    /**
     * Nickname editing with its blank-input check, a head photo upload through the picker, and a
     * profile whose nickname is missing.
     */
    @Test
    public void profile() throws Exception {
        MainTwoActivity home = mineTab("小张");
        home.findViewById(R.id.head_rl).performClick();
        // The controller is kept so the profile can later be paused and resumed to show the
        // changed nickname.
        ActivityController<PersonalData> screen = Robolectric.buildActivity(PersonalData.class, next(PersonalData.class)).setup();
        PersonalData me = screen.get();
        TestApp.waitFor(() -> text(me, R.id.tv_nicheng).equals("小张"));
        // The phone number is shown with its middle four digits replaced by asterisks.
        assertEquals("138****0001", text(me, R.id.tv_phone));
        assertEquals("张伟", text(me, R.id.tv_name));
        ImageView head = me.findViewById(R.id.iv_head_image);
        // The head photo loads through Glide in the background, so the check polls.
        TestApp.waitFor(() -> shows(head, TestServer.server().baseUrl() + "img/4a90d9.png"));

        me.findViewById(R.id.rl_nicheng).performClick();
        UpdateUsernameActivity name = Robolectric.buildActivity(UpdateUsernameActivity.class, next(UpdateUsernameActivity.class)).setup().get();
        assertEquals("小张", text(name, R.id.et_name));
        // Whitespace-only input is rejected at once with a toast, so the next assert needs no
        // wait.
        type(name, R.id.et_name, "  ");
        name.findViewById(R.id.text_next).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_name, "张总");
        name.findViewById(R.id.text_next).performClick();
        // A valid name gets its toast only after the server replies, hence waitToast.
        waitToast("修改成功");
        assertTrue(name.isFinishing());
        // The change reached the server's record, not just the screen.
        assertEquals("张总", user().get("fnickname"));
        // Pausing and resuming the profile makes it show the new nickname.
        screen.pause().resume();
        TestApp.waitFor(() -> text(me, R.id.tv_nicheng).equals("张总"));

        // A new head photo from the picker.
        picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png"));
        // Granted before the click, so the head click starts the picker intent read on the next
        // line.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me.findViewById(R.id.rl_head).performClick();
        // The picker is started for a result; the same intent is used to build the picker and to
        // route its result back.
        Intent open = shadowOf(me).getNextStartedActivityForResult().intent;
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, open).setup().get();
        views(picker.getWindow().getDecorView(), GridView.class).get(0).performItemClick(null, 1, 1); // after the camera cell
        assertTrue(picker.isFinishing());
        // Hands the picker's result to the profile, as onActivityResult would.
        shadowOf(me).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitToast("修改头像成功");
        String pic = (String) user().get("fpicUrl");
        // The photo was really uploaded: the record's path starts with upload/ and the server
        // holds a file under it.
        assertTrue(pic.startsWith("upload/") && TestServer.server().upload(pic) != null);
        // The head image must now show the uploaded file from the server's base URL.
        TestApp.waitFor(() -> shows(head, TestServer.server().baseUrl() + pic));

        // A user who never set a nickname still sees the rest of the profile.
        user().remove("fnickname");
        // A fresh profile, built after the nickname was removed from the record, must still fill
        // in the name field.
        PersonalData other = Robolectric.buildActivity(PersonalData.class).setup().get();
        TestApp.waitFor(() -> text(other, R.id.tv_name).equals("张伟"));
    }

    /**
     * Cache size and clearing, the about and help pages, and three update attempts that all fail.
     */
    @Test
    public void settings() throws Exception {
        // 3 << 19 is 1,572,864 bytes, exactly 1.5 × 1024 × 1024, which the cache label shows as
        // 1.50MB.
        Files.write(new File(app.getCacheDir(), "old.bin").toPath(), new byte[3 << 19]);
        MainTwoActivity home = mineTab("小张");
        home.findViewById(R.id.rl_minesetting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(SettingActivity.class)).setup().get();
        assertEquals("1.50MB", text(settings, R.id.tv_hc));
        settings.findViewById(R.id.rl_huancun).performClick();
        // Clearing asks for confirmation first, with this message.
        confirm("是否删除缓存？");
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // The label drops to 0.00KB, so the file written above was deleted.
        assertEquals("0.00KB", text(settings, R.id.tv_hc));

        settings.findViewById(R.id.rl_aboutus).performClick();
        versionActivity about = Robolectric.buildActivity(versionActivity.class, next(versionActivity.class)).setup().get();
        assertEquals("示例  1.0", text(about, R.id.tv_verison));
        assertEquals("Copyright ©  2017-" + Calendar.getInstance().get(Calendar.YEAR) + " 示例云. ", text(about, R.id.tv_year));

        settings.findViewById(R.id.rl_help).performClick();
        PageMessageActivity help = Robolectric.buildActivity(PageMessageActivity.class, next(PageMessageActivity.class)).setup().get();
        assertEquals("帮助", text(help, R.id.text_title));
        // The help screen loads the help page from the server's base URL.
        assertEquals(TestServer.server().baseUrl() + "ydCompany/help.html", shadowOf((WebView) help.findViewById(R.id.webViewPage)).getLastLoadedUrl());

        // An update that can't be had (no storage, not this app's archive, no file): the progress goes away.
        TestServer.server().<Map<String, Object>>get("version").put("numCode", "2");
        // Looked up once and checked after each failed attempt.
        View progress = settings.findViewById(R.id.loadding_log);
        // With storage unmounted the attempt stops with the no-sdcard toast, and the progress is
        // hidden at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        updateNow(settings);
        assertEquals("没有sdcard，请安装上在试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());
        // Remounted for the two download failures that follow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String furl : new String[]{"download/frq-app-1.1.apk", TestServer.server().baseUrl() + "download/gone.apk"}) {
            TestServer.server().<Map<String, Object>>get("version").put("furl", furl);
            // Cleared first, so the wait sees this attempt's toast and not the previous one's.
            ShadowToast.reset();
            updateNow(settings);
            TestApp.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()) && progress.getVisibility() == View.GONE);
        }
    }

    /** Checks for an update and takes it at once. */
    private static void updateNow(SettingActivity settings) throws Exception {
        settings.findViewById(R.id.rl_check).performClick();
        View offer = settings.findViewById(R.id.update_layout);
        // The offer appears only after the server's version reply, hence the wait before tapping.
        TestApp.waitFor(() -> offer.getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.immediately).performClick();
    }

    /**
     * Reads the certification data, renames the company through its editor, picks a new region,
     * changes the post and saves.
     */
    @Test
    public void companyCertification() throws Exception {
        MainTwoActivity home = mineTab("小张");
        home.findViewById(R.id.rl_authentication).performClick();
        ActivityController<CompanyCredentialsActivity> screen = Robolectric.buildActivity(CompanyCredentialsActivity.class,
                next(CompanyCredentialsActivity.class)).setup();
        // The controller is kept to pause and resume the screen after the name edit.
        CompanyCredentialsActivity c = screen.get();
        TestApp.waitFor(() -> text(c, R.id.credentials_company).equals("星河科技有限公司"));
        // Five fields joined with | so that one assert reports all of them at once.
        assertEquals("四川省成都市武侯区|企业负责人|总经办|总经理|企业法人", text(c, R.id.credentials_city) + "|" + text(c, R.id.credentials_details)
                + "|" + text(c, R.id.credentials_dept) + "|" + text(c, R.id.credentials_post) + "|" + text(c, R.id.credentials_type));

        c.findViewById(R.id.credentials_company).performClick();
        Intent edit = next(UpdateCompanyActivity.class);
        assertNotNull(app.getPackageManager().resolveActivity(edit, 0)); // declared, so Android starts it
        UpdateCompanyActivity name = Robolectric.buildActivity(UpdateCompanyActivity.class, edit).setup().get();
        assertEquals("修改公司名称|星河科技有限公司", text(name, R.id.text_title) + "|" + text(name, R.id.et_name));
        type(name, R.id.et_name, "星河云科技有限公司");
        name.findViewById(R.id.text_next).performClick();
        // The editor closes on save, and no toast is awaited for it.
        assertTrue(name.isFinishing());
        screen.pause().resume();
        // Checked right after resume, with no wait.
        assertEquals("星河云科技有限公司", text(c, R.id.credentials_company));
        c.findViewById(R.id.credentials_city).performClick();
        // Selects wheel indexes 2, 1 and 0; the last assert expects the resulting region as
        // province-city-district text joined by -.
        AccountTest.pick(2, 1, 0);
        type(c, R.id.credentials_post, "董事长");
        c.findViewById(R.id.credentials_save).performClick();
        waitToast("保存成功");
        assertTrue(c.isFinishing());
        Map<String, Object> u = user();
        // The server record holds the edited name, the picked region, the unchanged department and
        // the typed post.
        assertEquals("星河云科技有限公司|广东省-深圳市-福田区|总经办|董事长", u.get("fcompanyName") + "|" + u.get("fcomcity") + "|" + u.get("fdept") + "|" + u.get("fposition"));
    }

    /** True when the image view holds the picture Glide loaded from url. */
    private static boolean shows(ImageView view, String url) throws Exception {
        // The view tag holds Glide's request, and its private model field is read by reflection
        // for the source it loaded.
        Field model = view.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        // Both must hold: the model equals url and the drawable is a SquaringDrawable. Any other
        // drawable class gives false even when the url matches.
        return url.equals(model.get(view.getTag())) && view.getDrawable() instanceof SquaringDrawable;
    }

    private static Map<String, Object> user() {
        // A live map: the profile test removes a key from it to change what the server returns
        // next.
        return TestApp.user("13800000001");
    }
}
