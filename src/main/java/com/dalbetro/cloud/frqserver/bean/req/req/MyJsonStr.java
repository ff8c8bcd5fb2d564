/*
 * Getters only: a JSON parser fills the four fields by name, so each must keep the key the page
 * sends, and an absent key leaves its field null.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

/**
 * What a web page hands to the share panel (JSON from its JS bridge): title, link, description
 * and picture.
 */
public class MyJsonStr {
    private String ftitle;
    private String furl;
    private String fdesc;
    private String fpic;

    public String getFtitle() {
        return ftitle;
    }

    public String getFurl() {
        return furl;
    }

    public String getFdesc() {
        return fdesc;
    }

    public String getFpic() {
        return fpic;
    }
}
