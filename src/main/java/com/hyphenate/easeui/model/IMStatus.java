/*
 * Three string fields, null until set, reached only through accessors, with no checks.
 */
package com.hyphenate.easeui.model;

/**
 * A question's state and service type for one chat peer (MyServerActivity saves a list of these
 * as "IM_STATUS" for the conversation list). name is the peer's IM name.
 */
public class IMStatus {
    private String is_status;
    private String name;
    private String type;

    public void setIs_status(String is_status) {
        this.is_status = is_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
