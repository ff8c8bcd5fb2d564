/*
 * Replacement for EaseUI's chat screen (com.hyphenate.easeui.ui.EaseChatFragment): the
 * conversation with the peer named by the arguments "chatType" and "userId", its messages in a
 * list, and an input with a send button that sends a text message through EMClient and shows it.
 * While resumed it listens for messages, and shows the peer's as they arrive.
 * Layout: res/layout/ease_fragment_chat.xml, which also holds the views the app's ChatActivity
 * looks up (expert card, waiting bar, input bar).
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbetro.cloud.frqserver.R;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {
    private int chatType;
    private String toChatUsername;
    private ListView messageList;
    private EditText inputView;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final BaseAdapter adapter = new MessageAdapter();
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshMessages();
        }
    };
    /** Listeners may be told on any thread: the list is refreshed on the main thread. */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> received) {
            for (EMMessage message : received) {
                // Only the sender is matched here, so a group chat never refreshes when a message
                // arrives; EaseUI matches a group message by its receiver, the group id.
                if (toChatUsername.equals(message.getFrom())) {
                    messageList.post(refresh);
                    return;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatType = getArguments().getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
        EaseTitleBar titleBar = (EaseTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        messageList = (ListView) view.findViewById(R.id.message_list);
        messageList.setAdapter(adapter);
        inputView = (EditText) view.findViewById(R.id.et_sendmessage);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString();
                if (!TextUtils.isEmpty(content.trim())) {
                    // Text is the only thing this stub's input can send; EaseUI's chat screen also
                    // sends voice, emoji, pictures and location.
                    sendTextMessage(content);
                    inputView.setText("");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void sendTextMessage(String content) {
        // The new message shows at once with no status; EaseUI's chat screen also shows sending
        // progress and a failed mark, which cannot arise here because the stub's sendMessage never
        // fails.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
        refreshMessages();
    }

    /** Shows the conversation's messages, now read. */
    private void refreshMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), false);
        messages.clear();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        messageList.setSelection(messages.size() - 1);
    }

    /** Back leaves the chat. */
    public void onBackPressed() {
        getActivity().finish();
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_message, parent, false);
            }
            EMMessage message = messages.get(position);
            boolean mine = message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
            ((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
            TextView textView = (TextView) convertView.findViewById(R.id.message_text);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.message_image);
            boolean image = message.getType() == EMMessage.Type.IMAGE;
            textView.setVisibility(image ? View.GONE : View.VISIBLE);
            imageView.setVisibility(image ? View.VISIBLE : View.GONE);
            if (image) {
                Glide.with(EaseChatFragment.this).load(new File(message.getContent())).into(imageView);
            } else {
                textView.setText(message.getContent());
                textView.setBackgroundResource(mine ? R.color.ease_bubble_mine : R.color.ease_bubble_peer);
            }
            return convertView;
        }
    }
}
