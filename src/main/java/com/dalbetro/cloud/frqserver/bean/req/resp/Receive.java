package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class Receive implements Serializable {
    public String fid;

    public String getFid() {
        return fid;
    }
}
