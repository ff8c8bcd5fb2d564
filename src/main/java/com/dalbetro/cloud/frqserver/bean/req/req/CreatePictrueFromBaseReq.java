/*
 * Request data for a picture upload, holding the local file path with the user id and token.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of createPictrueFromBase: file is the local path of the picture to upload.
 */
public class CreatePictrueFromBaseReq extends BaseReq {
    /**
     * A local file path, not encoded image data.
     */
    private String file;
    private String token;
    private String fuserid;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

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
