/*
 * Shows a non-dismissable two-button dialog as soon as it is created, and either button only
 * finishes the activity.
 */
package com.dalbetro.cloud.frqserver.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dalbetro.cloud.frqserver.dialog.AlertDialog;

public class ExceptionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new AlertDialog(this, "提示", "小编开小差了，需要再次呼叫"){
            @Override
            public void afterConfirm() {
                ExceptionActivity.this.finish();
            }

            @Override
            public void afterCancel() {
                ExceptionActivity.this.finish();
            }
        }.setButton("关闭", "重新打开").showStable();
    }
}
