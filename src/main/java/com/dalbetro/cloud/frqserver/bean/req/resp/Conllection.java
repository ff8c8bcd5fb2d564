package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * A mall product in the favourites or in the search results.
 */
public class Conllection implements Serializable {
    public String fproductId;
    public String ftype;

    public String getFproductId() {
        return fproductId;
    }

    public String getFtype() {
        return ftype;
    }
}
