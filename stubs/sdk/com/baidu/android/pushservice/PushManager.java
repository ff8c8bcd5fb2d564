// Stand-in for the Baidu push SDK's PushManager: no push service runs here, so no notification is
// ever built and the builder is not kept.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void setNotificationBuilder(Context context, int id, BasicPushNotificationBuilder builder) {
    }
}
