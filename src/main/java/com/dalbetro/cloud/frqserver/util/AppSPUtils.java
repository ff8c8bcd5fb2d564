/*
 * Static helpers for one shared preferences file, APP_SP_ANDROID, opened through
 * AppContext.applicationContext. They can read a string with a default, write a string, or clear
 * the whole file. Writes and clears use commit, so the change is stored before the call returns.
 * Any exception is printed instead of being thrown.
 */
package com.dalbetro.cloud.frqserver.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.dalbetro.cloud.frqserver.view.AppContext;

/**
 * 这里是将对于本地数据进行保存和获取的操作。
 */
public class AppSPUtils {

		/**
		 * Up to API 10 the file opens in private mode; later versions use MODE_MULTI_PROCESS so
		 * other processes of the app see the file's changes.
		 */
		private final static int MODE_SPEC = (Build.VERSION.SDK_INT <= 10) ? Context.MODE_PRIVATE
				: Context.MODE_MULTI_PROCESS;

		/**
		 * 获取SharedPrefrence
		 */
		public static SharedPreferences getSharedPreferences(String filename) {
				return AppContext.applicationContext.getSharedPreferences(filename, MODE_SPEC);
		}

		/**
		 * AppProject的SharedPreferences
		 */
		public static SharedPreferences getAppSharedPreferences() {
				return AppSPUtils.getSharedPreferences("APP_SP_ANDROID");
		}

		/**
		 * 根据key从SP中获取参数
		 */
		public static String getValueFromPrefrences(String key, String value) {
				// The second argument is the default returned when the key is absent; it is never
				// stored.
				return AppSPUtils.getAppSharedPreferences().getString(key, value);
		}

		/**
		 * 根据key向SP中设置参数
		 */
		public static void setValueToPrefrences(String key, String value) {
				try {
						SharedPreferences setting = AppSPUtils.getAppSharedPreferences();
						if (setting != null) {
								setting.edit().putString(key, value).commit();
						}
				} catch (Exception e) {
						e.printStackTrace();
				}
		}

		/**
		 * 清除AppProject的SP
		 */
		public static void clean() {
				try {
						SharedPreferences settings = AppSPUtils.getAppSharedPreferences();
						if (settings != null) {
								settings.edit()
										.clear().commit();
						}
				} catch (Exception e) {
						e.printStackTrace();
				}
		}

}
