/*
 * Builds a toast with Toast.makeText and shows it at once, in a single call.
 */
package com.dalbetro.cloud.frqserver.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** Shows text as a toast; duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
