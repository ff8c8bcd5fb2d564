/*
 * Stand-in for the Hyphenate IM SDK's chat manager (com.hyphenate.chat.EMChatManager): each
 * user's conversations, keyed by the peer's name, in memory for the life of the process.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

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
        // The message is only stored here, at once and without any failure; the Hyphenate SDK
        // sends it over the network and reports progress, success or failure through the message's
        // status callback.
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).appendMessage(message);
    }

    /** The messages live only in the conversation, so they go with it either way. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return getAllConversations().remove(id) != null;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * A peer's text message reaching the current user, as the service delivers it: kept unread in
     * the conversation with the peer, and told to the listeners. No peer runs here: a test plays it.
     */
    public void receiveTextMessage(String from, String text) {
        EMMessage message = new EMMessage(EMMessage.Type.TXT, text, from, EMClient.getInstance().getCurrentUser());
        getConversation(from, EMConversation.EMConversationType.Chat, true).receiveMessage(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    /** Conversations are always in memory: nothing to load. */
    public void loadAllConversations() {
    }
}
