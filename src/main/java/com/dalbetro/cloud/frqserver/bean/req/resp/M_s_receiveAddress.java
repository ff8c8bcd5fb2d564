/*
 * Name, phone and address of the recipient as public strings with getters. Unlike Receive, it has
 * no id or default flag.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * The delivery address of an order.
 */
public class M_s_receiveAddress implements Serializable {
    public String fname;
    public String fphone;
    public String faddress;

    public String getFname() {
        return fname;
    }

    public String getFphone() {
        return fphone;
    }

    public String getFaddress() {
        return faddress;
    }
}
