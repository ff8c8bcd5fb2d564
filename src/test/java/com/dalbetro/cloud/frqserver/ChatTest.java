/*
 * Opens ChatActivity and the home screen's service tab under Robolectric, with the Hyphenate chat
 * client and TestServer's question records. It checks chatting, ending and rating a question, and
 * the service list. setUp resets the server, signs in 13800000002 and empties the client's
 * conversations, so message counts start from zero. send() puts an outgoing message into a
 * conversation before a screen opens, giving it history. Tests add question maps straight into the
 * server's "questions" list and read fields back afterwards to see what the app changed. Every
 * chat opened by open() is kept in opened and paused after the test.
 */
package com.dalbetro.cloud.frqserver;

import static com.dalbetro.cloud.frqserver.QuestionTest.messages;
import static com.dalbetro.cloud.frqserver.QuestionTest.row;
import static com.dalbetro.cloud.frqserver.TestApp.config;
import static com.dalbetro.cloud.frqserver.TestApp.confirm;
import static com.dalbetro.cloud.frqserver.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.ui.ChatActivity;
import com.dalbetro.cloud.frqserver.ui.MainTwoActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.IMList;
import com.hyphenate.easeui.ui.RatingBarView;
import com.hyphenate.easeui.utils.ListDataSaveIM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The chat with an expert or customer service, ending and rating a question, and my service. */
@RunWith(TestServer.class)
public class ChatTest {
    /**
     * Static because open() is static; it is cleared after each test, so pauses apply only to that
     * test's chats.
     */
    private static final List<ActivityController<ChatActivity>> opened = new ArrayList<>();

    /** User 13800000002's question 12 is matched with expert_law (陈静). */
    @Before
    public void setUp() throws Exception {
        TestServer.server().reset();
        TestApp.signIn("13800000002");
        // Without this, messages from an earlier test would shift the row and message counts the
        // tests assert, such as the two messages expected in chat().
        EMClient.getInstance().chatManager().getAllConversations().clear();
    }

    /** The chats a test opened are left (paused), so they stop taking their peers' messages. */
    @After
    public void leaveChats() {
        for (ActivityController<ChatActivity> chat : opened) chat.pause();
        opened.clear();
    }

    @Test
    public void chat() throws Exception {
        // The earlier message becomes row 0, so the message sent on screen is row 1 and the
        // conversation then holds two messages.
        send("试用期可以延长吗？", "expert_law");
        ChatActivity chat = open("expert_law", "陈静", "12", null);
        // The expert header is filled from a server reply, so the test waits for it before reading
        // the other fields.
        TestApp.waitFor(() -> "陈静".equals(text(chat, R.id.expert_name)));
        assertEquals("法律咨询专家|法律咨询", text(chat, R.id.expert_type) + "|" + text(chat, R.id.tv_servise));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_bottom).getVisibility());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("可以延长一次吗？");
        chat.findViewById(R.id.btn_send).performClick();
        ListView messages = chat.findViewById(R.id.message_list);
        assertEquals("可以延长一次吗？", row(messages, 1, R.id.message_text));
        assertEquals(2, messages("expert_law").size());
        // receiveTextMessage delivers an incoming message, and the list reaches three rows only
        // after the screen takes it in, hence the wait.
        EMClient.getInstance().chatManager().receiveTextMessage("expert_law", "可以，最长六个月");
        TestApp.waitFor(() -> messages.getCount() == 3 && "可以，最长六个月".equals(row(messages, 2, R.id.message_text)));
        chat.findViewById(R.id.show_expertinfo_ll).performClick();
        // Tapping the expert header starts a page whose title and url extras name the expert; the
        // url ends with this expert's id.
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals("专家信息", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("expertId=e2"));

        // A page's "contact service": customer service's chat takes messages.
        ChatActivity service = open("service_01", "客服小美", null, "客服");
        // The header name comes from the server's answer, not from the userName extra passed in.
        TestApp.waitFor(() -> "赵敏".equals(text(service, R.id.expert_name)));
        assertEquals(View.VISIBLE, service.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void endQuestion() throws Exception {
        // A question that is still matching, owned by user id "2", which the app changes in place.
        Map<String, Object> waiting = new HashMap<>();
        waiting.put("fquestionId", "20");
        waiting.put("fuserid", "2");
        waiting.put("fstatus", "未连接");
        TestServer.server().<List<Map<String, Object>>>get("questions").add(waiting);
        send("社保怎么交？", "正在匹配中...20");
        // Key "2" holds the user's pending question ids followed by commas; ending the question
        // leaves it "" (checked below).
        config().edit().putString("2", "20,").commit();
        // The peer id is the matching text followed by the question id, while the title shows only
        // the text.
        ChatActivity matching = open("正在匹配中...20", "正在匹配中...20", null, null);
        TestApp.waitFor(() -> "取消".equals(text(matching, R.id.right_text)));
        assertEquals("正在匹配中...", text(matching, R.id.tv_title));
        matching.findViewById(R.id.right_text).performClick();
        confirm("该问题正在匹配中,是否结束");
        TestApp.waitFor(matching::isFinishing);
        // The server updates the same map object that was added, so the test reads the new status
        // straight from waiting.
        assertEquals("已结束", waiting.get("fstatus"));
        // Ending a question that is still matching also deletes its conversation.
        assertNull(EMClient.getInstance().chatManager().getConversation("正在匹配中...20", null, false));
        assertEquals("", config().getString("2", null));

        ChatActivity chat = open("expert_law", "陈静", "12", null);
        TestApp.waitFor(() -> chat.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
        // The right text opens the options, which include the call button; tv_wjj ends the
        // question and closes the chat.
        chat.findViewById(R.id.right_text).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.call_phone).getVisibility());
        chat.findViewById(R.id.tv_wjj).performClick();
        TestApp.waitFor(chat::isFinishing);
        assertEquals("已结束", TestServer.server().find("questions", "fquestionId", "12").get("fstatus"));
        // Reopening an ended question shows the ended text at the bottom and hides the options
        // button.
        ChatActivity ended = open("expert_law", "陈静", "12", null);
        TestApp.waitFor(() -> "此次问题已结束".equals(text(ended, R.id.rl_bottom_text)));
        assertEquals(View.GONE, ended.findViewById(R.id.right_text).getVisibility());
    }

    @Test
    public void rate() throws Exception {
        ChatActivity chat = open("expert_law", "陈静", "12", null);
        TestApp.waitFor(() -> chat.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.right_text).performClick();
        chat.findViewById(R.id.tv_yjj).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.grade).getVisibility());
        // Idling 100 ms lets work posted when the grade panel opened run before the star positions
        // are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RatingBarView stars = chat.findViewById(R.id.rating_grade);
        View fourth = stars.getChildAt(3);
        long now = SystemClock.uptimeMillis();
        // A touch a quarter of the way into the fourth star (index 3) gives 3 full stars plus
        // half, the 3.5 grade checked at the end.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fourth.getLeft() + fourth.getWidth() / 4f, 1, 0));
        EditText comment = chat.findViewById(R.id.edit_grade);
        // Exactly 500 characters fill the comment to its limit.
        comment.setText(new String(new char[500]).replace('\0', '好'));
        comment.setSelection(500);
        // Inserting a 501st character shows the limit toast, and the length stays 500.
        comment.getText().insert(500, "好");
        assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
        assertEquals(500, comment.length());
        comment.setText("回答很清楚");
        chat.findViewById(R.id.text_grade).performClick();
        // The app starts home only after the rating reply, so the test waits for a started
        // activity before taking it.
        TestApp.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(MainTwoActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> q = TestServer.server().find("questions", "fquestionId", "12");
        assertEquals("3.5|回答很清楚|已解决|已结束", q.get("fgrade") + "|" + q.get("fmark") + "|" + q.get("fisSovled") + "|" + q.get("fstatus"));
    }

    @Test
    public void myService() throws Exception {
        // A second user replaces the one setUp signed in, and the conversations are cleared again
        // so only messages sent below count.
        TestApp.signIn("13800000001");
        EMClient.getInstance().chatManager().getAllConversations().clear();
        // Question 21 already matched to expert_law for user "1", so the service list shows it as
        // matched.
        Map<String, Object> matched = new HashMap<>();
        matched.put("fquestionId", "21");
        matched.put("fuserid", "1");
        matched.put("fstatus", "已匹配");
        matched.put("fexpert", "expert_law");
        TestServer.server().<List<Map<String, Object>>>get("questions").add(matched);
        send("合同怎么签？", "expert_law");
        MainTwoActivity home = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
        // nav_14 opens the service tab, whose list exists only after the fragment is built, hence
        // the wait for the view.
        home.findViewById(R.id.nav_14).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.conversation_list) != null);
        ListView rows = home.findViewById(R.id.conversation_list);
        TestApp.waitFor(() -> "[陈静 法律咨询 已匹配]".equals(rows(rows)));
        // A second expert in the next reply keeps both rows' types.
        send("免税额度是多少？", "expert_tax");
        // all_radio lists every question, including the ended tax question; curr_radio keeps only
        // the matched one.
        home.findViewById(R.id.all_radio).performClick();
        TestApp.waitFor(() -> "[刘明 财税咨询 已结束, 陈静 法律咨询 已匹配]".equals(rows(rows)));
        home.findViewById(R.id.curr_radio).performClick();
        TestApp.waitFor(() -> rows.getAdapter().getCount() == 1);
        // Each reply replaces the saved peers, so the two experts are saved once each.
        TestApp.waitFor(() -> new ListDataSaveIM(home, "IM_LIST").getDataList("IM_INFO", IMList.class).size() == 2);
        // The expert's reply shows as unread on the tab.
        EMClient.getInstance().chatManager().receiveTextMessage("expert_law", "您好");
        // The tab's badge shows the count of unread incoming messages, here one.
        TextView unread = home.findViewById(R.id.chat_num);
        TestApp.waitFor(() -> unread.getVisibility() == View.VISIBLE && "1".equals(unread.getText().toString()));
        // The first row carries the peer id, the peer's name and question 21 into the chat intent.
        rows.performItemClick(null, 0, 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("expert_law|陈静|21", chat.getStringExtra("userId") + "|" + chat.getStringExtra("userName") + "|" + chat.getStringExtra("questionId"));
    }

    /** The chat as my service's row (or a page's "contact service", with flag) opens it. */
    private static ChatActivity open(String userId, String userName, String questionId, String flag) {
        // The chat is opened with chatType 1; extras may be null, as for a question id of customer
        // service or a flag of a normal chat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatType", 1)
                .putExtra("userId", userId).putExtra("userName", userName).putExtra("questionId", questionId).putExtra("flag", flag);
        // setup() runs create, start and resume, so the screen asks for its data at once.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // Kept so leaveChats can pause it after the test.
        opened.add(chat);
        return chat.get();
    }

    /** The rows' names and states, sorted. */
    private static String rows(ListView rows) {
        // Each row becomes "name state", and sorting makes the result independent of the adapter's
        // order.
        List<String> all = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            all.add(row(rows, i, R.id.conversation_name) + " " + row(rows, i, R.id.conversation_state));
        }
        Collections.sort(all);
        return all.toString();
    }

    /** An earlier message of the user's chat with the peer. */
    private static void send(String text, String peer) {
        // The peer is the conversation id, so the message lands in that conversation without any
        // screen.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, peer));
    }
}
