/*
 * Tests the app's web pages, its home WebView, favourites, sharing and the Mine tab under
 * Robolectric against TestServer. Pages are not run: js finds the object a screen registered as
 * "JsInterFace" and calls its methods by reflection, as page script would. loaded and the
 * WebViewClient stand in for the device finishing a page. Effects are read from the shadow
 * WebView's last loaded URL or evaluated script, the intents started, toasts, and the static
 * session in GlobalData and Constant. That static state outlives a test, so setUp clears it along
 * with the server data and the chat login.
 */
package com.dalbetro.cloud.frqserver;

import static com.dalbetro.cloud.frqserver.TestApp.config;
import static com.dalbetro.cloud.frqserver.TestApp.next;
import static com.dalbetro.cloud.frqserver.TestApp.picture;
import static com.dalbetro.cloud.frqserver.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.activity.CompanyCredentialsActivity;
import com.dalbetro.cloud.frqserver.activity.PersonalData;
import com.dalbetro.cloud.frqserver.activity.SettingActivity;
import com.dalbetro.cloud.frqserver.activity.TwoLoginActivity;
import com.dalbetro.cloud.frqserver.domain.Constant;
import com.dalbetro.cloud.frqserver.domain.GlobalData;
import com.dalbetro.cloud.frqserver.domain.Page;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.ui.ChatActivity;
import com.dalbetro.cloud.frqserver.ui.CollectionActivity;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.dalbetro.cloud.frqserver.ui.PageActivity;
import com.dalbetro.cloud.frqserver.ui.PageMessageActivity;
import com.dalbetro.cloud.frqserver.ui.PageSubcategoryActivity;
import com.dalbetro.cloud.frqserver.ui.ThirdpartyPageActivity;
import com.dalbetro.cloud.frqserver.util.AppSPUtils;
import com.dalbetro.cloud.frqserver.view.ShowBigImage;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Callable;

/** Web pages and their JS bridge, favourites, sharing, and the Mine tab. */
@RunWith(TestServer.class)
public class PagesTest {
    @Before
    public void setUp() {
        // Restores the fake server data first, so every test sees the same seeded accounts,
        // favourites and goods.
        TestServer.server().reset();
        // A fresh start: nobody signed in, no company name or page reload pending from another test.
        EMClient.getInstance().logout(true);
        // GlobalData and Constant are static, so an earlier test's sign-in, company name or back
        // flag would otherwise carry into this one.
        GlobalData.userId = "";
        GlobalData.CompanyName = null;
        Constant.backboolean = false;
    }

    /** Calls the bridge method the page would call on the object the screen registered. */
    private static Object js(Activity a, String method, Object... args) throws Exception {
        // Finds the object the screen registered with the WebView under the name "JsInterFace".
        Object bridge = shadowOf((WebView) a.findViewById(R.id.webViewPage)).getJavascriptInterface("JsInterFace");
        // The first public method with this name and the same number of arguments is used;
        // argument types are not compared.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // The bridge's class may not be public, and reflection refuses to call even a
                // public method through a non-public class without this.
                m.setAccessible(true);
                // The bridge method's return value comes back, so a test can check, for example,
                // location's boolean.
                return m.invoke(bridge, args);
            }
        }
        // A name with no matching method fails the test, and the message names the method.
        throw new AssertionError(method);
    }

    /** Once the call permission was refused (its rationale flag up), a dial asks for it again. */
    static void asksAgain(Activity a, Callable<?> dial) throws Exception {
        // The rationale flag up means the user refused before, so the screen must ask for
        // CALL_PHONE again instead of dialing.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        dial.call();
        // Runs what the dial posted to the main thread before the request is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webViewPage));
    }

    /** The page has finished loading (the WebView's client hears it as from a device). */
    private static void loaded(Activity a) {
        WebView w = a.findViewById(R.id.webViewPage);
        // Reports the last loaded URL as finished, which is when the screens push the login into
        // the page with loadUrl.
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
    }

    /** The device's media scanner, which the platform asks about a photo's file:// output. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Returns a file Uri built from the path it was given, under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The other provider operations do nothing.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Waits for the page to be handed a saved picture; its path on the server. */
    private static String savedPic(Activity a) throws Exception {
        ((WebView) a.findViewById(R.id.webViewPage)).loadUrl("about:blank");
        // The blank load above clears any earlier savePic from the last loaded URL, so the wait
        // below only matches a new one.
        ShadowWebView web = web(a);
        TestApp.waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:savePic("));
        // Strips the javascript:savePic( ... ) wrapper to leave the JSON argument, and reads its
        // picurl.
        String url = new JSONObject(web.getLastLoadedUrl().replaceAll("^javascript:savePic\\((.*)\\)$", "$1")).getString("picurl");
        // Keeps the path from "upload/" onward, the form TestServer's upload lookup takes; a
        // picurl without "upload/" makes substring throw.
        return url.substring(url.indexOf("upload/"));
    }

    @Test
    public void localPageBridge() throws Exception {
        TestApp.signIn("13800000001");
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        // Calling go on the home bridge only starts PageActivity; the page screen is then built
        // from that intent.
        js(home, "go", "personalinfo.html", "个人信息");
        PageActivity page = Robolectric.buildActivity(PageActivity.class, next(PageActivity.class)).setup().get();
        ShadowWebView web = web(page);
        // Local page names resolve under the app's www asset folder, with the user id appended as
        // fuserid.
        assertEquals("file:///android_asset/apps/frqapp/www/personalinfo.html?fuserid=1", web.getLastLoadedUrl());
        loaded(page);
        // Once loaded, the page gets the user id and the token the fake server issued at sign-in.
        assertEquals("javascript:getUserIdToken({\"userId\":\"1\",\"token\":\"tk13800000001\"})", web.getLastLoadedUrl());
        // Pages from assets must not reach other origins through file URLs.
        assertFalse(((WebView) page.findViewById(R.id.webViewPage)).getSettings().getAllowUniversalAccessFromFileURLs());

        js(page, "go", "search.html", "搜索");
        // Each bridge route below starts its own screen, and the check reads the extra that screen
        // needs.
        assertEquals("search.html", ((Page) next(PageActivity.class).getSerializableExtra("page")).getFileName());
        js(page, "goThree", "collection.html", "收藏", "31");
        assertEquals("31", ((Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page")).getCollectId());
        js(page, "mainGoThree", "http://x/a.html", "文章", "21");
        assertEquals("21", ((Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page")).getTitleId());
        js(page, "goSubcategory", "41", "财税", "img/a.png", "0");
        assertEquals("财税", next(PageSubcategoryActivity.class).getStringExtra("txt"));
        js(page, "goPageMessage", "http://x/m.html", "消息");
        assertEquals("http://x/m.html", next(PageMessageActivity.class).getStringExtra("url"));
        js(page, "gotoHtmlPage", "http://x/tab.html");
        assertTrue(((Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page")).isTab());
        js(page, "shouBigImage", "img/4a90d9.png");
        // Relative image paths are prefixed with Constant.getImageUrl before the big-image screen
        // gets them.
        assertEquals(Constant.getImageUrl + "img/4a90d9.png", next(ShowBigImage.class).getStringExtra("remotepath"));
        js(page, "setHeadPhoto", "upload/head.png");
        // setHeadPhoto stores the new photo path in preferences under logoUrl.
        assertEquals("upload/head.png", AppSPUtils.getValueFromPrefrences("logoUrl", ""));

        js(page, "toChat", "service_01", "客服小美", "service");
        Intent chat = next(ChatActivity.class);
        assertEquals("service_01", chat.getStringExtra("userId"));
        assertEquals("客服小美", chat.getStringExtra("userName"));
        // With the refusal flag up the bridge asks for the permission again; once it is granted
        // the same call places the call with ACTION_CALL.
        asksAgain(page, () -> js(page, "startPhone", "400-800-1234"));
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js(page, "startPhone", "400-800-1234");
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());

        // A photo, then a picture from the gallery, goes to the server; its address back to the page.
        Robolectric.setupContentProvider(Media.class, "media");
        // The "media" provider must be registered before the photo result arrives, because the
        // platform asks it about the file.
        js(page, "takePhoto");
        Intent shot = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // picture writes an image at the camera output path, so the screen has a file to upload
        // when RESULT_OK comes back.
        picture(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(page).receiveResult(shot, Activity.RESULT_OK, null);
        // savedPic returns the path the page was told, which must match a file the server actually
        // received.
        assertTrue(TestServer.server().upload(savedPic(page)) != null);
        js(page, "choosePhoto");
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File chosen = picture(new File(page.getCacheDir(), "chosen.png"));
        // A gallery pick returns its file through the result's data Uri rather than a preset
        // output path.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertTrue(TestServer.server().upload(savedPic(page)) != null);

        // The server's version 2 is newer than the app's 1: the update panel; "later" ignores it.
        js(page, "checkUpdate");
        View panel = page.findViewById(R.id.update_layout);
        // The version check replies asynchronously and shows the panel with the server's release
        // notes.
        TestApp.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("1.新增积分兑换\n2.修复已知问题", text(page, R.id.description));
        page.findViewById(R.id.later).performClick();
        // The toast is cleared so the wait below only sees a toast from the second check.
        ShadowToast.reset();
        js(page, "checkUpdate");
        // After "later", the same version is no longer offered, so a second check reports that
        // none was found.
        TestApp.waitFor(() -> "暂时未发现新版本".equals(ShadowToast.getTextOfLatestToast()));

        File cached = picture(new File(page.getCacheDir(), "old.png"));
        js(page, "dataClean");
        // dataClean deletes files in the screen's cache folder.
        assertFalse(cached.exists());
        // A login again after the session ran out goes on to chat with the password it was given.
        EMClient.getInstance().logout(true);
        // loginCallback is called directly with the account, password and name the page would
        // pass; the chat client must end up logged in as that account.
        page.loginCallback("13800000001", "123456", "小张", "", "1");
        TestApp.waitFor(() -> "13800000001".equals(EMClient.getInstance().getCurrentUser()));

        // exitLogin clears the in-memory user id and the stored one, and sends the user to the
        // login screen.
        js(page, "exitLogin", 0);
        next(TwoLoginActivity.class);
        assertEquals("", GlobalData.userId);
        assertEquals("", config().getString("userId", ""));
    }

    @Test
    public void localPageChatRefusals() throws Exception {
        TestApp.signIn("13800000001");
        Page p = new Page();
        p.setFileName("search.html");
        p.setTitle("搜索");
        PageActivity page = Robolectric.buildActivity(PageActivity.class, new Intent().putExtra("page", p)).setup().get();
        // Chatting with one's own account is refused.
        js(page, "toChat", "13800000001", "小张", "service");
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        // The last argument says whether the service side is online; "unService" gets an offline
        // toast.
        js(page, "toChat", "service_01", "客服小美", "unService");
        assertEquals("客服暂未在线，无法连接", ShadowToast.getTextOfLatestToast());
        GlobalData.userId = "";
        // With no user id in memory, the chat is refused and the login screen opens.
        js(page, "toChat", "service_01", "客服小美", "service");
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        next(TwoLoginActivity.class);
        EMClient.getInstance().logout(true);
        // Once the chat client is also logged out, the chat is refused with the sign-in toast
        // after the posted work runs, and no screen starts.
        js(page, "toChat", "service_01", "客服小美", "service");
        ShadowLooper.idleMainLooper();
        assertEquals("请先登陆账号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    private static ThirdpartyPageActivity article(String titleId, String title, String shareType) {
        Page p = new Page();
        p.setTitleId(titleId);
        // Articles live under the image server's ydCompany path, keyed by their fid.
        p.setFileName(Constant.getImageUrl + "ydCompany/article.html?fid=" + titleId);
        p.setTitle(title);
        // The share type decides the header buttons; the tests below use "3" for a page whose
        // share button is hidden.
        p.setShareType(shareType);
        return Robolectric.buildActivity(ThirdpartyPageActivity.class, new Intent().putExtra("page", p)).setup().get();
    }

    /** The favourite ids the server holds for the user. */
    private static List<Object> favourites(String userId) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> f : TestServer.server().<List<Map<String, Object>>>get("favourites")) {
            // Keeps the fwzid of every favourite record whose fuserid matches, in server order.
            if (userId.equals(f.get("fuserid"))) ids.add(f.get("fwzid"));
        }
        return ids;
    }

    /** The page answers passShare() (the JSON text it returns, as evaluateJavascript hands it on). */
    private static void passShare(Activity a, String share) {
        ShadowWebView web = web(a);
        // The share button and the share targets first ask the page for passShare(); this check
        // fails if that call was not made.
        assertEquals("javascript:passShare()", web.getLastEvaluatedJavascript());
        // evaluateJavascript hands back a string result JSON-encoded, so the share JSON arrives
        // quoted and escaped, as the screen must unpack it.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(share));
    }

    @Test
    public void articlePage() throws Exception {
        TestApp.signIn("13800000001");
        ThirdpartyPageActivity page = article("21", "小微企业增值税减免政策解读", "1");
        // A 14-character title is cut to its first 8 characters plus "...".
        assertEquals("小微企业增值税减...", text(page, R.id.text_title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_page_head_rl).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.share).getVisibility());
        RadioButton collect = page.findViewById(R.id.collect);
        assertEquals(View.VISIBLE, collect.getVisibility());
        // The server already holds article 21 as user 1's favourite, so the box becomes checked
        // once the reply arrives.
        TestApp.waitFor(collect::isChecked);
        collect.performClick();
        TestApp.waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Unchecking removes the record at the server, so user 1 has no favourites left.
        assertEquals(Collections.emptyList(), favourites("1"));
        assertFalse(collect.isChecked());
        collect.performClick();
        TestApp.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("21"), favourites("1"));
        assertTrue(collect.isChecked());

        String share = "{\"ftitle\":\"小微企业增值税减免政策解读\",\"furl\":\"http://x/a.html\",\"fdesc\":\"免征\",\"fpic\":\"http://x/a.png\"}";
        page.findViewById(R.id.share).performClick();
        passShare(page, share);
        View panel = page.findViewById(R.id.share_item_include);
        assertEquals(View.VISIBLE, panel.getVisibility());
        page.findViewById(R.id.wechat).performClick();
        // With the messaging app absent, that share target is refused with a toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.qq_friend).performClick();
        passShare(page, share);
        // The other target asks for the share data again, records its furl in Constant.shareUrl,
        // and then reports the share as cancelled.
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("http://x/a.html", Constant.shareUrl);
        page.findViewById(R.id.cancel_share).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // A tap before the page has heard whether the article is a favourite adds it.
        Page p = new Page();
        p.setTitleId("22");
        p.setFileName(Constant.getImageUrl + "ydCompany/article.html?fid=22");
        p.setShareType("3");
        // create alone leaves the screen unstarted, so the favourite check has not been answered
        // when the tap comes.
        ThirdpartyPageActivity early = Robolectric.buildActivity(ThirdpartyPageActivity.class, new Intent().putExtra("page", p)).create().get();
        early.findViewById(R.id.collect).performClick();
        TestApp.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The tap counts as adding, so article 22 joins 21, in server order.
        assertEquals(java.util.Arrays.asList("21", "22"), favourites("1"));
    }

    @Test
    public void articleBridge() throws Exception {
        TestApp.signIn("13800000001");
        ThirdpartyPageActivity page = article("22", "企业社保缴费基数调整通知", "1");
        // On an article page the login pushed in also carries the phone number.
        loaded(page);
        assertEquals("javascript:getUserIdToken({\"userId\":\"1\",\"token\":\"tk13800000001\",\"fphone\":\"13800000001\"})",
                web(page).getLastLoadedUrl());
        // A link to an outside site opens in the browser; such a page gets no login.
        WebView w = page.findViewById(R.id.webViewPage);
        // A link to an outside site is handed to the browser with the URL as the intent's data.
        web(page).getWebViewClient().shouldOverrideUrlLoading(w, "http://x/b.html");
        assertEquals("http://x/b.html", shadowOf(page).getNextStartedActivity().getDataString());
        web(page).getWebViewClient().onPageFinished(w, "http://x/b.html");
        // When an outside page finishes, it receives empty id and token, never the login.
        assertEquals("javascript:getUserIdToken({\"userId\":\"\",\"token\":\"\"})", web(page).getLastLoadedUrl());
        // Neither file-URL access setting may be on for article pages.
        assertFalse(w.getSettings().getAllowUniversalAccessFromFileURLs() || w.getSettings().getAllowFileAccessFromFileURLs());
        // The page asks for the share panel from the bridge's own thread.
        Executors.newSingleThreadExecutor().submit(() -> js(page, "share", "小微企业增值税减免")).get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_item_include).getVisibility());
        File cached = picture(new File(page.getCacheDir(), "old.png"));
        js(page, "dataClean");
        assertFalse(cached.exists());

        js(page, "gotoService", "service_01", "1", "怎么开发票");
        Intent chat = next(ChatActivity.class);
        assertEquals("service_01", chat.getStringExtra("userId"));
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("service_01", null, false).getAllMessages();
        // gotoService both opens the chat and sends the question as the last message, after a
        // fixed greeting line.
        assertEquals("您好！我想咨询的问题如下：\n怎么开发票", sent.get(sent.size() - 1).getContent());
        js(page, "gotoArticle", "文章", "ydCompany/a.html", "23");
        Page p = (Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page");
        // A relative article path resolves under the frqappzj asset folder, and gotoArticle gives
        // share type 1.
        assertEquals("file:///android_asset/apps/frqappzj/www/ydCompany/a.html", p.getFileName());
        assertEquals("1" + "23", p.getShareType() + p.getTitleId());
        js(page, "gotoShareArticle", "分享", "http://x/s.html");
        // The routes give share types in turn: shared article 2, collected article 3, activity 4.
        assertEquals("2", ((Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page")).getShareType());
        js(page, "gotoCollectArticle", "收藏", "http://x/c.html", "23");
        p = (Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page");
        assertEquals("3" + "23", p.getShareType() + p.getTitleId());
        js(page, "goThree", "http://x/c.html", "未收藏", "24");
        p = (Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page");
        // goThree sets the title id but leaves the collect id null.
        assertEquals("24" + null, p.getTitleId() + p.getCollectId());
        js(page, "gotoActivity", "活动", "http://x/h.html");
        assertEquals("4", ((Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page")).getShareType());
        js(page, "gotoLoginHtml");
        next(TwoLoginActivity.class);
        // callService opens the dialer with ACTION_DIAL, where startPhone on the local page placed
        // the call.
        asksAgain(page, () -> js(page, "callService", "400-800-1234"));
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js(page, "callService", "400-800-1234");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-800-1234", dial.getAction() + " " + dial.getDataString());

        // Logging out on the page unbinds the device's push id at the server.
        Map<String, Object> user = TestServer.server().find("users", "fuserid", "1");
        // The device's push registration id is stored on the user, so logging out must clear it at
        // the server.
        user.put("registId", JPushInterface.getRegistrationID(page));
        js(page, "exLogin");
        assertEquals("", GlobalData.userId);
        assertEquals("", config().getString("token", ""));
        // Clearing registId at the server runs asynchronously, so it is waited for, while the
        // local session is cleared at once.
        TestApp.waitFor(() -> "".equals(user.get("registId")));

        // getCompanyName stores the name globally, confirms, and closes the page.
        js(page, "getCompanyName", "星河科技有限公司");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("星河科技有限公司", GlobalData.CompanyName);
        assertTrue(page.isFinishing());
        ThirdpartyPageActivity other = article("23", "高新技术企业认定指南", "4");
        // back closes the page and raises Constant.backboolean for the screen underneath.
        js(other, "back");
        assertTrue(other.isFinishing() && Constant.backboolean);
    }

    @Test
    public void articleRefusals() throws Exception {
        ThirdpartyPageActivity page = article("21", "小微企业增值税减免政策解读", "3");
        // Share type 3 hides the share button.
        assertEquals(View.GONE, page.findViewById(R.id.share).getVisibility());
        page.findViewById(R.id.collect).performClick();
        // Without a sign-in the favourite tap is refused with a toast of its own.
        assertEquals("登陆才能收藏哦(#^.^#)", ShadowToast.getTextOfLatestToast());
        js(page, "gotoService", "service_01", "1", "怎么开发票");
        // The refusal toast is shown from posted work, so the looper runs before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请先登陆账号", ShadowToast.getTextOfLatestToast());
        TestApp.signIn("13800000001");
        // The second argument is compared with the signed-in phone, so the user's own number is
        // refused.
        js(page, "gotoService", "service_01", "13800000001", "怎么开发票");
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        GlobalData.userId = "";
        // An empty user id is refused and opens the login screen.
        js(page, "gotoService", "service_01", "1", "怎么开发票");
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        next(TwoLoginActivity.class);
    }

    @Test
    public void homePageBridge() throws Exception {
        TestApp.signIn("13800000001");
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        // Home's own WebView loads with the login too; the keys come in a different order than on
        // pages, and the exact-string check depends on it.
        loaded(home);
        assertEquals("javascript:getUserIdToken({\"fphone\":\"13800000001\",\"userId\":\"1\",\"token\":\"tk13800000001\"})",
                web(home).getLastLoadedUrl());
        // The app's own pages open here, with the login; an outside site in the browser, without it.
        WebView w = home.findViewById(R.id.webViewPage);
        WebViewClient client = web(home).getWebViewClient();
        // The app's own help page loads in place in the same WebView.
        client.shouldOverrideUrlLoading(w, UrlParser.Key_ydCompanyhelphtml);
        assertEquals(UrlParser.Key_ydCompanyhelphtml, web(home).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(w, "http://x/b.html");
        Intent out = shadowOf(home).getNextStartedActivity();
        // Outside sites go to the browser with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " http://x/b.html", out.getAction() + " " + out.getDataString());
        client.onPageFinished(w, "http://x/b.html");
        assertEquals("javascript:getUserIdToken({\"userId\":\"\",\"token\":\"\"})", web(home).getLastLoadedUrl());
        // Only the app's own server is told the location.
        boolean[] allowed = new boolean[2];
        WebChromeClient chrome = web(home).getWebChromeClient();
        chrome.onGeolocationPermissionsShowPrompt("http://x", (origin, allow, retain) -> allowed[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt(UrlParser.BASE_URL_ONLINE.replaceAll("^(\\w+://[^/]+)/.*$", "$1"),
                (origin, allow, retain) -> allowed[1] = allow);
        // Location is refused to the outside origin and granted to the app's own server.
        assertTrue(!allowed[0] && allowed[1]);
        js(home, "goThree", "http://x/a.html", "文章", "21");
        assertEquals("21", ((Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page")).getTitleId());
        js(home, "goSubcategory", "43", "代理记账", "img/a.png", "1");
        assertEquals("43", next(PageSubcategoryActivity.class).getStringExtra("id"));
        js(home, "gotoArticle", "文章", "http://x/a.html", "22");
        Page p = (Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page");
        // An absolute article URL is kept as given, where a relative one was put under the asset
        // folder.
        assertEquals("http://x/a.html" + "1" + "22", p.getFileName() + p.getShareType() + p.getTitleId());
        js(home, "gotoActivity", "活动", "ydCompany/activity.html");
        p = (Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page");
        assertEquals("file:///android_asset/apps/frqappzj/www/ydCompany/activity.html" + "4", p.getFileName() + p.getShareType());
        js(home, "gotoHtmlPage", "news.html");
        p = (Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page");
        // gotoHtmlPage resolves a relative name under frqappzj and marks the page as a tab.
        assertTrue(p.isTab() && p.getFileName().equals("file:///android_asset/apps/frqappzj/www/news.html"));
        js(home, "showToast", "已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        js(home, "click");
        ShadowLooper.idleMainLooper();
        // click switches home to the tab shown by nav_15, whose text then takes the tab colour.
        assertEquals(home.getResources().getColor(R.color.tabcolor), ((TextView) home.findViewById(R.id.nav_15)).getCurrentTextColor());
        asksAgain(home, () -> js(home, "startPhone", "400-800-1234"));
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js(home, "startPhone", "400-800-1234");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-800-1234", dial.getAction() + " " + dial.getDataString());

        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // location returns true while GPS is on.
        assertEquals(true, js(home, "location"));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both GPS and network off it returns false and shows an alert telling the user to
        // turn location on.
        assertEquals(false, js(home, "location"));
        assertEquals("需要手动开启定位权限或者服务 ,才能使用定位功能",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void mineTab() throws Exception {
        TestApp.signIn("13800000001");
        // mineTab opens home on the Mine tab and waits for the given name in its header.
        MainTwoActivity home = TestApp.mineTab("小张");
        // The header: name, company, status and the photo from the server (not the stand-in avatar).
        TextView status = home.findViewById(R.id.status);
        ImageView photo = home.findViewById(R.id.head_image);
        // The status and photo arrive in separate replies; -1 means the drawable was not made from
        // a resource, so it came from the server.
        TestApp.waitFor(() -> "已认证".equals(status.getText().toString()) && photo.getDrawable() != null
                && shadowOf(photo.getDrawable()).getCreatedFromResId() == -1);
        assertEquals("星河科技有限公司", text(home, R.id.company_name));
        assertEquals("客服热线", text(home, R.id.tv_service_title));
        assertEquals("工作日 9:00-18:00", text(home, R.id.tv_service_time));
        home.findViewById(R.id.rl_service).performClick();
        // The service row opens a call panel whose phone button dials, asking again after a
        // refusal.
        assertEquals(View.VISIBLE, home.findViewById(R.id.call_phone).getVisibility());
        asksAgain(home, home.findViewById(R.id.service_phone)::performClick);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.service_phone).performClick();
        assertEquals("tel:400-800-1234", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.call_cancel).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.call_phone).getVisibility());

        home.findViewById(R.id.rl_share).performClick();
        // The Mine share sets the download page, a title and a non-empty description in Constant
        // before showing the panel.
        assertEquals(TestServer.server().baseUrl() + "yidDownloadPage/downloadAPP.html|企业服务平台|true",
                Constant.shareUrl + "|" + Constant.shareTitle + "|" + !Constant.shareDescription.isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.share_item_include).getVisibility());
        home.findViewById(R.id.circle_of_friends).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.qq_qzone).performClick();
        // The other targets give the same not-installed and cancelled toasts as on an article.
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.cancel_share).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.share_item_include).getVisibility());

        home.findViewById(R.id.head_rl).performClick();
        next(PersonalData.class);
        home.findViewById(R.id.rl_authentication).performClick();
        next(CompanyCredentialsActivity.class);
        home.findViewById(R.id.rl_manager).performClick();
        // The manager row opens the local myadmin.html page.
        assertEquals("myadmin.html", ((Page) next(PageActivity.class).getSerializableExtra("page")).getFileName());
        home.findViewById(R.id.rl_minesetting).performClick();
        next(SettingActivity.class);
        home.findViewById(R.id.rl_feedback).performClick();
        // The feedback row opens the message page titled for feedback.
        assertEquals("意见反馈", next(PageMessageActivity.class).getStringExtra("title"));
    }

    @Test
    public void mineTabRefusals() throws Exception {
        MainTwoActivity home = TestApp.mineTab("登陆注册");
        // Signed out, the header invites the user to sign in instead of showing a company.
        assertEquals("点击登陆注册", text(home, R.id.company_name));
        // Each of these rows sends a signed-out user to the login screen.
        for (int row : new int[]{R.id.head_rl, R.id.rl_manager, R.id.rl_collection, R.id.rl_feedback}) {
            home.findViewById(row).performClick();
            next(TwoLoginActivity.class);
        }
        TestApp.signIn("13800000002");
        MainTwoActivity staff = TestApp.mineTab("娜娜");
        // The account's type comes with the status, in its own reply.
        TestApp.waitFor(() -> !text(staff, R.id.status).isEmpty());
        staff.findViewById(R.id.rl_manager).performClick();
        // A staff account is refused the manager page and nothing starts.
        assertEquals("您是员工账号,暂无权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(staff).getNextStartedActivity());
    }

    @Test
    public void favourites() throws Exception {
        TestApp.signIn("13800000001");
        MainTwoActivity home = TestApp.mineTab("小张");
        home.findViewById(R.id.rl_collection).performClick();
        CollectionActivity list = Robolectric.buildActivity(CollectionActivity.class, next(CollectionActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.li_collection);
        // User 1's one favourite appears once the list reply arrives, and the empty panel stays
        // hidden.
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.li_isdata).getVisibility());
        shadowOf(rows).performItemClick(0);
        Page p = (Page) next(ThirdpartyPageActivity.class).getSerializableExtra("page");
        // Opening a favourite rebuilds its article address from its id, with share type 1.
        assertEquals(Constant.getImageUrl + "ydCompany/article.html?fid=21", p.getFileName());
        assertEquals("21" + "1", p.getTitleId() + p.getShareType());

        TestApp.signIn("13800000002");
        // The second account has no favourites, so the empty panel shows once the reply arrives.
        CollectionActivity none = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        TestApp.waitFor(() -> none.findViewById(R.id.li_isdata).getVisibility() == View.VISIBLE);
    }
}
