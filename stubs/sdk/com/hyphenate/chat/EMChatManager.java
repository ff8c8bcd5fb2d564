/*
 * Stand-in for the Hyphenate IM SDK's chat manager (com.hyphenate.chat.EMChatManager): each
 * user's conversations, keyed by the peer's name, in memory for the life of the process.
 */
package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<String, Map<String, EMConversation>>();

    /** The current user's conversations (a live map: callers lock it while they iterate). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        String key = user == null ? "" : user;
        Map<String, EMConversation> conversations = byUser.get(key);
        if (conversations == null) {
            conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            byUser.put(key, conversations);
        }
        return conversations;
    }

    /** Null when there is none and create is false. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && create) {
                conversation = new EMConversation(id);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** Stores the message in the conversation with its receiver. */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).appendMessage(message);
    }

    /** The messages live only in the conversation, so they go with it either way. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return getAllConversations().remove(id) != null;
    }

    /** Conversations are always in memory: nothing to load. */
    public void loadAllConversations() {
    }
}
