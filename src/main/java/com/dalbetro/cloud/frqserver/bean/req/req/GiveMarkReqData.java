/*
 * Request body with six private String fields behind plain accessors, added on top of BaseReq.
 * Every value is kept as text and never parsed here, including numeric-looking ones such as fgrade
 * and fquestionId. Format and range checks therefore belong to whoever fills or reads the object,
 * and an unset field stays null.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

public class GiveMarkReqData extends BaseReq {

    private String fuserid;
    /**
     * The token travels in the body as an ordinary field next to fuserid; nothing here checks it.
     */
    private String token;
    private String fgrade;
    private String fcontent;
    private String fisSovled;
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

    public String getFgrade() {
        return fgrade;
    }

    public void setFgrade(String fgrade) {
        this.fgrade = fgrade;
    }

    public String getFcontent() {
        return fcontent;
    }

    public void setFcontent(String fcontent) {
        this.fcontent = fcontent;
    }

    public String getFisSovled() {
        return fisSovled;
    }

    public void setFisSovled(String fisSovled) {
        this.fisSovled = fisSovled;
    }

    public String getFquestionId() {
        return fquestionId;
    }

    public void setFquestionId(String fquestionId) {
        this.fquestionId = fquestionId;
    }
}
