/*
 * Stand-in for the Hyphenate IM SDK's message listener (com.hyphenate.EMMessageListener): told of
 * the messages that peers send to the current user.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
