// Stand-in for the Alibaba cloud push SDK's CloudPushService: no push channel runs here; register
// answers at once through the callback, and the device id is a stable id for this install.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {

    private String deviceId;

    /** Called by PushServiceFactory.init: reads or makes this install's device id. */
    public void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cloudpush", Context.MODE_PRIVATE);
        deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", deviceId).commit();
        }
    }

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess(deviceId);
    }

    /** Null until PushServiceFactory.init ran. */
    public String getDeviceId() {
        return deviceId;
    }
}
