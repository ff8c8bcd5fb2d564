/*
 * Stand-in for the Hyphenate IM SDK's client (com.hyphenate.chat.EMClient) and its contact, group
 * and push managers. No IM service runs here: a login with any non-empty name and password
 * succeeds, and logins, contacts and conversations live in memory for the life of the process.
 * Callbacks come on a background thread, as the real service's do.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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
        private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();

        public synchronized void addContact(String userName, String reason) throws HyphenateException {
            String user = currentUser;
            if (user == null) {
                throw new HyphenateException("not logged in");
            }
            if (TextUtils.isEmpty(userName)) {
                throw new HyphenateException("no user name");
            }
            if (!contacts.containsKey(user)) {
                contacts.put(user, new HashSet<String>());
            }
            contacts.get(user).add(userName);
        }
    }

    public class EMGroupManager {
        /** The app joins no groups: nothing to load. */
        public void loadAllGroups() {
        }
    }

    public class EMPushManager {
        private final Map<String, String> nicknames = new HashMap<String, String>();

        /** False while no one is logged in. */
        public synchronized boolean updatePushNickname(String nickname) {
            String user = currentUser;
            if (user == null) {
                return false;
            }
            nicknames.put(user, nickname);
            return true;
        }
    }
}
