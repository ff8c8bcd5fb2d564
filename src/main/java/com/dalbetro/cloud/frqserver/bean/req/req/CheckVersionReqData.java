/*
 * Request data for the version check, holding the client type, user id, token and installed
 * version code as strings, each with a getter and setter.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of checkVersion: the installed version code (numCode) and the client type.
 */
public class CheckVersionReqData extends BaseReq {
    private String ftype;
    private String fuserid;
    private String token;
    /**
     * Kept as a string even though it holds a version code, so any numeric comparison has to
     * happen where it is consumed.
     */
    private String numCode;

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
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

    public String getNumCode() {
        return numCode;
    }

    public void setNumCode(String numCode) {
        this.numCode = numCode;
    }
}
