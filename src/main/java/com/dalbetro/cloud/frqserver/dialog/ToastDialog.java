/*
 * Only applies the toast style as the dialog theme; content and showing are left to the caller.
 */
package com.dalbetro.cloud.frqserver.dialog;

import android.content.Context;

import com.dalbetro.cloud.frqserver.R;

/**
 * A prompt dialog in the toast style; BaseActivity keeps one per activity.
 */
public class ToastDialog extends android.app.Dialog {

	public ToastDialog(Context context) {
		super(context, R.style.MyDialogStyleToast);
	}
}
