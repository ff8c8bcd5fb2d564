/*
 * A single shared instance. closeDB does nothing, so it can be called at any time, even before any
 * other use.
 */
package com.dalbetro.cloud.frqserver.chatuidemo.db;

/**
 * The chat demo's database manager. The app keeps its chat data in the Hyphenate client, not in a
 * database of its own, so there is no database to close.
 */
public class DemoDBManager {
    private static final DemoDBManager instance = new DemoDBManager();

    public static DemoDBManager getInstance() {
        return instance;
    }

    public void closeDB() {
    }
}
