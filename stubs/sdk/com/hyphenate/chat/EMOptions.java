/*
 * Stand-in for the Hyphenate IM SDK's options (com.hyphenate.chat.EMOptions): the settings the app
 * passes to EMClient.init.
 */
package com.hyphenate.chat;

public class EMOptions {
    private boolean autoLogin;
    private boolean acceptInvitationAlways;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }
}
