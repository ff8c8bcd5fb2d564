/*
 * Builds the base URL of the frqapp web pages, from the bundled assets or, after an update, from
 * the app's internal files directory.
 */
package com.dalbetro.cloud.frqserver.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GetPathUtils {


	private static android.content.SharedPreferences sharedPreferences;
	// 升级资源包标记为"1"时使用内部存储中的资源，否则使用assets
    public static String getH5Path(Context context) {
		String root = "file:///android_asset/apps";
		String path = "/frqapp";
		String www = "/www/";
    	sharedPreferences = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		String updataZipFlag = sharedPreferences.getString("updatazip", "0");
		if("1".equals(updataZipFlag)){
			root = "file://" + context.getApplicationContext().getFilesDir() +"/apps";
		}
		return root + path + www;
    }
    
}
