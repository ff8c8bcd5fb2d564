/*
 * Stand-in for the Hyphenate IM SDK's message (com.hyphenate.chat.EMMessage): a text, or an image
 * given by its local file path, between the current user and one peer. Kept in memory only.
 */
package com.hyphenate.chat;

public class EMMessage {
    public enum Type { TXT, IMAGE }

    private final Type type;
    private final String content;
    private final String from;
    private final String to;
    private final long msgTime = System.currentTimeMillis();

    private EMMessage(Type type, String content, String to) {
        this(type, content, EMClient.getInstance().getCurrentUser(), to);
    }

    EMMessage(Type type, String content, String from, String to) {
        this.type = type;
        this.content = content;
        this.from = from;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, content, username);
    }

    /** The image stays a local file: nothing is uploaded, so sendOriginalImage changes nothing. */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String toChatUsername) {
        return new EMMessage(Type.IMAGE, filePath, toChatUsername);
    }

    /** Nothing here reads a message's attributes back, so they are not kept. */
    public void setAttribute(String attribute, String value) {
    }

    public Type getType() {
        return type;
    }

    /** The text of a text message, the local file path of an image message. */
    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
