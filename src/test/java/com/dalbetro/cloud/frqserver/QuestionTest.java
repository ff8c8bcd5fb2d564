/*
 * Drives the question flow under Robolectric against the TestServer runner. It covers entering
 * text and up to three pictures on QuickQuestionActivity, then choosing a type on
 * QuestionCategoryActivity and submitting. It also covers the screen's refusals at that step, and
 * UDPService matching a waiting question to an expert. Each test starts from a reset server, a
 * signed-in account and no chat conversations, then checks results in the server's stored records,
 * the shared config and EMClient conversations. Helpers build the type screen with fixed extras
 * and read text out of list rows.
 */
package com.dalbetro.cloud.frqserver;

import static com.dalbetro.cloud.frqserver.TestApp.config;
import static com.dalbetro.cloud.frqserver.TestApp.confirm;
import static com.dalbetro.cloud.frqserver.TestApp.picture;
import static com.dalbetro.cloud.frqserver.TestApp.tapText;
import static com.dalbetro.cloud.frqserver.TestApp.text;
import static com.dalbetro.cloud.frqserver.TestApp.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.activity.QuestionCategoryActivity;
import com.dalbetro.cloud.frqserver.activity.QuickQuestionActivity;
import com.dalbetro.cloud.frqserver.domain.Page;
import com.dalbetro.cloud.frqserver.server.MyServiceConnection;
import com.dalbetro.cloud.frqserver.server.UDPService;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jaiky.imagespickers.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Asking a question: its text and pictures, its type and the server's answers, and the matching. */
@RunWith(TestServer.class)
public class QuestionTest {

    /**
     * Runs before every test so server records, the account and conversations from one test never
     * reach the next; messages() and the conversation row counts assume only this test's
     * conversations exist.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.server().reset();
        TestApp.signIn("13800000001");
        EMClient.getInstance().chatManager().getAllConversations().clear();
    }

    /**
     * Goes from the home navigation item to the hand-off to the type screen, checking the picture
     * limit, deleting, the gallery route and both text checks on the way.
     */
    @Test
    public void ask() throws Exception {
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        home.findViewById(R.id.nav_13).performClick();
        // Robolectric only records the started intent, so the test builds the next screen from it
        // by hand.
        QuickQuestionActivity ask = Robolectric.buildActivity(QuickQuestionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("快速提问", text(ask, R.id.text_title));

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Four pictures, one more than the three the limit toast allows.
        for (int i = 0; i < 4; i++) {
            picture(new File(dcim, "p" + i + ".png"));
        }
        // Granted before the picker opens so it can read external storage.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = ask.findViewById(R.id.gridview);
        // Position 0 of the still-empty grid is the tile that starts the picker.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(ask).getNextStartedActivity();
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        GridView images = views(picker.getWindow().getDecorView(), GridView.class).get(0);
        // Items from position 1 on are taken as the four pictures; the fourth is refused with the
        // limit toast, leaving three, which the finish label (3/3) confirms.
        for (int i = 1; i <= 4; i++) {
            images.performItemClick(null, i, i);
        }
        assertEquals("最多只能选择3张", ShadowToast.getTextOfLatestToast());
        tapText(picker.getWindow().getDecorView(), "完成(3/3)");
        // The picker's result is handed back with the same pick intent so the ask screen matches
        // it to its request.
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // With three pictures, slot 2 shows a delete badge; deleting slot 0 shifts the other two
        // left, so slot 2 is empty and its badge gone.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_delete).getVisibility());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete).performClick();
        assertEquals(View.GONE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_delete).getVisibility());
        // A third from the system gallery.
        ask.findViewById(R.id.rb_image_ly).performClick();
        // Lets the radio change settle on the main looper before select_photo is tapped.
        ShadowLooper.idleMainLooper();
        ask.findViewById(R.id.select_photo).performClick();
        Intent gallery = shadowOf(ask).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery answers with only a file Uri; this third picture fills slot 2 again.
        shadowOf(ask).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(app().getCacheDir(), "g.png")))));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_delete).getVisibility());

        // Next with no text is refused at once with a toast.
        ask.findViewById(R.id.text_next).performClick();
        assertEquals("请填写提问内容", ShadowToast.getTextOfLatestToast());
        EditText text = ask.findViewById(R.id.edit_text);
        text.setText("可以代开发票吗？");
        ask.findViewById(R.id.text_next).performClick();
        // Waited for, not asserted directly, because this toast only appears after asynchronous
        // work.
        TestApp.waitFor(() -> "内容包含敏感词：代开发票".equals(ShadowToast.getTextOfLatestToast()));
        text.setText("增值税专用发票怎么开？");
        ask.findViewById(R.id.text_next).performClick();
        // Accepted text closes the ask screen; the pictures travel as one comma-joined extra, so
        // three pictures split into three parts.
        TestApp.waitFor(ask::isFinishing);
        Intent type = shadowOf(ask).getNextStartedActivity();
        assertEquals(QuestionCategoryActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("增值税专用发票怎么开？", type.getStringExtra("fcontent"));
        assertEquals(3, type.getStringExtra("fileFileName").split(",").length);
    }

    /**
     * Chooses a type, submits, and checks the server record, the placeholder conversation, the
     * saved id and the home list.
     */
    @Test
    public void chooseTypeAndSubmit() throws Exception {
        File pic = picture(new File(app().getExternalCacheDir(), "a.png"));
        // One comma-terminated path, so the record should hold one file.
        ActivityController<QuestionCategoryActivity> screen = Robolectric.buildActivity(QuestionCategoryActivity.class, typeIntent(pic.getPath() + ",")).setup();
        QuestionCategoryActivity type = screen.get();
        ListView big = type.findViewById(R.id.super_category_list);
        ListView small = type.findViewById(R.id.category_list);
        // The small list gets an adapter only once the server's types arrive; the big list then
        // has three groups.
        TestApp.waitFor(() -> small.getAdapter() != null);
        assertEquals(3, big.getAdapter().getCount());
        // Group 2's second entry is the one that names the fsort checked below.
        big.performItemClick(null, 2, 2);
        TestApp.waitFor(() -> "薪酬绩效".equals(small.getAdapter().getItem(1)));
        small.performItemClick(null, 1, 1);
        // Left and come back to, the screen loads the types again and still marks the choice.
        screen.pause().resume();
        // Reading the row only after the latest dialog closes makes sure the reloaded adapter is
        // the one checked.
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TextView chosen = small.getAdapter().getView(1, null, small).findViewById(R.id.category_list_view);
        // White text is how the selected entry is marked.
        assertEquals(type.getResources().getColor(R.color.white), chosen.getCurrentTextColor());
        type.findViewById(R.id.text_next).performClick();
        TestApp.waitFor(type::isFinishing);

        // The server gave the question id 1001; ftype comes from the big list, fsort from the
        // small one, and fstatus is the state before any expert.
        Map<String, Object> q = TestServer.server().find("questions", "fquestionId", "1001");
        assertEquals("人事|薪酬绩效|年终奖怎么发？|未连接", q.get("ftype") + "|" + q.get("fsort") + "|" + q.get("fcontent") + "|" + q.get("fstatus"));
        assertEquals(1, ((List<?>) q.get("fileFileName")).size());
        // The placeholder conversation, named by a prefix plus the id, holds the text first and
        // the picture path second.
        List<EMMessage> pending = messages("正在匹配中...1001");
        assertEquals("年终奖怎么发？", pending.get(0).getContent());
        assertEquals(pic.getPath(), pending.get(1).getContent());
        // The id is appended to a comma-terminated list under key "1" in config, which the
        // matching test later extends.
        assertEquals("1001,", config().getString("1", ""));

        // A fresh home screen shows that conversation as its only row.
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        TestApp.waitFor(() -> home.findViewById(R.id.conversation_list) != null);
        ListView rows = home.findViewById(R.id.conversation_list);
        TestApp.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("正在匹配中...1001", row(rows, 0, R.id.conversation_name));
    }

    /**
     * Three accounts, three ways the type screen refuses to submit.
     */
    @Test
    public void typeAnswers() throws Exception {
        QuestionCategoryActivity type = typeScreen("");
        // Back while the question is open asks for confirmation; confirming cancels it and returns
        // to MainTwoActivity.
        type.findViewById(R.id.image_left).performClick();
        confirm("您的提出的问题尚未解决,确定退出！");
        TestApp.waitFor(() -> "问题已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainTwoActivity.class.getName(), shadowOf(type).getNextStartedActivity().getComponent().getClassName());

        // This account already has question 12 open; submitting offers to end it, and the server
        // then records it as ended.
        TestApp.signIn("13800000002");
        typeScreen("").findViewById(R.id.text_next).performClick();
        confirm("您还有未结束的问题，是否结束该问题？");
        TestApp.waitFor(() -> "问题已取消，可继续创建新问题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已结束", TestServer.server().find("questions", "fquestionId", "12").get("fstatus"));

        // With the server's types emptied the screen toasts that there are none, and Next without
        // a choice is refused.
        TestServer.server().<List<?>>get("questionTypes").clear();
        QuestionCategoryActivity noTypes = Robolectric.buildActivity(QuestionCategoryActivity.class, typeIntent("")).setup().get();
        TestApp.waitFor(() -> "类型暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        noTypes.findViewById(R.id.text_next).performClick();
        TestApp.waitFor(() -> "请选择问题类型".equals(ShadowToast.getTextOfLatestToast()));

        TestApp.signIn("13800000003");
        Robolectric.buildActivity(MainTwoActivity.class).setup();
        QuestionCategoryActivity pending = Robolectric.buildActivity(QuestionCategoryActivity.class, typeIntent("")).setup().get();
        pending.findViewById(R.id.text_next).performClick();
        // An account not yet verified is sent to a Page for aeinfo.html; the questions list stays
        // at two records, so no refused submit added one.
        confirm("您的身份尚未认证，请先完善认证信息");
        assertEquals("aeinfo.html", ((Page) shadowOf(pending).getNextStartedActivity().getSerializableExtra("page")).getFileName());
        assertEquals(2, TestServer.server().<List<?>>get("questions").size());
    }

    /**
     * Submits question 1001, starts UDPService, and checks what happens once the server pairs the
     * question with an expert.
     */
    @Test
    public void matching() throws Exception {
        config().edit().putString("1", "21001,").commit(); // an earlier question still waiting
        File pic = picture(new File(app().getExternalCacheDir(), "a.png"));
        QuestionCategoryActivity type = typeScreen(pic.getPath() + ",");
        type.findViewById(R.id.text_next).performClick();
        TestApp.waitFor(type::isFinishing);

        // The host's part: the service MainTwoActivity binds, created as Android would.
        ServiceController<UDPService> udp = TestApp.udpService();
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        // MainTwoActivity binds first, so MyServiceConnection holds this very instance before
        // create() starts it.
        assertSame(udp.get(), MyServiceConnection.getInstance().getMsgService());
        udp.create();
        try {
            // The match is answered and acknowledged; before the app shows it, another question is kept.
            Map<String, Object> q = TestServer.server().find("questions", "fquestionId", "1001");
            // Polls up to 500 times 20 ms, about ten seconds, for the server's acked flag, then
            // appends 1002 to the saved list before the app reacts, so the result shows whether
            // the app removes only 1001.
            for (int i = 0; i < 500 && !"1".equals(q.get("acked")); i++) Thread.sleep(20);
            config().edit().putString("1", config().getString("1", "") + "1002,").commit();
            TestApp.waitFor(() -> "您有问题已经联系上专家为您解答".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("已匹配|expert_tax|1", q.get("fstatus") + "|" + q.get("fexpert") + "|" + q.get("acked"));
            // 21001 and 1002 are kept and only 1001 is removed from the list.
            assertEquals("21001,1002,", config().getString("1", null));
            // The placeholder conversation is gone; the expert's conversation holds the picture
            // first, then the text.
            assertNull(EMClient.getInstance().chatManager().getConversation("正在匹配中...1001", null, false));
            List<EMMessage> expert = messages("expert_tax");
            assertEquals(pic.getPath(), expert.get(0).getContent());
            assertEquals("年终奖怎么发？", expert.get(1).getContent());
            ListView rows = home.findViewById(R.id.conversation_list);
            // Idles the looper inside each wait so the list lays out its child views, then checks
            // the single row's expert name and the state's prefix.
            TestApp.waitFor(() -> {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return rows.getChildCount() == 1 && "刘明".equals(((TextView) rows.getChildAt(0).findViewById(R.id.conversation_name)).getText().toString())
                        && row(rows, 0, R.id.conversation_state).startsWith("财税咨询");
            });
        } finally {
            // Destroyed in finally so the service stops even when an assertion fails.
            udp.destroy();
        }
    }

    /**
     * Builds a fresh view from the adapter at that position, so it reads the row without the list
     * being laid out.
     */
    static String row(ListView rows, int position, int id) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    /**
     * Looks up without creating, so it only reads conversations the app made; the test asserts
     * null above for a conversation that is gone.
     */
    static List<EMMessage> messages(String conversation) {
        return EMClient.getInstance().chatManager().getConversation(conversation, null, false).getAllMessages();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The type screen as QuickQuestionActivity opens it, with a question and these pictures. */
    private static Intent typeIntent(String pictures) {
        // fileContentType and imageFlag are passed as they stand; fcontent is fixed so records and
        // messages can be checked against it.
        return new Intent(app(), QuestionCategoryActivity.class).putExtra("fileContentType", "png----")
                .putExtra("baseCode", "").putExtra("imageFlag", "5----").putExtra("fileFileName", pictures)
                .putExtra("fcontent", "年终奖怎么发？");
    }

    /** The type screen, once it shows the server's types. */
    private static QuestionCategoryActivity typeScreen(String pictures) throws Exception {
        // Returns only once the small list has an adapter, so callers can tap Next against loaded
        // types.
        QuestionCategoryActivity type = Robolectric.buildActivity(QuestionCategoryActivity.class, typeIntent(pictures)).setup().get();
        ListView small = type.findViewById(R.id.category_list);
        TestApp.waitFor(() -> small.getAdapter() != null);
        return type;
    }
}
