/*
 * Stand-in for EaseUI's chat user (com.hyphenate.easeui.domain.EaseUser): a user by IM name.
 * Nothing here reads the name back, so it is not kept.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
    public EaseUser(String username) {
    }
}
