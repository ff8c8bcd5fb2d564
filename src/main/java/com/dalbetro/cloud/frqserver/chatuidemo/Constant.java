/*
 * Chat-related string keys and an integer success code. It extends EaseConstant, so inherited
 * members such as rootUrl are reachable through this class as well.
 */
package com.dalbetro.cloud.frqserver.chatuidemo;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {
    public static final String ACCOUNT_REMOVED="account_removed";
    public static final String ACCOUNT_CONFLICT="conflict";
    public static final String ACCOUNT_FORBIDDEN="user_forbidden";
    public static final String CHAT_ROBOT="item_robots";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE="msgtype";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String SP_APP = "APP_SP_ANDROID";
    public static final Integer SUCCESS = 0;
    /**
     * Not final, and built once at class initialization from the inherited rootUrl plus the path;
     * later changes to rootUrl do not update it, though the field itself can be reassigned.
     */
    public static String getUserInfo = rootUrl + "/FRQSERVE/getUserInfo";
}
