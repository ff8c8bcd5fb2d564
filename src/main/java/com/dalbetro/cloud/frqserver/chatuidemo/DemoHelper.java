/*
 * Keeps one eagerly created helper. Its init registers a chat listener that asks the home screen's
 * broadcast listener to recount unread chats whenever messages arrive.
 */
package com.dalbetro.cloud.frqserver.chatuidemo;

import android.content.Context;

import com.dalbetro.cloud.frqserver.domain.Constant;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The chat helper of the Hyphenate demo the app grew from. AppContext sets up the chat client
 * itself, and the screens show the user's name and picture from what the login stored (APP_SP
 * "name" and "logoUrl"), so there is no profile server to fetch from. What it sets up is the
 * listener that hands each arriving message on to the home screen's unread count.
 */
public class DemoHelper {
    private static final DemoHelper instance = new DemoHelper();
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public static DemoHelper getInstance() {
        return instance;
    }

    /**
     * Each call adds another listener, so call it once; after a second call, every arrival
     * triggers two recounts.
     */
    public void init(Context context) {
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Null until a screen registers it, so messages arriving before then trigger no
                // recount.
                if (Constant.myBoardcast != null) {
                    // One call per batch whatever the list's size, so a batch of three messages
                    // still makes a single call.
                    Constant.myBoardcast.chatNum();
                }
            }
        });
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public static class UserProfileManager {
        public void asyncGetCurrentUserInfo() {
        }
    }
}
