// Stand-in for the WeChat open SDK's WXMediaMessage: what a share shows (title, description,
// thumbnail) around the shared object.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public String title;
    public String description;
    public WXWebpageObject mediaObject;
    public Bitmap thumbImage;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Keeps the Bitmap; WeChat's SDK stores compressed thumbData bytes instead.
     */
    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
