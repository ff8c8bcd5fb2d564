/*
 * Callback pair: onSuccess receives an untyped result, onError a message.
 */
package com.dalbetro.cloud.frqserver.http;

public interface OnLoadComBackListener {

    void onSuccess(Object obj);

    void onError(String message);

}
