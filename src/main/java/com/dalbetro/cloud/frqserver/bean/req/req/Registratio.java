/*
 * Carries a push registration id with the user id and token. When only registId is set, the other
 * two stay null.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of companyPushBind: the push registration id, with the user when binding.
 */
public class Registratio extends BaseReq {
    /**
     * Set by the caller before sending; the class never fills it itself.
     */
    private String registId;
    private String fuserid;
    private String token;

    public String getRegistId() {
        return registId;
    }

    public void setRegistId(String registId) {
        this.registId = registId;
    }

    public String getFuserid() {
        return fuserid;
    }

    public void setFuserid(String fuserid) {
        this.fuserid = fuserid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
