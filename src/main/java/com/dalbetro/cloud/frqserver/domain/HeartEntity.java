/*
 * Holds one heartbeat's values, set one by one through setters. With no getters, the JSON is built
 * from the fields themselves, so renaming a field changes its key.
 */
package com.dalbetro.cloud.frqserver.domain;

/**
 * The UDP heartbeat for one pending question, sent as JSON; the field names are the keys the
 * matching service reads.
 */
public class HeartEntity {
    private String osVer;
    private String clientVer;
    private String deviceId;
    private String os;
    private String userId;
    private String ver;
    private String label;
    /**
     * Identifies the pending question the heartbeat is for; a HeartEntity with it unset keeps null
     * here.
     */
    private String fquestionid;

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFquestionid(String fquestionid) {
        this.fquestionid = fquestionid;
    }
}
