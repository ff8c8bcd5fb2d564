/*
 * Adds nothing to the platform dialog; it only provides the constructor that takes a context.
 */
package com.dalbetro.cloud.frqserver.dialog;

import android.content.Context;

/**
 * The app's plain dialog type.
 */
public class Dialog extends android.app.Dialog {

	public Dialog(Context context) {
		super(context);
	}
}
