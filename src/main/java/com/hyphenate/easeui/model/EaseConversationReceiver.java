package com.hyphenate.easeui.model;

public interface EaseConversationReceiver {
    void setOnitemClick(int position);
    void DeleteClick(int position);

}
