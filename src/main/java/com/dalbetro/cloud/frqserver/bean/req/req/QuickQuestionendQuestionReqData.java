/*
 * Carries the user id, session token and the id of the question to close, as plain strings with
 * accessors. Nothing here checks that the question belongs to the user.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of endQuestion: the question to end.
 */
public class QuickQuestionendQuestionReqData extends BaseReq {
    private String fuserid;
    private String token;
    /**
     * Kept as a string and never parsed here.
     */
    private String fquestionId;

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

    public String getFquestionId() {
        return fquestionId;
    }

    public void setFquestionId(String fquestionId) {
        this.fquestionId = fquestionId;
    }
}
