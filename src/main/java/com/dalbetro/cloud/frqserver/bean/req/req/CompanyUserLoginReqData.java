/*
 * Login request body with seven private String fields, each reached only through its getter and
 * setter pair, added on top of whatever BaseReq supplies. The setters store values exactly as
 * given, with no trimming, validation or null checks. Any checking therefore falls to the code
 * that fills or reads the object, and any field never set stays null.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

public class CompanyUserLoginReqData extends BaseReq {

    private String fusername;
    private String fpassword;
    private String faddress;
    /**
     * deviceId and fdevice are separate fields; setting one leaves the other unchanged, so callers
     * must fill whichever one the reader expects.
     */
    private String deviceId;
    private String fdevice;
    private String fversion;
    private String ftype;

    public String getFusername() {
        return fusername;
    }

    public void setFusername(String fusername) {
        this.fusername = fusername;
    }

    public String getFpassword() {
        return fpassword;
    }

    public void setFpassword(String fpassword) {
        this.fpassword = fpassword;
    }

    public String getFaddress() {
        return faddress;
    }

    public void setFaddress(String faddress) {
        this.faddress = faddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFversion() {
        return fversion;
    }

    public void setFversion(String fversion) {
        this.fversion = fversion;
    }

    public String getFdevice() {
        return fdevice;
    }

    public void setFdevice(String fdevice) {
        this.fdevice = fdevice;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }
}
