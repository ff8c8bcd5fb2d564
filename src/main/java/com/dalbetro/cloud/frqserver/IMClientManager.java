/*
 * Creates one shared instance on first request and keeps it for the life of the process. That
 * instance owns a single BaseEventListener, so every caller that asks for the listener gets the
 * same object and registers its observer on it.
 */
package com.dalbetro.cloud.frqserver;

import android.content.Context;

import java.util.Observer;

/**
 * Holds the listener that IMClientUtil gives the observer to tell when its UDP login has been
 * answered.
 */
public class IMClientManager {
    private static IMClientManager instance;
    private final BaseEventListener baseEventListener = new BaseEventListener();

    /**
     * Synchronized so that two threads calling at once cannot both see null and build separate
     * instances. The context argument plays no part in building the instance, so any context
     * returns the same object.
     */
    public static synchronized IMClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMClientManager();
        }
        return instance;
    }

    public BaseEventListener getBaseEventListener() {
        return baseEventListener;
    }

    public static class BaseEventListener {
        private Observer loginOkForLaunchObserver;

        public void setLoginOkForLaunchObserver(Observer observer) {
            this.loginOkForLaunchObserver = observer;
        }
    }
}
