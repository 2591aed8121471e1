/*
 * Builds a notification with an icon, a title, a text, a tap action and the current time. On
 * Android 8 and later it first makes sure the single "masjid" channel exists and builds against
 * it; earlier versions use the builder without a channel. The notification is returned, not
 * posted, so the caller decides when and under which id to show it.
 */
package com.pelderel.tajweedmasjid.utill;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Builds the notifications the app posts. From Android 8 they go through one channel.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "masjid";

    public static Notification createNotification(Context context, PendingIntent pendingIntent, String title, String text, int icon) {
        Notification.Builder builder;
        // Channels exist only from API 26, and from then on a notification built without a channel
        // id is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs on every call, and the title passed in also becomes the channel's user-visible
            // name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .build();
    }
}
