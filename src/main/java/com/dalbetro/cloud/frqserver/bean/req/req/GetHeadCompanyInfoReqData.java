/*
 * Carries the user id and session token plus a city, so one shape serves two calls. Each setter
 * stores its string unchanged.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of getHeadCompanyInfo, and of listPayArea (fcomcity).
 */
public class GetHeadCompanyInfoReqData extends BaseReq {
    private String token;
    private String fuserid;
    /**
     * Stays null until setFcomcity is called, so a request built without it sends no city.
     */
    private String fcomcity;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFuserid() {
        return fuserid;
    }

    public void setFuserid(String fuserid) {
        this.fuserid = fuserid;
    }

    public String getFcomcity() {
        return fcomcity;
    }

    public void setFcomcity(String fcomcity) {
        this.fcomcity = fcomcity;
    }
}
