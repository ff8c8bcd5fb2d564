/*
 * Stand-in for the Hyphenate IM SDK's conversation (com.hyphenate.chat.EMConversation): the
 * messages exchanged with one peer, in memory for the life of the process.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat }

    private final String id;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    /** Messages received and not read yet. */
    private int unread;

    EMConversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }

    /** A copy, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }

    synchronized void receiveMessage(EMMessage message) {
        messages.add(message);
        unread++;
    }
}
