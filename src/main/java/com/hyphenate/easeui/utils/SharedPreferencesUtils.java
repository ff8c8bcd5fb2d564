/*
 * Each setter commits one string under a fixed key, synchronously.
 */
package com.hyphenate.easeui.utils;

import android.content.SharedPreferences;

/**
 * Keeps the logged-in chat user's IM name and photo URL in the given preferences.
 */
public class SharedPreferencesUtils {
    public static void setUserID(SharedPreferences preferences, String userID) {
        // The keys "userID" and "userURL" must match whatever reads them back.
        preferences.edit().putString("userID", userID).commit();
    }

    public static void setUserURL(SharedPreferences preferences, String userURL) {
        preferences.edit().putString("userURL", userURL).commit();
    }
}
