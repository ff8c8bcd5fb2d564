/*
 * Chat user whose name is lowercased before it reaches EaseUser, so "Bot" and "bot" give the same
 * name; a null name throws before the superclass sees it.
 */
package com.dalbetro.cloud.frqserver.chatuidemo.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
