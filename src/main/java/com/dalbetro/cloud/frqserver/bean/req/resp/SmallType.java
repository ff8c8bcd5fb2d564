/*
 * A category entry with id, type, name and logo as public strings with getters. Unlike the product
 * classes, it has no price field.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * A product kind in the mall's category list.
 */
public class SmallType implements Serializable {
    public String fid;
    public String ftype;
    public String fname;
    public String flogo;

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
}
