/*
 * One saved address: fid identifies it, while name, phone and address describe it. fisdefault is a
 * string flag, so compare it as text rather than as a boolean.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class Receive implements Serializable {
    public String fid;
    public String fname;
    public String fphone;
    public String faddress;
    public String fisdefault;

    public String getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public String getFphone() {
        return fphone;
    }

    public String getFaddress() {
        return faddress;
    }

    public String getFisdefault() {
        return fisdefault;
    }
}
