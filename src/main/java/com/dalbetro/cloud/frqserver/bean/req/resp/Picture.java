/*
 * One picture address as a public string with a getter; it is null if the reply omits it.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * A picture of the mall's home slider.
 */
public class Picture implements Serializable {
    public String fpicUrl;

    public String getFpicUrl() {
        return fpicUrl;
    }
}
