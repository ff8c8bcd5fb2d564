/*
 * Sends the user id and token with one string naming several chat accounts, so the question status
 * and expert details for all of them come back from a single call.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of getQuestionStatusAndExpertInfo: expertUserNameStr holds the chat ids asked about.
 */
public class GetQuestionStatusAndExpertInfoReqData extends BaseReq {
    private String fuserid;
    private String token;
    /**
     * A single String even for many ids, so the caller decides how they are joined, not this
     * class.
     */
    private String expertUserNameStr;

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

    public String getExpertUserNameStr() {
        return expertUserNameStr;
    }

    public void setExpertUserNameStr(String expertUserNameStr) {
        this.expertUserNameStr = expertUserNameStr;
    }
}
