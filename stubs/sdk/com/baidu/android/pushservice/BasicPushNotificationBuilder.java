// Stand-in for the Baidu push SDK's BasicPushNotificationBuilder: how a push notification would
// look; no push arrives here, so nothing is built from it.
package com.baidu.android.pushservice;

public class BasicPushNotificationBuilder {

    public void setNotificationSound(String sound) {
    }

    public void setNotificationFlags(int flags) {
    }

    public void setNotificationDefaults(int defaults) {
    }

    public void setStatusbarIcon(int icon) {
    }
}
