/*
 * One payment request for two calls: unifiedOrder reads price and AliPayOrder reads outtradeno.
 * Unlike the other requests, it carries no user id or token.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of unifiedOrder (price) and AliPayOrder (outtradeno).
 */
public class Unified extends BaseReq {
    /**
     * A string, so its number format is whatever the caller writes.
     */
    private String price;
    private String outtradeno;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOuttradeno() {
        return outtradeno;
    }

    public void setOuttradeno(String outtradeno) {
        this.outtradeno = outtradeno;
    }
}
