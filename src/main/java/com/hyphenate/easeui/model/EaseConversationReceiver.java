/*
 * Receives item clicks and delete clicks, each given by list position.
 */
package com.hyphenate.easeui.model;

public interface EaseConversationReceiver {
    void onItemClick(int position);
    void onDeleteClick(int position);

}
