/*
 * Holds one page's product list and the page count. pages is a string, so it must be parsed before
 * any numeric comparison.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of getHotSaleInfo: one page of products and the number of pages.
 */
public class Host implements Serializable {
    public ArrayList<Goodlist> goodsList;
    public String pages;

    public String getPages() {
        return pages;
    }
}
