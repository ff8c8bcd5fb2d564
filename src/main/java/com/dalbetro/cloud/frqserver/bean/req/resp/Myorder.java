/*
 * Holds one order row as public strings with getters: ids, status, product display data and
 * amounts. Nothing is converted, so counts and prices stay text.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * An order in the user's order list.
 */
public class Myorder implements Serializable {
    /**
     * A code; fstatusName holds the text to show for it.
     */
    public String fstatus;
    public String fproductId;
    public String orderType;
    public String orderId;
    /**
     * fnum and fbuyCount are separate fields, and neither is derived from the other here.
     */
    public String fnum;
    public String fstatusName;
    public String fname;
    public String flogo;
    public String fshopPrice;
    public String fbuyCount;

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

    public String getFnum() {
        return fnum;
    }

    public String getFstatusName() {
        return fstatusName;
    }

    public String getFname() {
        return fname;
    }

    public String getFlogo() {
        return flogo;
    }

    public String getFshopPrice() {
        return fshopPrice;
    }

    public String getFbuyCount() {
        return fbuyCount;
    }
}
