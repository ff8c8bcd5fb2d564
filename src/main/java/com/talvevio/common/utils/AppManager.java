/*
 * A singleton facade whose only job is to forward finishAllActivity to AppContext.finishAll.
 */
package com.talvevio.common.utils;

import com.dalbetro.cloud.frqserver.view.AppContext;

/**
 * The app's open activities: the list AppContext keeps (each activity adds itself to it).
 */
public class AppManager {
    /**
     * Created eagerly with the class, so getAppManager never returns null.
     */
    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void finishAllActivity() {
        AppContext.getInstance().finishAll();
    }
}
