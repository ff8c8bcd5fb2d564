/*
 * Carries the user id, session token and article id as plain strings, each kept exactly as set.
 * One class is shared by two calls.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of isCollect (is the article fwzid a favourite?) and of getCollection.
 */
public class IsCollectReqData extends BaseReq {
    private String fuserid;
    private String token;
    /**
     * The article whose favourite state the reply's collect flag reports.
     */
    private String fwzid;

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

    public String getFwzid() {
        return fwzid;
    }

    public void setFwzid(String fwzid) {
        this.fwzid = fwzid;
    }
}
