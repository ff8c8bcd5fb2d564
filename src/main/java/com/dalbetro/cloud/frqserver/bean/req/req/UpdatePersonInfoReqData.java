/*
 * Carries the user id and token with the nickname to store, each a plain string kept exactly as
 * set. An empty nickname is not rejected here.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of updatePersonInfo: the new nickname.
 */
public class UpdatePersonInfoReqData extends BaseReq {
    private String token;
    private String fuserid;
    /**
     * No length or character checks are made on it.
     */
    private String fnickname;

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

    public String getFnickname() {
        return fnickname;
    }

    public void setFnickname(String fnickname) {
        this.fnickname = fnickname;
    }
}
