/*
 * Stand-in for EaseUI's helper com.hyphenate.easeui.utils.EaseCommonUtils (the member called).
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;

public class EaseCommonUtils {
    /** The conversation type of a chat type as the chat screens pass it ("chatType", 1 = one peer). */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        // Every chat type other than single, chat rooms included, gives GroupChat in this stub,
        // unlike EaseUI, which returns ChatRoom for its chat-room type.
        return chatType == EaseConstant.CHATTYPE_SINGLE
                ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat;
    }
}
