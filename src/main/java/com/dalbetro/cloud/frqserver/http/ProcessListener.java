/*
 * Topic-based callbacks: done and error each take topic and message, return boolean.
 */
package com.dalbetro.cloud.frqserver.http;

public interface ProcessListener {
    boolean onDone(String topic, String message);
    boolean onError(String topic, String message);
}
