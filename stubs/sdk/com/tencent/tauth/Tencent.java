// Stand-in for the Tencent QQ open SDK's Tencent: sign-in and share are not rebuilt; no QQ app runs
// here, so every share ends as cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** params: the keys of com.tencent.connect.share.QQShare. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Answers at once; the QQ SDK answers later, through onActivityResultData.
        listener.onCancel();
    }

    /** params: the same keys as shareToQQ. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }
}
