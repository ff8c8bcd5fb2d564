/*
 * Callback contract with one method, setView, which takes no arguments and returns nothing.
 */
package com.dalbetro.cloud.frqserver.broadcast;

public interface ChatSetup {
    /**
     * 设置视图
     * */
    public void setView();
}
