/*
 * Shared base for several screens. initBase prepares the loading dialog, the "Config" preferences
 * and the RemoteAccess, and it must run before any of them are used. initProvinceDatas and
 * initDepartmentDatas fill the picker arrays and maps from asset JSON files. Both are keyed by
 * display name and also set the starting selection.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.activity.CompanyCredentialsActivity;
import com.dalbetro.cloud.frqserver.bean.req.req.JsonBean;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.ellarel.android.framework.RemoteAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the login, registration, settings and web screens: the loading dialog, the "Config"
 * preferences, a RemoteAccess for the subclass, and the data of the province/city/district and
 * department/post wheels.
 */
public class CommonActivty extends AppCompatActivity {

	/**
	 * This stays null until initBase runs.
	 */
	protected Dialog proDialog;
	protected SharedPreferences sp;
	protected RemoteAccess remoteAccess;

	/** The registration step indicator; the subclass looks the views up in its layout. */
	protected TextView stepone_num, steptwo_num, stepthree_num, stepone_name, steptwo_name, stepthree_name;

	/** The park names of the park picker, filled by the subclass. */
	protected ArrayList<String> industry = new ArrayList<String>();

	/**
	 * Provinces; cities by province; districts by city; zip codes by district (the region data
	 * holds no zip codes, so that map stays empty).
	 */
	protected String[] mProvinceDatas;
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	protected String mCurrentProviceName, mCurrentCityName, mCurrentDistrictName, mCurrentZipCode;

	/** Departments and the posts of each department. */
	protected String[] mDepartmentDatas;
	protected Map<String, String[]> mPostDatasMap = new HashMap<String, String[]>();
	protected String mDepartmentCurrentName;

	/** Sets up the loading dialog (with msg), sp and remoteAccess; looks up no views. */
	protected void initBase(String msg, boolean cancelable) {
		sp = getSharedPreferences("Config", MODE_PRIVATE);
		remoteAccess = new RemoteAccess(this);
		proDialog = MyDialog.createLoadingDialog(this, msg);
		proDialog.setCancelable(cancelable);
	}

	/**
	 * Loads the regions of assets/province.json; the current names start at the first province,
	 * its first city and that city's first district.
	 */
	protected void initProvinceDatas() {
		// The region file is read and parsed by static helpers on CompanyCredentialsActivity; the
		// array order follows the JSON order.
		ArrayList<JsonBean> provinces = CompanyCredentialsActivity.parseData(
				CompanyCredentialsActivity.getJson(this, "province.json"));
		mProvinceDatas = new String[provinces.size()];
		for (int i = 0; i < provinces.size(); i++) {
			JsonBean province = provinces.get(i);
			mProvinceDatas[i] = province.getPickerViewText();
			String[] cities = new String[province.getCityList().size()];
			for (int c = 0; c < cities.length; c++) {
				cities[c] = province.getCityList().get(c).getName();
				List<String> areas = province.getCityList().get(c).getArea();
				// A city without districts gets one empty district, as the pickers do.
				mDistrictDatasMap.put(cities[c], areas == null || areas.isEmpty()
						? new String[] { "" } : areas.toArray(new String[areas.size()]));
			}
			mCitisDatasMap.put(mProvinceDatas[i], cities);
		}
		// An empty region file leaves all the current names null.
		if (mProvinceDatas.length > 0) {
			mCurrentProviceName = mProvinceDatas[0];
			// The first province must list at least one city, or this index throws.
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
			// This always finds an element, because every city was given at least the one empty
			// placeholder district.
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
		}
	}

	/** Loads assets/department.json: [{"name": department, "post": [post, ...]}, ...]. */
	protected void initDepartmentDatas() {
		try {
			JSONArray departments = new JSONArray(CompanyCredentialsActivity.getJson(this, "department.json"));
			mDepartmentDatas = new String[departments.length()];
			for (int i = 0; i < departments.length(); i++) {
				JSONObject department = departments.getJSONObject(i);
				mDepartmentDatas[i] = department.getString("name");
				JSONArray posts = department.getJSONArray("post");
				String[] names = new String[posts.length()];
				for (int j = 0; j < names.length; j++) {
					names[j] = posts.getString(j);
				}
				// If a department name appears twice, the later entry's posts replace the earlier
				// ones.
				mPostDatasMap.put(mDepartmentDatas[i], names);
			}
		} catch (JSONException e) {
			// A malformed asset is rethrown unchecked, so the screen fails at once instead of
			// showing empty wheels.
			throw new IllegalStateException("assets/department.json", e);
		}
	}
}
