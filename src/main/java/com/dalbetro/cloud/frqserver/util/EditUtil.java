/*
 * Ties a button's enabled state to whether an EditText holds any text.
 */
package com.dalbetro.cloud.frqserver.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class EditUtil {

    /** Keeps the button enabled only while the field holds text. */
    public static void setbutton(EditText editText, final Button button) {
        // Sets the state once for text the field already holds, because the watcher only fires on
        // later changes.
        button.setEnabled(editText.length() > 0);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is re-checked after every edit, including when code calls setText on
                // the field.
                button.setEnabled(s.length() > 0);
            }
        });
    }
}
