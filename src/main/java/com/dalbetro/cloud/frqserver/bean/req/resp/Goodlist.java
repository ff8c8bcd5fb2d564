/*
 * Holds a product's id, type, name, logo and price as strings. It has the same shape as
 * Conllection, but its id key is fid, not fproductId.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * A mall product in the home tab's lists.
 */
public class Goodlist implements Serializable {
    public String fid;
    public String ftype;
    public String fname;
    public String flogo;
    public String fshopPrice;

    public String getFid() {
        return fid;
    }

    public String getFtype() {
        return ftype;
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
}
