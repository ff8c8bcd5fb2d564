/*
 * Shared static state for the whole app: user and session values, heartbeat device data, share
 * texts and the industry list. Fields are public and mutable, so any screen may change them. All
 * start null except where a value is given.
 */
package com.dalbetro.cloud.frqserver.domain;

import android.app.Activity;

import com.dalbetro.cloud.frqserver.http.UrlParser;

/**
 * The app's state in memory: the logged-in user, the device and version data the UDP heartbeat
 * sends, and the main and current activities.
 */
public class GlobalData {
    /** The logged-in user's id; "" when nobody is logged in. */
    public static String userId = "";
    /**
     * Starts null, unlike userId, which starts empty, so test each one the way it starts.
     */
    public static String fuserid;
    public static String Token;
    public static String nickName;
    public static String userName;
    public static String picUser;
    public static String CompanyName;

    /**
     * These match HeartEntity's fields by name, without the underscore.
     */
    public static String _fquestionid;
    public static String _label;
    public static String _osVer;
    public static String _clientVer;
    public static String _deviceId;
    public static String _os;
    public static String _ver;
    public static String _version;
    public static String _deviceToken;
    public static String Uri_ifNUll;

    /**
     * Static references to activities, held until reassigned.
     */
    public static Activity _mainActivity;
    public static Activity _currentActivity;

    /**
     * What the share panel of the "mine" tab sends:
     * the app's download page, a line on it, and its name.
     */
    public static String updateUpLoad = UrlParser.BASE_URL_ONLINE + "yidDownloadPage/downloadAPP.html";
    /**
     * The share's line and name are fixed text, both public and replaceable.
     */
    public static String content = "注册登录、专家在线答疑、企业服务商城，一个应用办好企业事务";
    public static String title = "企业服务平台";

    /** The industries a company can register under, in the order shown. */
    public static String[] industry = new String[] { "金融业", "建筑业",
            "交通运输、仓储和邮政业", "文化、体育和娱乐业", "科学研究和技术服务业", "税务管理特定行业",
            "房地产业", "公共管理、社会保障和社会组织", "教育", "水利、环境和公共设施管理业", "采矿业",
            "电力、热力、燃气及水生产和供应业", "住宿和餐饮业", "卫生和社会工作", "制造业",
            "批发和零售业", "租赁和商务服务业", "居民服务、修理和其他服务业", "信息传输、软件和信息技术服务业",
            "农、林、牧、渔业" };
}
