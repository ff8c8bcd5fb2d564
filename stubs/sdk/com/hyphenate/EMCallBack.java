/*
 * Stand-in for the Hyphenate IM SDK's callback (com.hyphenate.EMCallBack): the stand-in client
 * calls it from a background thread, as the real service does.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
