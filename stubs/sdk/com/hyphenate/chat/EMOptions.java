/*
 * Stand-in for the Hyphenate IM SDK's options (com.hyphenate.chat.EMOptions): the settings the app
 * passes to EMClient.init. The client stand-in has no service to set up, so they are taken and
 * not kept.
 */
package com.hyphenate.chat;

public class EMOptions {
    public void setAutoLogin(boolean autoLogin) {
    }

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
    }
}
