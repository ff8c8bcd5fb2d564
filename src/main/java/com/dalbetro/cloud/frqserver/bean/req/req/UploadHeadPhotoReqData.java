/*
 * Carries the user id and token with the local path of the new head photo. The class holds only
 * the path string, not the picture's bytes.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of uploadHeadPhoto: file is the local path of the new head photo.
 */
public class UploadHeadPhotoReqData extends BaseReq {
    private String fuserid;
    private String token;
    /**
     * A path on this device, so it only stays valid while that file exists.
     */
    private String file;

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

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
