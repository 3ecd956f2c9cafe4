/*
 * Wraps a Context to build the one download notification. The setters store the content intent,
 * the custom view, extra flags and the alert-once choice. getNotification applies them together
 * with a title, text and icon, and clearNotification cancels the notification by the shared ID. On
 * Android 8.0 and up, a low-importance channel named after the app is created before each build.
 */
package com.galvarel.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Builds the download notification, with a channel where the platform needs one.
 */
public class NotificationUtils extends ContextWrapper {

    private static final String CHANNEL_ID = "galvarel_update";
    /**
     * Posting again under this one ID replaces the shown notification instead of adding a second,
     * and clearNotification cancels it by this ID.
     */
    static final int NOTIFICATION_ID = 1;

    private NotificationManager manager;
    private PendingIntent contentIntent;
    private RemoteViews content;
    private int flags;
    private boolean onlyAlertOnce;

    public NotificationUtils(Context context) {
        super(context);
    }

    public NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public NotificationUtils setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationUtils setContent(RemoteViews content) {
        this.content = content;
        return this;
    }

    public NotificationUtils setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public NotificationUtils setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    public Notification getNotification(String title, String text, int icon) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists only updates its name, so calling this on
            // every build adds no duplicate channels.
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    SysUtils.getAppName(this), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            // Before Android 8.0 the builder takes no channel ID.
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setContentIntent(contentIntent)
                .setContent(content)
                .setOnlyAlertOnce(onlyAlertOnce)
                .build();
        // The stored flags are OR-ed on after build, so they add to the flags the builder set
        // instead of replacing them. For example, FLAG_ONGOING_EVENT here keeps the notification
        // from being swiped away.
        notification.flags |= flags;
        return notification;
    }

    /**
     * Removes the download notification.
     */
    public void clearNotification() {
        getManager().cancel(NOTIFICATION_ID);
    }
}
