/*
 * Holds one product's id, type, name, logo and price as strings, readable from public fields or
 * getters. It matches Goodlist except that the id arrives as fproductId instead of fid.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * A mall product in the favourites or in the search results.
 */
public class Conllection implements Serializable {
    public String fproductId;
    public String ftype;
    public String fname;
    public String flogo;
    public String fshopPrice;

    public String getFproductId() {
        return fproductId;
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
