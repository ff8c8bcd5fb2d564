/*
 * Lazily created singleton around one WeChat API object. shareByWebchat builds a web-page message
 * from the static Constant share fields and hands it to that API. Nothing comes back from this
 * method; sendReq only dispatches the request.
 */
package com.dalbetro.cloud.frqserver.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalbetro.cloud.frqserver.domain.Constant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares the page named by Constant's share fields (shareUrl, shareTitle, shareDescription) to
 * WeChat. Callers check AppContext.isWebchatAvaliable and set those fields first.
 */
public class WechatShareManager {

    /**
     * Created on first use under the class lock and kept for the life of the process.
     */
    private static WechatShareManager instance;

    private final IWXAPI api;

    private WechatShareManager(Context context) {
        api = WXAPIFactory.createWXAPI(context, null);
    }

    public static synchronized WechatShareManager getInstance(Context context) {
        if (instance == null) {
            // The API is built from the first caller's context; the contexts passed by later calls
            // are ignored.
            instance = new WechatShareManager(context);
        }
        return instance;
    }

    /**
     * @param thumb       the thumbnail; null takes Constant.bitmap (none when that is null too)
     * @param shareWay    3, a web page: the only way callers share
     * @param scene       0 shares to a chat, 1 to the moments timeline
     * @param transaction tags the request
     */
    public void shareByWebchat(Bitmap thumb, int shareWay, int scene, String transaction) {
        WXWebpageObject page = new WXWebpageObject();
        // URL, title and description are read at call time, so the last values a caller set are
        // the ones sent.
        page.webpageUrl = Constant.shareUrl;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = Constant.shareTitle;
        message.description = Constant.shareDescription;
        message.setThumbImage(thumb != null ? thumb : Constant.bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix makes every request's transaction distinct, for example the tag followed
        // by the current milliseconds.
        req.transaction = transaction + System.currentTimeMillis();
        req.message = message;
        // Only 1 selects the timeline; every other value, not just 0, sends to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // This only hands the request to the API object and returns without waiting.
        api.sendReq(req);
    }
}
