/*
 * Four public string fields with matching getters. Any key the reply lacks stays null, so callers
 * check a field before showing it.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * Reply of getCompanyPersonInfo: the user's nickname, phone number, name and picture.
 */
public class GetCompanyPersonInfoRespData implements Serializable {
    public String fnickname;
    public String phoneNum;
    public String fname;
    /**
     * One string for the picture; turning it into an address is left to the caller.
     */
    public String picUrl;

    public String getFnickname() {
        return fnickname;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getFname() {
        return fname;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
