/*
 * Holds the server endpoint addresses, each made by joining a section prefix with a call name. It
 * also holds mutable static fields through which screens hand listeners and share content to one
 * another. These static fields keep their values until they are reassigned.
 */
package com.dalbetro.cloud.frqserver.domain;

import android.graphics.Bitmap;

import com.dalbetro.cloud.frqserver.broadcast.ChatSetup;
import com.dalbetro.cloud.frqserver.broadcast.MessageBoardcast;
import com.dalbetro.cloud.frqserver.broadcast.MyBoardcastListener;
import com.dalbetro.cloud.frqserver.http.UrlParser;
import com.dalbetro.cloud.frqserver.server.UDPService;

import java.net.URI;

/**
 * App-wide constants: the server URLs RemoteAccess calls (all built on the server setting
 * UrlParser.BASE_URL_ONLINE), the UDP host, and the listeners and share data the screens hand on.
 */
public class Constant {
    /**
     * Static fields are set in the order written, so BASE stays above every field built from it.
     */
    private static final String BASE = UrlParser.BASE_URL_ONLINE;
    /**
     * Each prefix ends with a slash so a call name appends straight on; companyUserLogin, for
     * example, is BASE followed by companyUser/ and then companyUserLogin.
     */
    private static final String USER = BASE + "companyUser/";
    private static final String QUESTION = BASE + "quickQuestion/";
    private static final String CENTER = BASE + "companyMyCenter/";

    /**
     * An Integer, so compare codes with equals rather than ==.
     */
    public static final Integer SUCCESS = 0;
    /** Prefix of the image and file paths the server sends. */
    public static final String getImageUrl = BASE;
    /** Host of the UDP question-matching service: the host of the server setting. */
    public static final String socketUrl = URI.create(BASE).getHost();

    /**
     * Login, code sending, registration, phone and version calls all share the companyUser/
     * prefix.
     */
    public static final String companyUserLogin = USER + "companyUserLogin";
    public static final String sendCheckCode = USER + "sendCheckCode";
    public static final String sendforgotCheckCode = USER + "sendforgotCheckCode";
    public static final String forgetPassword = USER + "forgetPassword";
    public static final String staffRegist = USER + "staffRegist";
    public static final String juridicalPpersonRegist = USER + "juridicalPpersonRegist";
    public static final String companyRegist = USER + "companyRegist";
    public static final String fisCompany = USER + "fisCompany";
    public static final String queryEmpinfo = USER + "queryEmpinfo";
    public static final String checkVersion = USER + "checkVersion";
    public static final String getPhone = USER + "getPhone";
    public static final String queryCheckCount = USER + "queryCheckCount";

    public static final String getQuestionStatusAndExpertInfo = QUESTION + "getQuestionStatusAndExpertInfo";
    public static final String getQuestionInfo = QUESTION + "getQuestionInfo";
    public static final String queryQuestionType = QUESTION + "queryQuestionType";
    public static final String chooseType = QUESTION + "chooseType";
    public static final String cancelOrder = QUESTION + "cancelOrder";
    public static final String giveMark = QUESTION + "giveMark";
    public static final String getQuestionStatus = QUESTION + "getQuestionStatus";
    public static final String getExpertInfo = QUESTION + "getExpertInfo";
    public static final String endLink = QUESTION + "endLink";

    public static final String addCollection = CENTER + "addCollection";
    public static final String deleteCollectInfo = CENTER + "deleteCollectInfo";
    public static final String isCollection = CENTER + "isCollection";
    public static final String getArticlePic = CENTER + "getArticlePic";
    public static final String getHeadCompanyInfo = CENTER + "getHeadCompanyInfo";

    /** The home page; indexPageToLogin is the page to show after the next login. */
    public static final int index = 0;
    /**
     * Not final, unlike index; it starts equal to index, which is 0.
     */
    public static int indexPageToLogin = index;

    public static MessageBoardcast messageBoardcast;
    /**
     * Null until a screen sets it; DemoHelper checks it for null before each use.
     */
    public static MyBoardcastListener myBoardcast;
    public static UDPService.ChatBoardListener chatBoardListener;
    public static ChatSetup chatSetup;

    /** What the next share sends. */
    public static String shareTitle;
    /**
     * Each share field keeps its last value, so a share that skips setting one reuses the old
     * value.
     */
    public static String shareUrl;
    public static String shareDescription;
    public static String sharePicStr;
    /**
     * A share picture held in memory; it keeps its last value until replaced.
     */
    public static Bitmap bitmap;

    public static boolean backboolean;
    public static boolean bDeviceLogin;
}
