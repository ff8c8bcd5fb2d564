/*
 * Saves, clears and reads a phone number and password in the UserInfo shared preferences, using
 * the key names defined in Global.
 */
package com.ellarel.android.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LocalStorage {
    Context context;
    public LocalStorage(Context ctx){
        this.context = ctx;
    }
    public void saveUserInfo(String phone, String pw){
        context.getSharedPreferences(Global.USERINFO, Context.MODE_PRIVATE).edit()
                .putString(Global.PHONE, phone).putString(Global.PASSWORD, pw).commit();
    }
    public void clearUserInfo(){
        context.getSharedPreferences(Global.USERINFO, Context.MODE_PRIVATE).edit()
                .putString(Global.PHONE, "").putString(Global.PASSWORD, "").commit();
    }
    public Map<String, String> getUserInfo(){
        SharedPreferences sp = context.getSharedPreferences(Global.USERINFO, Context.MODE_PRIVATE);
        String phone = sp.getString(Global.PHONE, null);
        String pw = sp.getString(Global.PASSWORD, null);
        // A map with keys "phone" and "pw" is returned only when both values are non-empty; after
        // clearUserInfo, or if either was never saved, the result is null, so callers must check
        // for it.
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pw)){
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("phone", phone);
            postParams.put("pw", pw);
            return postParams;
        }else{
            return null;
        }

    }
}
