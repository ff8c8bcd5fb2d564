package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * An order in the user's order list.
 */
public class Myorder implements Serializable {
    public String fstatus;
    public String fproductId;
    public String orderType;
    public String orderId;

    public String getFstatus() {
        return fstatus;
    }

    public String getFproductId() {
        return fproductId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderId() {
        return orderId;
    }
}
