/*
 * Lets the user edit their nickname: the screen opens with the current name from the intent, and
 * Save sends the new nickname to the server with the token and user id saved in Config. On success
 * the screen closes; on error it shows the server's message and stays open so the user can try
 * again. Back closes it without saving.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetro.cloud.frqserver.R;
import com.dalbetro.cloud.frqserver.bean.req.req.UpdatePersonInfoReqData;
import com.dalbetro.cloud.frqserver.http.Model;
import com.dalbetro.cloud.frqserver.http.OnLoadComBackListener;
import com.dalbetro.cloud.frqserver.util.ToastUtil;
import com.dalbetro.cloud.frqserver.view.AppContext;

public class UpdateUsernameActivity extends BaseActivity {
    private EditText et_name;
    private TextView text_next;
    private TextView text_title;
    private ImageView image_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_updatename);
        initview();
    }

    public void initview() {
        // Registers with AppContext's activity list.
        AppContext.getInstance().addActivity(this);
        et_name = (EditText) findViewById(R.id.et_name);
        text_title = (TextView) findViewById(R.id.text_title);
        text_next = (TextView) findViewById(R.id.text_next);
        image_left = (ImageView) findViewById(R.id.image_left);
        et_name.setText(getIntent().getStringExtra("name"));
        // The launching intent must carry a "name" extra; its length puts the cursor at the end of
        // the text.
        et_name.setSelection(getIntent().getStringExtra("name").length());
        text_title.setText("修改昵称");
        image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        text_next.setText("保存");
        text_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces are stripped only for this check, so "  " is rejected, but a name like "
                // Li " is sent with its spaces kept.
                if (TextUtils
                        .isEmpty(et_name.getText().toString().replace(" ", ""))) {
                    ToastUtil.showToast(UpdateUsernameActivity.this, "请填写姓名",
                            Toast.LENGTH_SHORT);
                } else {
                    // Token and fuserid come from the same Config preferences that the splash
                    // screen's auto-login writes.
                    SharedPreferences sp = getSharedPreferences("Config",
                            MODE_PRIVATE);
                    UpdatePersonInfoReqData updatePersonInfoReqData = new UpdatePersonInfoReqData();
                    updatePersonInfoReqData.setToken(sp.getString("token", ""));
                    updatePersonInfoReqData.setFuserid(sp.getString("fuserid", ""));
                    updatePersonInfoReqData.setFnickname(et_name.getText().toString());
                    new Model().updatePersonInfo(UpdateUsernameActivity.this, updatePersonInfoReqData, new OnLoadComBackListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            Toast.makeText(UpdateUsernameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // Closes only after the server confirms, so the edited text is not
                            // lost on error.
                            finish();
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(UpdateUsernameActivity.this, error.toString(), Toast.LENGTH_SHORT).show();

                        }
                    });

                }
            }
        });
    }
}
