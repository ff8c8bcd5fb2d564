package com.dalbetro.cloud.frqserver.chatuidemo;

import android.content.Context;

/**
 * The chat helper of the Hyphenate demo the app grew from. AppContext sets up the chat client
 * itself, and the screens show the user's name and picture from what the login stored (APP_SP
 * "name" and "logoUrl"), so there is no profile server to fetch from and nothing to set up here.
 */
public class DemoHelper {
    private static final DemoHelper instance = new DemoHelper();
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public static DemoHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public static class UserProfileManager {
        public void asyncGetCurrentUserInfo() {
        }
    }
}
