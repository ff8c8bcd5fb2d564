/*
 * Conversation-list fragment that registers itself as its own receiver for taps and long presses.
 * A tap finds the peer's saved details in the "IM_LIST" store and opens ChatActivity with them. A
 * long press confirms and then deletes the conversation before refreshing the list.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.model.EaseConversationReceiver;
import com.hyphenate.easeui.model.IMList;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.ListDataSaveIM;

/**
 * The list of the user's conversations (a fragment, despite its name). A tap opens the chat with
 * that peer, named as MyServerActivity saved it ("IM_LIST"), with its question; a long press asks
 * whether to delete the conversation.
 */
public class InformationActivity extends EaseConversationListFragment implements EaseConversationReceiver {

    public InformationActivity() {
        // The base list delivers its clicks to conversationReceiver, so without this line taps and
        // long presses would reach no handler.
        conversationReceiver = this;
    }

    @Override
    public void onItemClick(int position) {
        String userId = getItem(position).conversationId();
        IMList info = null;
        // The saved list is read again on every tap. The loop has no break, so when a peer appears
        // more than once the last saved entry wins.
        for (IMList imList : new ListDataSaveIM(getActivity(), "IM_LIST").getDataList("IM_INFO", IMList.class)) {
            if (userId.equals(imList.getUserId())) {
                info = imList;
            }
        }
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        intent.putExtra(EaseConstant.EXTRA_USER_ID, userId);
        // A question still being matched ("正在匹配中..." + question id) has no saved peer, so its
        // id is also the name, from which ChatActivity takes the question id.
        if (info == null || TextUtils.isEmpty(info.getFullName())) {
            intent.putExtra("userName", userId);
        } else {
            intent.putExtra("userName", info.getFullName());
            // The question id is only passed when a saved peer with a name was found.
            intent.putExtra("questionId", info.getQuestionId());
        }
        startActivity(intent);
    }

    @Override
    public void onDeleteClick(int position) {
        // This is final so the dialog's click listener can use it later.
        final String userId = getItem(position).conversationId();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("确定要删除该会话吗");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The true argument deletes the conversation's stored messages as well.
                EMClient.getInstance().chatManager().deleteConversation(userId, true);
                // Refreshing here makes the deleted row disappear from the list right away.
                refresh();
            }
        });
        // A null listener just dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
