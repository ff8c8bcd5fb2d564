// Replaces the jaiky image picker's ImageSelector (com.jaiky.imagespickers), written from its
// callers: opens the picker screen (ImageSelectorActivity) for a result under the config's request
// code; the result's "select_result" extra is the list of chosen paths.
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";

    /** The config of the picker last opened (it holds the caller's list and loader, not parcelable). */
    static ImageConfig config;

    public static void open(Activity activity, ImageConfig config) {
        ImageSelector.config = config;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), config.requestCode);
    }
}
