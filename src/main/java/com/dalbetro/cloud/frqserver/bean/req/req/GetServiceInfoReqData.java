/*
 * Request body adding a single private ftype string to BaseReq, stored as given without
 * validation.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

public class GetServiceInfoReqData extends BaseReq {

    private String ftype;

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }
}
