/*
 * Two small helpers: one ends a remembered chat-client login, the other reads a TextView's text.
 */
package com.dalbetro.cloud.frqserver.util;

import android.widget.TextView;

import com.hyphenate.chat.EMClient;

public class AndroidUtils {

    /** Logs the chat client out when a user is still logged in, so the next login can start. */
    public static void huanxinIsLogin() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true);
        }
    }

    /** The text of a field. */
    public static String getTextString(TextView view) {
        // Returns a String copy of the current text; a null view throws.
        return view.getText().toString();
    }
}
