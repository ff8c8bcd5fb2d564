package com.dalbetro.cloud.frqserver.broadcast;

/**
 * Callback contract with two events: exitLogin with no arguments, and message, which receives a
 * string.
 */
public interface MessageBoardcast {
    void exitLogin();

    void message(String str);
}
