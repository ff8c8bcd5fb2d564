/*
 * Edits the company name: the current name arrives in the "name" intent extra, and on "保存" the
 * text is written to the "Config" preferences as "companyname" before the screen closes. Nothing
 * is returned to the caller, so other screens must read the name back from preferences.
 */
package com.dalbetro.cloud.frqserver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.ui.BaseActivity;
import com.dalbetro.cloud.frqserver.view.AppContext;

/**
 * 修改公司名称
 */
public class UpdateCompanyActivity extends BaseActivity {
	private EditText et_name;

	private TextView text_title,text_next;
	private ImageView image_left;
	private SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activit_updatename);
		AppContext.getInstance().addActivity(this);
		initview();
	}

	public void initview() {
		et_name=(EditText)findViewById(R.id.et_name);

		text_title=(TextView)findViewById(R.id.text_title);
		text_next=(TextView)findViewById(R.id.text_next);
		image_left=(ImageView)findViewById(R.id.image_left);

		et_name.setText(getIntent().getStringExtra("name"));
		// The "name" extra is required. Without it getStringExtra returns null, and length()
		// throws here. The cursor is placed after the last character.
		et_name.setSelection(getIntent().getStringExtra("name").length());
		sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);

		text_title.setText("修改公司名称");

		image_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		text_next.setText("保存");
		text_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is saved as typed, with no trimming or empty check, so an empty field
				// stores an empty name.
				sharedPreferences.edit().putString("companyname", et_name.getText().toString()).commit();
				finish();
			}
		});
	}


}
