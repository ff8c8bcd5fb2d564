/*
 * Builds the loading dialog and keeps it, with its animation, in static fields.
 * createLoadingDialog must therefore run before isshow or dismis, which otherwise hit null.
 */
package com.dalbetro.cloud.frqserver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetro.cloud.frqserver.R;

/**
 * The loading dialog: a turning picture and a message. The last one created is the one that
 * isshow/dismis act on, and andraw is its animation.
 */
public class MyDialog {

	public static AnimationDrawable andraw;
	private static Dialog loadingDialog;

	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = View.inflate(context, R.layout.dialog_loading, null);
		// The layout's image must hold an animation drawable, or this cast fails.
		andraw = (AnimationDrawable) ((ImageView) view.findViewById(R.id.dialog_loading_img)).getDrawable();
		((TextView) view.findViewById(R.id.dialog_loading_msg)).setText(msg);
		// Replaces any earlier dialog stored here, which isshow and dismis then no longer reach.
		loadingDialog = new Dialog(context);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(view);
		return loadingDialog;
	}

	public static void isshow() {
		loadingDialog.show();
		andraw.start();
	}

	public static void dismis() {
		loadingDialog.dismiss();
		// Stops the animation after hiding, so it does not keep running unseen.
		andraw.stop();
	}
}
