/*
 * Stand-in for the Hyphenate IM SDK's checked exception (com.hyphenate.exceptions.HyphenateException).
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
