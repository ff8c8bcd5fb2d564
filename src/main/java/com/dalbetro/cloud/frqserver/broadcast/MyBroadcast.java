/*
 * Receiver that turns each broadcast into a status-bar notification whose text is the msg extra,
 * with default sound and vibration. Tapping the notification launches an activity using the same
 * received intent, and the notification then clears itself.
 */
package com.dalbetro.cloud.frqserver.broadcast;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalbetro.cloud.frqserver.R;

public class MyBroadcast extends BroadcastReceiver {

    /**
     * Every notification uses this one id, so a new broadcast replaces the previous notification
     * rather than adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * build() needs API 16; the annotation only quiets the lint check and does not guard older
     * devices at run time.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null if the extra is absent, in which case the notification shows no content text.
        String msg = intent.getStringExtra("msg");
        Notification.Builder builder = new Notification.Builder(context);

        builder.setContentInfo("点击查看");
        builder.setContentText(msg);
        builder.setContentTitle("企业服务平台");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker("点击查看详细内容");


        builder.setAutoCancel(true);//点击后让通知将消失
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setWhen(System.currentTimeMillis());

        // The received intent is wrapped as-is, so it must name an activity for the tap to open
        // anything. FLAG_CANCEL_CURRENT cancels any earlier matching pending intent with request
        // code 0, so the tap carries the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();

        manager.notify(NOTIFICATION_ID, notification);
    }
}
