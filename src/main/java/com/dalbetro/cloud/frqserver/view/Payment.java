/*
 * Builds a payment request from the fields of a WXResp plus the caller-supplied package value and
 * sends it through an IWXAPI created for the given context; the outcome arrives later through the
 * SDK's response callback, not from this method.
 */
package com.dalbetro.cloud.frqserver.view;

import android.content.Context;

import com.dalbetro.cloud.frqserver.bean.req.resp.WXResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Payment {
    public static void WxPayment(Context context,WXResp wx,String packg){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        PayReq request = new PayReq();
        request.appId=wx.getAppid();
        request.partnerId = wx.getPartnerid();
        request.prepayId = wx.getPrepayId();
        request.packageValue = packg;
        request.nonceStr = wx.getNoncestr();
        request.timeStamp = wx.getTimestamp();
        request.sign = wx.sign;
        msgApi.sendReq(request);
    }
}
