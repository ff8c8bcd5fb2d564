/*
 * Serializable record of one service-order entry holding a creation time and an after-status, both
 * as unparsed Strings; Orderdetails keeps a list of these.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import java.io.Serializable;

public class ServiceOrderRecords  implements Serializable {

    public String fcreatetime;

    public String fafterstatus;

    public String getFcreatetime() {
        return fcreatetime;
    }

    public void setFcreatetime(String fcreatetime) {
        this.fcreatetime = fcreatetime;
    }

    public String getFafterstatus() {
        return fafterstatus;
    }

    public void setFafterstatus(String fafterstatus) {
        this.fafterstatus = fafterstatus;
    }

}
