/*
 * Gives each install one UUID that survives restarts. The value is read from preferences when
 * present and is only computed on a miss. The computed value is written back before it is
 * returned.
 */
package com.dalbetro.cloud.frqserver.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * The device id (设备ID): kept in device_id.xml under "deviceId", the same id SplashActivity's
 * and AdvertisingActivity's getDeviceId_2 keep there. The first call derives it from ANDROID_ID,
 * else from the telephony device id, else a random UUID.
 */
public class SheBeiID {
    private final Context context;

    public SheBeiID(Context context) {
        this.context = context;
    }

    public UUID getDeviceUuid() {
        SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("deviceId", null);
        if (deviceId != null) {
            // UUID.fromString throws IllegalArgumentException if the stored text is not in UUID
            // form.
            return UUID.fromString(deviceId);
        }
        Charset utf8 = Charset.forName("utf8");
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid;
        // A null ANDROID_ID and the one excluded value both fall through to the telephony id.
        if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
            // nameUUIDFromBytes makes a name-based (MD5) UUID, so the same source id always maps
            // to the same UUID.
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(utf8));
        } else {
            String phoneId = null;
            try {
                phoneId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                // Android 10 and later give the device id to system apps only.
            }
            uuid = phoneId != null ? UUID.nameUUIDFromBytes(phoneId.getBytes(utf8)) : UUID.randomUUID();
        }
        // commit writes synchronously, so the id is stored before this call returns it.
        prefs.edit().putString("deviceId", uuid.toString()).commit();
        return uuid;
    }
}
