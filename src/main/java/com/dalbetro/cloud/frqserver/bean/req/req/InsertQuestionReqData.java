/*
 * Gathers everything insertQuestion sends: who asks and their token, the question's ftype and
 * fsort, its text, and the picture paths with a flag saying whether any exist. All fields are
 * plain strings with no checks, so the caller must fill them consistently.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of insertQuestion. fileFileName: the comma-joined local paths of the pictures;
 * picFlag "0" when there are pictures, "1" when there are none.
 */
public class InsertQuestionReqData extends BaseReq {
    private String fuserid;
    private String token;
    private String ftype;
    private String fsort;
    private String fcontent;
    /**
     * Two pictures give one string with a single comma between their two paths.
     */
    private String fileFileName;
    /**
     * Nothing ties this to fileFileName, so whoever fills the request sets both in step.
     */
    private String picFlag;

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

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFsort() {
        return fsort;
    }

    public void setFsort(String fsort) {
        this.fsort = fsort;
    }

    public String getFcontent() {
        return fcontent;
    }

    public void setFcontent(String fcontent) {
        this.fcontent = fcontent;
    }

    public String getFileFileName() {
        return fileFileName;
    }

    public void setFileFileName(String fileFileName) {
        this.fileFileName = fileFileName;
    }

    public String getPicFlag() {
        return picFlag;
    }

    public void setPicFlag(String picFlag) {
        this.picFlag = picFlag;
    }
}
