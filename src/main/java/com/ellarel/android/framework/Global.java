/*
 * Process-wide settings held in static fields. init must run before context, filePath or dbPath
 * are read, since they stay null until then. It stores the context, saves the login URL in the
 * NetInfo preferences, builds a cache path under external storage named after the package and a
 * database path under the app files directory, and creates both directories if absent.
 */
package com.ellarel.android.framework;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Global {
	public static final String TAG = "android_util";
	public static final String LOGINURL = "loginUrl";
	public static final String USERINFO = "UserInfo";
	public static final String NETINFO = "NetInfo";
	public static final String SESSIONID = "JSESSIONID";
	public static final String BC_USER_NOT_LOGIN = "NOTLOGIN";
	public static final String BC_HTTP_ERROR = "HTTPERROR";
	public static final String PHONE = "phone";
	public static final String PASSWORD = "pw";

	public static Context context = null;

	public static String filePath = null;

	public static String dbPath = null;

	public static int Post_Time_Limit = 15000;

	public static int Get_Time_Limit = 10000;

	public static void init(Context ctx, String url) {
		context = ctx;
		// set loginurl.
		ctx.getSharedPreferences(NETINFO, Context.MODE_PRIVATE).edit()
				.putString(LOGINURL, url).commit();

		filePath = Environment.getExternalStorageDirectory().toString() + "/"
				+ ctx.getPackageName() + "/cache/";
		dbPath = ctx.getApplicationContext().getFilesDir().getAbsolutePath() + "/database/";

		File outFile = new File(filePath);
		if (!outFile.exists()) {
			outFile.mkdirs();
		}
		outFile = new File(dbPath);
		if (!outFile.exists()) {
			outFile.mkdirs();
		}
	}
}
