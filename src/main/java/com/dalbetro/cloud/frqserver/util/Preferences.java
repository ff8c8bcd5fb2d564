/*
 * Keeps the app's saved settings as key-value pairs in Android SharedPreferences: login details,
 * server address, cookie, version, sound and shake switches, group and sequence ids, and various
 * profile strings. There are two ways in. Methods that take a SharedPreferences argument read and
 * write the instance they are given. Methods without one use the static instance stored by
 * setupDefaults, so setupDefaults must run before any of them or they throw a
 * NullPointerException. Each setter opens an Editor, puts one or two values and commits. Each
 * getter returns a fixed default, which differs per key, when the key was never saved.
 */
package com.dalbetro.cloud.frqserver.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class Preferences
{
    /**
     * Shared instance used by every method without a SharedPreferences parameter; it stays null
     * until setupDefaults is called.
     */
    private static SharedPreferences prefs;
    private static final boolean DEBUG = GlobalSettings.DEBUG;
    private static final String TAG = "Preferences";
    /**
     * These strings are the stored key names, so changing one leaves values already saved under
     * the old name unreachable.
     */
    public static final String PREFERENCE_AUTO_LOGIN = "auto_login";
    public static final String PREFERENCE_USER = "user";
    public static final String PREFERENCE_PASSWORD = "password";
    public static final String PREFERENCE_USER_NAME = "username";
    public static final String PREFERENCE_PERMISSION = "permission";
    public static final String PREFERENCE_SMS_DRAFT = "sms_draft";
    public static final String PREFERENCE_USER_ID = "userid";
    public static final String PREFERENCE_SERVER = "cur_server";
    public static final String PREFERENCE_COOKIE = "cookie";
    public static final String PREFERENCE_CUR_VERSION = "cur_version";
    public static final String PREFERENCE_IMG = "img";
    public static final String PREFERENCE_BRAND = "brand";
    public static final String PREFERENCE_SYNC_USER_TIME = "SYNC_USER_TIME";
    public static final String PREFERENCE_SOUND_SWITCH = "SOUND_SWITCH";
    public static final String PREFERENCE_SHAKE_SWITCH = "SHAKE_SWITCH";

    public static void setupDefaults(SharedPreferences preferences)
    {
        // Calling this again replaces the instance, and later static-style reads and writes go to
        // the new one.
        prefs = preferences;
    }

    public static Boolean getAutoLoginChoice(SharedPreferences prefs)
    {
        // Returns false when nothing was saved; the primitive is boxed into a Boolean.
        return prefs.getBoolean(PREFERENCE_AUTO_LOGIN, false);
    }

    public static String getUser(SharedPreferences prefs)
    {
        return prefs.getString(PREFERENCE_USER, null);
    }

    public static void setUserInf(SharedPreferences prefs, String user, String pass)
    {
        // Both user and password go into one Editor and are written by a single commit, so they
        // are saved together.
        Editor editor = prefs.edit();
        editor.putString(PREFERENCE_USER, user);
        editor.putString(PREFERENCE_PASSWORD, pass);
        // commit writes to storage synchronously before returning, so the new values are visible
        // to any read that follows.
        editor.commit();
    }

    public static void setUser(SharedPreferences prefs, String user)
    {
        Editor editor = prefs.edit();
        editor.putString(PREFERENCE_USER, user);
        editor.commit();
    }

    public static void setIPServer(SharedPreferences prefs, String ipServer)
    {
        Editor editor = prefs.edit();
        editor.putString(PREFERENCE_SERVER, ipServer);
        editor.commit();
    }

    public static String getIPServer(SharedPreferences prefs)
    {
        return prefs.getString(PREFERENCE_SERVER, null);
    }

    public static String getUserName(SharedPreferences prefs)
    {
        return prefs.getString(PREFERENCE_USER_NAME, null);
    }

    /**
     * The city key is a plain literal with no constant, so getCity must use exactly the same
     * string.
     */
    public static void setCity(SharedPreferences prefs, String city)
    {
        Editor editor = prefs.edit();
        editor.putString("city", city);
        editor.commit();
    }

    public static String getCity(SharedPreferences prefs)
    {
        return prefs.getString("city", null);
    }

    public static String getBrand(SharedPreferences prefs)
    {
        return prefs.getString(PREFERENCE_BRAND, null);
    }

    public static String getPassword(SharedPreferences prefs)
    {
        return prefs.getString(PREFERENCE_PASSWORD, null);
    }

    public static String getPermission(SharedPreferences prefs)
    {
        return prefs.getString(PREFERENCE_PERMISSION, null);
    }

    /**
     * Unlike getAutoLoginChoice, this writes to the static instance, so the getter only sees the
     * value if the caller passes that same instance; a null Boolean fails on unboxing.
     */
    public static void setAutoLoginChoice(Boolean choice)
    {
        Editor editor = prefs.edit();
        editor.putBoolean(PREFERENCE_AUTO_LOGIN, choice);
        editor.commit();
    }

    public static void setSMSDraft(SharedPreferences prefs, String sms)
    {
        Editor editor = prefs.edit();
        editor.putString(PREFERENCE_SMS_DRAFT, sms);
        editor.commit();
    }

    public static String getSMSDraft(SharedPreferences prefs)
    {
        return prefs.getString(PREFERENCE_SMS_DRAFT, null);
    }

    public static void setUserID(SharedPreferences prefs, long userID)
    {
        Editor editor = prefs.edit();
        editor.putLong(PREFERENCE_USER_ID, userID);
        editor.commit();
    }

    public static long getUserID(SharedPreferences prefs)
    {
        // 0 is returned both when the stored id is 0 and when no id was ever saved.
        return prefs.getLong(PREFERENCE_USER_ID, 0);
    }

    public static long getUserID()
    {
        // Same key as the overload above, read through the static instance.
        return prefs.getLong(PREFERENCE_USER_ID, 0);
    }

    public static int getGroupID()
    {
        // Defaults to 1 rather than 0 when no group id was saved.
        return prefs.getInt("GROUPID", 1);
    }

    public static void setGroupID(int groupId)
    {
        Editor editor = prefs.edit();
        editor.putInt("GROUPID", groupId);
        editor.commit();
    }

    public static String getGroupName()
    {
        return prefs.getString("GROUP_NAME", null);
    }

    public static void setGroupName(String groupName)
    {
        Editor editor = prefs.edit();
        editor.putString("GROUP_NAME", groupName);
        editor.commit();
    }

    public static long getCallNameSeqId()
    {
        // Both sequence ids start at 0 until a setter stores a value.
        return prefs.getLong("CALLNAME_SEQ_ID", 0);
    }

    public static void setCallNameSeqId(long id)
    {
        Editor editor = prefs.edit();
        editor.putLong("CALLNAME_SEQ_ID", id);
        editor.commit();
    }

    public static long getRoomSeqId()
    {
        return prefs.getLong("ROOM_SEQ_ID", 0);
    }

    public static void setRoomSeqId(long id)
    {
        Editor editor = prefs.edit();
        editor.putLong("ROOM_SEQ_ID", id);
        editor.commit();
    }

    public static void setCookie(SharedPreferences prefs, String cookie)
    {
        Editor editor = prefs.edit();
        editor.putString(PREFERENCE_COOKIE, cookie);
        editor.commit();
    }

    public static String getCookie(SharedPreferences prefs)
    {
        // Returns an empty string, not null, when no cookie was saved; the version, start image
        // name and start image URL getters below do the same.
        return prefs.getString(PREFERENCE_COOKIE, "");
    }

    public static String getCurVersion(SharedPreferences prefs)
    {
        return prefs.getString(PREFERENCE_CUR_VERSION, "");
    }

    public static void setCurVersion(SharedPreferences prefs, String version)
    {
        Editor editor = prefs.edit();
        editor.putString(PREFERENCE_CUR_VERSION, version);
        editor.commit();
    }

    public static void setPassword(String pass)
    {
        // Writes the same password key as setUserInf, but through the static instance.
        Editor editor = prefs.edit();
        editor.putString(PREFERENCE_PASSWORD, pass);
        editor.commit();
    }

    public static void setAppStartImgFileName(SharedPreferences prefs, String fileName)
    {
        Editor editor = prefs.edit();
        editor.putString(PREFERENCE_IMG, fileName);
        editor.commit();
    }

    public static String getAppStartImgFileName(SharedPreferences prefs)
    {
        return prefs.getString(PREFERENCE_IMG, "");
    }

    public static void setAppStartImgURL(SharedPreferences prefs, String URL)
    {
        Editor editor = prefs.edit();
        editor.putString("START_IMG_URL", URL);
        editor.commit();
    }

    public static String getAppStartImgURL(SharedPreferences prefs)
    {
        return prefs.getString("START_IMG_URL", "");
    }

    public static Boolean getSoundSwitch(SharedPreferences prefs)
    {
        return prefs.getBoolean(PREFERENCE_SOUND_SWITCH, false);
    }

    public static void setSoundSwitch(SharedPreferences prefs, Boolean choice)
    {
        // Passing a null Boolean throws on unboxing, both here and in setShakeSwitch.
        Editor editor = prefs.edit();
        editor.putBoolean(PREFERENCE_SOUND_SWITCH, choice);
        editor.commit();
    }

    public static Boolean getShakeSwitch(SharedPreferences prefs)
    {
        return prefs.getBoolean(PREFERENCE_SHAKE_SWITCH, false);
    }

    public static void setShakeSwitch(SharedPreferences prefs, Boolean choice)
    {
        Editor editor = prefs.edit();
        editor.putBoolean(PREFERENCE_SHAKE_SWITCH, choice);
        editor.commit();
    }

    public static void setTopMessage(String topMessage)
    {
        Editor editor = prefs.edit();
        editor.putString("topMessage", topMessage);
        editor.commit();
    }

    public static String getTopMessage()
    {
        return prefs.getString("topMessage", null);
    }

    public static int getTopMsgType()
    {
        // Defaults to 0 when no type was saved.
        return prefs.getInt("TopMsgType", 0);
    }

    public static void setTopMsgType(int value)
    {
        Editor editor = prefs.edit();

        editor.putInt("TopMsgType", value);
        editor.commit();
    }
    
    public static String getDevId()
	{
		// Stored under the key TERM_ID; returns an empty string when unset.
		return prefs.getString("TERM_ID", "");
	}

	public static void setDevId(String devId)
	{
		Editor editor = prefs.edit();
		editor.putString("TERM_ID", devId);
		editor.commit();
	}
	
	public static void setSynUserTime(String time)
	{
		Editor editor = prefs.edit();

		editor.putString("SynUserTime", time);
		editor.commit();
	}

	public static String getSynUserTime()
	{
		// Until a sync time is saved, a fixed timestamp string is returned, so callers never get
		// null and always get the same layout.
		return prefs.getString("SynUserTime", "2000-01-01 00:00:00");
	}
	
	public static void setHeadImg(String avatar)
	{
		Editor editor = prefs.edit();

		editor.putString("avatar", avatar);
		editor.commit();
	}

	public static String getHeadImg()
	{
		// Stored under the key avatar, with an empty string when unset.
		return prefs.getString("avatar", "");
	}
	
	public static void setProjectName(String value)
	{
		Editor editor = prefs.edit();

		editor.putString("ProjectName", value);
		editor.commit();
	}

	public static String getProjectName() 
	{
		return prefs.getString("ProjectName", "");
	}
	
	public static void setCompanyName(String value)
	{
		Editor editor = prefs.edit();

		editor.putString("CompanyName", value);
		editor.commit();
	}

	public static String getCompanyName() 
	{
		return prefs.getString("CompanyName", "");
	}
	
	/**
     * 手机号码
     * 
     * @param mobile
     */
    public static void setMobile(String mobile)
    {
        // Stored under the key mobile; getMobile returns an empty string when unset.
        Editor editor = prefs.edit();
        editor.putString("mobile", mobile);
        editor.commit();
    }

    public static String getMobile()
    {
        return prefs.getString("mobile", "");
    }
    
    /**
     * 用户名称
     * 
     * @param name
     */
    public static void setName(String name)
    {
        Editor editor = prefs.edit();
        editor.putString("name", name);
        editor.commit();
    }

    public static String getName()
    {
        return prefs.getString("name", "");
    }
    
    public static void setKeyValue(String key, String value)
    {
        // Any key can be written here, including keys used by the typed methods; putting a string
        // under a key that a typed getter reads as boolean, int or long makes that getter throw
        // ClassCastException.
        Editor editor = prefs.edit();
        editor.putString( key, value);
        editor.commit();
    }

    public static String getKeyValue(String key)
    {
    	// Returns an empty string for an absent key, and throws ClassCastException if the key
    	// holds a non-string value.
    	return prefs.getString( key, "");
    }
    
    public static void setXindianAutoSwitch(boolean choice)
    {
    	Editor editor = prefs.edit();
    	editor.putBoolean("autoCollect", choice);
    	editor.commit();
    }
    
    public static boolean getXindianAutoSwitch()
    {
    	// Defaults to true, unlike the sound and shake switches, which default to false.
    	return prefs.getBoolean("autoCollect", true);
    }
    
    public static int getAutoCollectTime()
    {
    	// Returns 30 until setAutoCollectTime stores another value.
    	return prefs.getInt("autoCollectTime", 30);
    }
    
    public static void setAutoCollectTime( int value)
	{
		Editor editor = prefs.edit();

		editor.putInt("autoCollectTime", value);
		editor.commit();
	}

}
