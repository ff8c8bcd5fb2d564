/*
 * Stand-in for EaseUI's constants (com.hyphenate.easeui.EaseConstant): the fields the app and the
 * EaseUI stand-ins read. rootUrl is the server setting (UrlParser.BASE_URL_ONLINE) without its
 * trailing "/".
 */
package com.hyphenate.easeui;

import com.dalbetro.cloud.frqserver.http.UrlParser;

public class EaseConstant {
    public static final String rootUrl = UrlParser.BASE_URL_ONLINE.substring(0, UrlParser.BASE_URL_ONLINE.length() - 1);
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
    public static final int CHATTYPE_SINGLE = 1;
}
