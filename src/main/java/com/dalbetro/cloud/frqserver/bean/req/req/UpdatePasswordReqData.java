/*
 * Carries the user id and token with three password strings: the current one and the new one typed
 * twice. The class only holds them and never compares the two new entries.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of updatePassword: the old password, the new one and its repetition.
 */
public class UpdatePasswordReqData extends BaseReq {
    private String fuserid;
    private String token;
    private String fpassword;
    private String fnewPassword;
    /**
     * Equals fnewPassword only if the caller made it so; both are kept exactly as set.
     */
    private String frenewPassword;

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

    public String getFpassword() {
        return fpassword;
    }

    public void setFpassword(String fpassword) {
        this.fpassword = fpassword;
    }

    public String getFnewPassword() {
        return fnewPassword;
    }

    public void setFnewPassword(String fnewPassword) {
        this.fnewPassword = fnewPassword;
    }

    public String getFrenewPassword() {
        return frenewPassword;
    }

    public void setFrenewPassword(String frenewPassword) {
        this.frenewPassword = frenewPassword;
    }
}
