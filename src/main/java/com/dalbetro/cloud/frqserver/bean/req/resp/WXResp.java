/*
 * The fields carry the values a WeChat Pay app request needs: app id, partner id, prepay id,
 * nonce, timestamp and sign. The timestamp stays a string as received.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

/**
 * Reply of unifiedOrder: the WeChat Pay order to hand to the WeChat client.
 */
public class WXResp {
    public String appid;
    public String partnerid;
    public String prepayId;
    public String noncestr;
    public String timestamp;
    public String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
