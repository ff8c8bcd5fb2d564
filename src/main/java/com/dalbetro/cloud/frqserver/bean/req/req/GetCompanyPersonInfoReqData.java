/*
 * Carries only the user id and session token, the pair the other requests here also carry.
 * getCompanyPersonInfo gets nothing more from this class.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of getCompanyPersonInfo.
 */
public class GetCompanyPersonInfoReqData extends BaseReq {
    private String token;
    private String fuserid;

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
}
