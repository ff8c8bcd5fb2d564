/*
 * Request body holding the text to check in fcontent, added on top of whatever BaseReq supplies.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * 校验敏感词
 */
public class CheckSensitiveWord extends BaseReq {
    public String fcontent;

    public String getFcontent() {
        return fcontent;
    }

    public void setFcontent(String fcontent) {
        this.fcontent = fcontent;
    }
}
