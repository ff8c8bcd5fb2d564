/*
 * Stand-in for the Hyphenate IM SDK's client (com.hyphenate.chat.EMClient) and its contact, group
 * and push managers. No IM service runs here: a login with any non-empty name and password
 * succeeds, and the login and conversations live in memory for the life of the process; no one
 * reads contacts or push nicknames back, so they are checked and not kept. Callbacks come on a
 * background thread, as the real service's do.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** Nothing to set up: there is no service to reach. */
    public void init(Context context, EMOptions options) {
    }

    /**
     * Ignored in this stub; in the Hyphenate SDK it turns on the SDK's debug logging.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public void login(final String userName, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    callback.onError(1, "user name or password is empty");
                } else {
                    currentUser = userName;
                    callback.onSuccess();
                }
            }
        }).start();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        logout(unbindToken);
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        }).start();
    }

    /** Null while no one is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * True whenever someone is logged in here; in the Hyphenate SDK it follows the live connection
     * to the server, which can drop while the user stays logged in.
     */
    public boolean isConnected() {
        return currentUser != null;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public class EMContactManager {
        public void addContact(String userName, String reason) throws HyphenateException {
            if (currentUser == null) {
                throw new HyphenateException("not logged in");
            }
            if (TextUtils.isEmpty(userName)) {
                throw new HyphenateException("no user name");
            }
        }
    }

    public class EMGroupManager {
        /** The app joins no groups: nothing to load. */
        public void loadAllGroups() {
        }
    }

    public class EMPushManager {
        /** False while no one is logged in. */
        public boolean updatePushNickname(String nickname) {
            return currentUser != null;
        }
    }
}
