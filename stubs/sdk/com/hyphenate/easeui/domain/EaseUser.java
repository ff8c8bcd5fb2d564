/*
 * Stand-in for EaseUI's chat user (com.hyphenate.easeui.domain.EaseUser): a user by IM name.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
