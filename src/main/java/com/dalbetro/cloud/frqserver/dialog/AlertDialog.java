/*
 * A two-button dialog whose title and message are set at construction; its button labels can be
 * changed by chaining setButton.
 */
package com.dalbetro.cloud.frqserver.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;

/**
 * A title, a message and two buttons. Either button closes the dialog, then afterConfirm or
 * afterCancel runs; subclasses override them.
 */
public class AlertDialog extends android.app.Dialog implements View.OnClickListener {

	private Button btnConfirm, btnCancel;

	public AlertDialog(Context context, String title, String msg) {
		super(context);
		// Must come before setContentView, because Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alert);
		((TextView) findViewById(R.id.dialog_alert_title)).setText(title);
		((TextView) findViewById(R.id.dialog_alert_msg)).setText(msg);
		btnConfirm = (Button) findViewById(R.id.dialog_alert_confirm);
		btnCancel = (Button) findViewById(R.id.dialog_alert_cancel);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	/**
	 * Returns this, so a caller can write setButton(...).showStable() in one line.
	 */
	public AlertDialog setButton(String confirm, String cancel) {
		btnConfirm.setText(confirm);
		btnCancel.setText(cancel);
		return this;
	}

	/** Shows the dialog so that only its buttons close it. */
	public void showStable() {
		setCancelable(false);
		show();
	}

	public void afterConfirm() {
	}

	public void afterCancel() {
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so an override can open another dialog or finish the
		// activity without this one still showing.
		dismiss();
		if (v == btnConfirm) {
			afterConfirm();
		} else {
			afterCancel();
		}
	}
}
