/*
 * Loads the signed-in user's company credentials into a form when the screen is created, and sends
 * the edited values back on save. Both requests start from request(), which reads fuserid and
 * token from the preferences in sp. The progress dialog and its animation start before each
 * request and stop in both callbacks. The company name makes a round trip through
 * UpdateCompanyActivity and the "companyname" preference, which onResume reads once. The city is
 * chosen in a three-level picker built from the province, city and district data.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.CompanyCredentialsReqData;
import com.dalbetro.cloud.frqserver.bean.req.req.JsonBean;
import com.dalbetro.cloud.frqserver.bean.req.resp.CompanyPersonResp;
import com.dalbetro.cloud.frqserver.bean.req.resp.Credentials;
import com.dalbetro.cloud.frqserver.dialog.MyDialog;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.ui.CommonActivty;
import com.dalbetro.cloud.frqserver.view.AppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 企业认证: shows the logged-in user's company credentials and saves the edited ones. The company
 * name is edited in UpdateCompanyActivity, the city in a province/city/district picker. Also holds
 * the asset reading and region parsing that the region pickers share.
 */
public class CompanyCredentialsActivity extends CommonActivty implements View.OnClickListener {

	private TextView tv_company, tv_city, tv_type;
	private EditText et_dept, et_post, et_details;
	private ImageView iv_pic;
	/**
	 * Picture URL from the last successful load, handed to the big-image viewer on tap; it stays
	 * null until a load succeeds.
	 */
	private String picUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_credentials);
		AppContext.getInstance().addActivity(this);
		initBase("加载中...", true);
		findViewById(R.id.credentials_back).setOnClickListener(this);
		findViewById(R.id.credentials_save).setOnClickListener(this);
		tv_company = (TextView) findViewById(R.id.credentials_company);
		tv_city = (TextView) findViewById(R.id.credentials_city);
		tv_type = (TextView) findViewById(R.id.credentials_type);
		et_dept = (EditText) findViewById(R.id.credentials_dept);
		et_post = (EditText) findViewById(R.id.credentials_post);
		et_details = (EditText) findViewById(R.id.credentials_details);
		iv_pic = (ImageView) findViewById(R.id.credentials_pic);
		// Only these three views and the back and save buttons react to taps; onClick tells them
		// apart by id or by the references bound above.
		tv_company.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		iv_pic.setOnClickListener(this);
		// Called last, after every view is bound, because the success callback writes to all of
		// them.
		loadCredentials();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// UpdateCompanyActivity leaves the new name in "companyname".
		String name = sp.getString("companyname", null);
		if (name != null) {
			tv_company.setText(name);
			// Removed once applied, so a later resume does not apply the same name again over what
			// is now on screen; commit writes it out before returning.
			sp.edit().remove("companyname").commit();
		}
	}

	/**
	 * Builds a request that carries only the user id and token, each an empty string when the
	 * preference is absent; loading and saving both start from it.
	 */
	private CompanyCredentialsReqData request() {
		CompanyCredentialsReqData req = new CompanyCredentialsReqData();
		req.setFuserid(sp.getString("fuserid", ""));
		req.setToken(sp.getString("token", ""));
		return req;
	}

	private void loadCredentials() {
		proDialog.show();
		MyDialog.andraw.start();
		new Model().getCompanyCredentials(this, request(), new OnLoadComBackListener() {
			@Override
			public void onSuccess(Object msg) {
				proDialog.dismiss();
				MyDialog.andraw.stop();
				// fastjson parses the response text into Credentials, and the nested
				// CompanyPersonResp supplies every field shown below.
				CompanyPersonResp c = JSONObject.parseObject(msg.toString(), Credentials.class).getCredentials();
				tv_company.setText(c.getFcompanyName());
				tv_city.setText(c.getFcomcity());
				// The type is shown but is not copied into the save request, so it cannot be
				// changed from this screen.
				tv_type.setText(c.getFtype());
				et_dept.setText(c.getFdept());
				et_post.setText(c.getFpostion());
				et_details.setText(c.getFdetails());
				picUrl = c.getPicUrl();
				Glide.with(CompanyCredentialsActivity.this).load(picUrl).into(iv_pic);
			}

			@Override
			public void onError(String msg) {
				proDialog.dismiss();
				MyDialog.andraw.stop();
				Toast.makeText(CompanyCredentialsActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Sends only the company name, city, department, position and details; the picture and type
	 * are not part of the request. On success the screen closes. On error it stays open with the
	 * server's message, so the user's edits remain for another try.
	 */
	private void saveCredentials() {
		CompanyCredentialsReqData req = request();
		req.setFcompanyName(tv_company.getText().toString());
		req.setFcomcity(tv_city.getText().toString());
		req.setFdept(et_dept.getText().toString());
		req.setFpostion(et_post.getText().toString());
		req.setFdetails(et_details.getText().toString());
		proDialog.show();
		MyDialog.andraw.start();
		new Model().updateCompanyCredentials(this, req, new OnLoadComBackListener() {
			@Override
			public void onSuccess(Object msg) {
				proDialog.dismiss();
				MyDialog.andraw.stop();
				Toast.makeText(CompanyCredentialsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onError(String msg) {
				proDialog.dismiss();
				MyDialog.andraw.stop();
				Toast.makeText(CompanyCredentialsActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showCityPicker() {
		// The region data is loaded on first use only and reused on later openings of the picker.
		if (mProvinceDatas == null) {
			initProvinceDatas();
		}
		// Builds the three parallel lists the picker needs: cities.get(i) holds province i's
		// cities, and districts.get(i).get(j) holds the districts of city j in province i, so the
		// chosen indices map back by position.
		final ArrayList<String> provinces = new ArrayList<String>(Arrays.asList(mProvinceDatas));
		final ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();
		final ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<ArrayList<ArrayList<String>>>();
		for (String province : mProvinceDatas) {
			ArrayList<ArrayList<String>> cityDistricts = new ArrayList<ArrayList<String>>();
			for (String city : mCitisDatasMap.get(province)) {
				cityDistricts.add(new ArrayList<String>(Arrays.asList(mDistrictDatasMap.get(city))));
			}
			cities.add(new ArrayList<String>(Arrays.asList(mCitisDatasMap.get(province))));
			districts.add(cityDistricts);
		}
		OptionsPickerView picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// Joins the three chosen names with dashes; for example, indices 0, 1, 2 give
				// province 0, its second city and that city's third district, as
				// "province-city-district".
				tv_city.setText(provinces.get(options1) + "-" + cities.get(options1).get(options2)
						+ "-" + districts.get(options1).get(options2).get(options3));
			}
		}).setTitleText("城市选择").build();
		picker.setPicker(provinces, cities, districts);
		picker.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.credentials_back) {
			finish();
		} else if (v.getId() == R.id.credentials_save) {
			saveCredentials();
		} else if (v == tv_company) {
			Intent intent = new Intent(this, UpdateCompanyActivity.class);
			// The current name goes out as the "name" extra; the edited name comes back through
			// the "companyname" preference read in onResume.
			intent.putExtra("name", tv_company.getText().toString());
			startActivity(intent);
		} else if (v == tv_city) {
			showCityPicker();
		} else if (v == iv_pic) {
			// picUrl is still null here if the load has not yet succeeded.
			AppContext.skipShowBigImage(this, picUrl);
		}
	}

	/** The text of an asset file, "" when it cannot be read. */
	public static String getJson(Context context, String fileName) {
		StringBuilder text = new StringBuilder();
		try {
			// Reads the asset as UTF-8 whatever the platform default is.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are appended without their line breaks, which leaves JSON unchanged but
				// joins plain-text lines together.
				text.append(line);
			}
			reader.close();
		} catch (IOException e) {
			// On IOException the text read so far is returned, which is empty when the asset
			// cannot be opened.
			e.printStackTrace();
		}
		return text.toString();
	}

	/** The provinces of a JSON array of JsonBean; empty for empty text. */
	public static ArrayList<JsonBean> parseData(String result) {
		// Gson returns null for empty text, so the check below turns that into an empty list;
		// malformed JSON is not caught here and throws.
		ArrayList<JsonBean> provinces = new Gson().fromJson(result, new TypeToken<ArrayList<JsonBean>>() {
		}.getType());
		return provinces == null ? new ArrayList<JsonBean>() : provinces;
	}
}
