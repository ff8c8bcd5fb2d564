// Replaces the jaiky image picker's ImageLoader (com.jaiky.imagespickers), written from its
// callers: the app's loader (view.GlideLoader) shows the image file at path in an ImageView.
package com.jaiky.imagespickers;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
