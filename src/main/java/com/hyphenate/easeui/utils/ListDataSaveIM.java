/*
 * One instance wraps one named preferences file. Any list is stored as JSON text under a tag and
 * rebuilt with its element class.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves a list as JSON under a tag in the preferences file of the given name.
 */
public class ListDataSaveIM {
    private final SharedPreferences preferences;

    public ListDataSaveIM(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public <T> void setDataList(String tag, List<T> datalist) {
        // commit writes synchronously and replaces whatever was stored under tag.
        preferences.edit().putString(tag, new Gson().toJson(datalist)).commit();
    }

    /** The list saved under tag, or an empty list. */
    public <T> List<T> getDataList(String tag, Class<T> type) {
        String json = preferences.getString(tag, null);
        // TypeToken.getParameterized builds List<type> at runtime, so the elements come back as
        // type rather than as generic maps.
        List<T> list = json == null ? null
                : new Gson().<List<T>>fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        // Covers both a missing tag and a stored JSON null.
        return list == null ? new ArrayList<T>() : list;
    }
}
