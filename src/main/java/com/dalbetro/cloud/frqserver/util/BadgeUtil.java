/*
 * Sets the launcher icon's unread count by broadcasting the badge-update action with the package
 * and launcher class. Launchers that do not handle that action ignore it.
 */
package com.dalbetro.cloud.frqserver.util;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the app's launcher icon, set through the launchers' badge broadcast.
 */
public class BadgeUtil {

    public static void setBadgeCount(Context context, int count, int iconResId) {
        // This is null when the app has no launcher activity; the class name is then left out of
        // the broadcast.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        // The broadcast is sent whether or not any launcher listens; nothing reports back.
        context.sendBroadcast(intent);
    }

    public static void resetBadgeCount(Context context, int iconResId) {
        // Clearing the badge is the same broadcast with a count of 0.
        setBadgeCount(context, 0, iconResId);
    }
}
