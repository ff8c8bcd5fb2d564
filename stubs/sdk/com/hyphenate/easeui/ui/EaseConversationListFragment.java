/*
 * Replacement for EaseUI's conversation list (com.hyphenate.easeui.ui.EaseConversationListFragment):
 * the current user's conversations from EMClient, newest first, each with the peer's name, the
 * question's service type and state (as MyServerActivity saves them through ListDataSaveIM:
 * "IM_LIST"/"IM_INFO" and "IM_STATUS"/"IM_STATUS"), the last message and the unread count.
 * flagType "male" lists the current questions (all but the ended ones, "已结束"), "allMale" all.
 * A click on a row goes to conversationReceiver.onItemClick(position), a long click to
 * onDeleteClick(position); getItem(position) is the row's conversation.
 * Layouts: res/layout/ease_fragment_conversation_list.xml, ease_row_conversation.xml.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseConversationReceiver;
import com.hyphenate.easeui.model.IMList;
import com.hyphenate.easeui.model.IMStatus;
import com.hyphenate.easeui.utils.ListDataSaveIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EaseConversationListFragment extends Fragment {
    /** "male": the current questions; "allMale": all of them. */
    public static String flagType = "male";
    protected EaseConversationReceiver conversationReceiver;
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();
    private final Map<String, IMList> infos = new HashMap<String, IMList>();
    private final Map<String, IMStatus> statuses = new HashMap<String, IMStatus>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.conversation_list);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (conversationReceiver != null) {
                    conversationReceiver.onItemClick(position);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (conversationReceiver != null) {
                    conversationReceiver.onDeleteClick(position);
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    /**
     * Reads the conversations and the saved names and states again, on the main thread (callers
     * call it from any thread, e.g. MyServerActivity from its RemoteAccess replies).
     */
    public void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
            return;
        }
        if (adapter == null || getActivity() == null) {
            return;
        }
        infos.clear();
        for (IMList info : new ListDataSaveIM(getActivity(), "IM_LIST").getDataList("IM_INFO", IMList.class)) {
            infos.put(info.getUserId(), info);
        }
        statuses.clear();
        for (IMStatus status : new ListDataSaveIM(getActivity(), "IM_STATUS").getDataList("IM_STATUS", IMStatus.class)) {
            if (status.getName() != null) {
                statuses.put(status.getName(), status);
            }
        }
        conversations.clear();
        Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
        synchronized (all) {
            for (EMConversation conversation : all.values()) {
                IMList info = infos.get(conversation.conversationId());
                boolean ended = info != null && "已结束".equals(info.getIs_status());
                if (!conversation.getAllMessages().isEmpty() && ("allMale".equals(flagType) || !ended)) {
                    conversations.add(conversation);
                }
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(lastMessage(b).getMsgTime(), lastMessage(a).getMsgTime());
            }
        });
        adapter.notifyDataSetChanged();
    }

    private static EMMessage lastMessage(EMConversation conversation) {
        List<EMMessage> messages = conversation.getAllMessages();
        return messages.get(messages.size() - 1);
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_conversation, parent, false);
            }
            EMConversation conversation = conversations.get(position);
            String id = conversation.conversationId();
            IMList info = infos.get(id);
            IMStatus status = statuses.get(id);
            String name = info == null || TextUtils.isEmpty(info.getFullName()) ? id : info.getFullName();
            String state = (status == null || status.getType() == null ? "" : status.getType() + " ")
                    + (info == null || info.getIs_status() == null ? "" : info.getIs_status());
            EMMessage last = lastMessage(conversation);
            int unread = conversation.getUnreadMsgCount();
            ((TextView) convertView.findViewById(R.id.conversation_name)).setText(name);
            ((TextView) convertView.findViewById(R.id.conversation_state)).setText(state);
            ((TextView) convertView.findViewById(R.id.conversation_message)).setText(
                    last.getType() == EMMessage.Type.IMAGE ? getString(R.string.ease_picture) : last.getContent());
            TextView unreadView = (TextView) convertView.findViewById(R.id.conversation_unread);
            unreadView.setText(String.valueOf(unread));
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
