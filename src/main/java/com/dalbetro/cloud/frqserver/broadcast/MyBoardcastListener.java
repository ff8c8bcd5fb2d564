package com.dalbetro.cloud.frqserver.broadcast;

/**
 * Single-method callback, chatNum, which takes no arguments and returns no result.
 */
public interface MyBoardcastListener {
    void chatNum();
}
