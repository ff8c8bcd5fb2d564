/*
 * Envelope that every server reply is parsed into before the caller looks at data. It works by
 * field name, so the setter names must match the JSON keys.
 */
package com.dalbetro.cloud.frqserver.http;

/**
 * The server's reply envelope {"errCode":0,"errMsg":"...","data":...}. errCode 0 is success;
 * data stays as fastjson parsed it (object, array, string or number).
 */
public class BaseRespData {
    /**
     * When a reply has no errCode, the int keeps its default 0 and reads as success.
     */
    private int errCode;
    private String errMsg;
    /**
     * Callers cast this to whatever shape their endpoint returns.
     */
    private Object data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
