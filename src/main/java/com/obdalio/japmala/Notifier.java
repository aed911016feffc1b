/*
 * Builds a notification that opens the given intent when tapped and posts it under notificationID.
 * On Android O and later it first creates or updates a channel whose ID is notificationStringID,
 * the same ID the builder uses, so the notification is attached to that channel. Older versions
 * post it directly.
 */
package com.obdalio.japmala;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import obdalio.extra.PLog;

public class Notifier {
    static StatusBarNotification[] notif;

    public static void createNotificationSimple(Context context, Intent intent, int icon, boolean isOngoing, String notificationStringID, String title, String description, int notificationID) {
        // Request code 0 and flags 0 mean every call asks the system for a PendingIntent under the
        // same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // The title becomes the content text and the description becomes the subtext, so the
        // builder sets no separate content title.
        Notification notification = new NotificationCompat.Builder(context, notificationStringID)
                .setSmallIcon(icon)
                .setOngoing(isOngoing)
                .setContentIntent(pendingIntent)
                .setContentText(title)
                .setSubText(description)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The channel's visible name is the title and its description is the description, both
            // taken from this call.
            NotificationChannel notificationChannel = new NotificationChannel(notificationStringID, title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(description);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(notificationID, notification);
        }else {
            // Below O channels do not exist, so the notification is posted without one.
            PLog.print("Android is Lower");
            notificationManager.notify(notificationID, notification);
        }
    }
}
