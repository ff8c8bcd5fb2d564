/*
 * Small text helpers: a string list round-trips through SharedPreferences as Gson JSON, plus a
 * code-format check and a null-to-empty conversion.
 */
package com.dalbetro.cloud.frqserver.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /** Stores the list under key as a JSON array of strings. */
    public static void setDataList(SharedPreferences.Editor editor, String key, List<String> list) {
        // Only puts the value into the editor; the caller must still apply or commit it.
        editor.putString(key, new Gson().toJson(list));
    }

    /** The list stored by setDataList under key; empty when there is none. */
    public static List<String> getDataList(SharedPreferences preferences, String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return new ArrayList<String>();
        }
        // The anonymous TypeToken subclass keeps the List<String> type at runtime for Gson.
        return new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    /** An organisation code is made of digits and capital letters only. */
    public static boolean isInstituteCode(String code) {
        // matches needs the whole string to match, and the + rejects an empty string; a null code
        // throws NullPointerException.
        return code.matches("[0-9A-Z]+");
    }

    /** The text, or "" for null. */
    public static String isTextNull(String text) {
        return text == null ? "" : text;
    }
}
