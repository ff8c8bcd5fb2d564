/*
 * Holds availability, a phone number and a price as strings. fisonLine is text, so test it with
 * equals, and parse the price before any arithmetic.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * Reply of checkProductInfo: fisonLine "0" means it can be bought; fshopPrice is a decimal text.
 */
public class ProductInfo implements Serializable {
    public String fisonLine;
    public String fphoneNum;
    public String fshopPrice;

    public String getFisonLine() {
        return fisonLine;
    }

    public String getFphoneNum() {
        return fphoneNum;
    }

    public String getFshopPrice() {
        return fshopPrice;
    }
}
