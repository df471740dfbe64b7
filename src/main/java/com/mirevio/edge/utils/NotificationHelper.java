/*
 * Posts notifications through a single channel named "default", using the wrapped Context for the
 * system services it needs. The constructor creates that channel with high importance, lights,
 * vibration, a badge and public lock-screen visibility. NotificationChannel needs API 26 or later,
 * so the helper must only be built there. getNotification prepares a builder whose tap opens the
 * given intent, and notify builds it and posts it under an id. The NotificationManager is looked
 * up once and cached.
 */
package com.mirevio.edge.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.mirevio.edge.R;

public class NotificationHelper extends ContextWrapper {

    private NotificationManager manager;
    public static final String PRIMARY_CHANNEL = "default";

    public NotificationHelper(Context ctx) {
        super(ctx);
        NotificationChannel channel;

        channel = new NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL, NotificationManager.IMPORTANCE_HIGH);
        channel.setLightColor(Color.GREEN);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(channel);
    }

    public Notification.Builder getNotification(Intent intentAction, String title, String body) {

        // Request code 0 with FLAG_UPDATE_CURRENT means that intents differing only in extras
        // share one PendingIntent, and each call replaces its extras with the newest.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(),0,intentAction,PendingIntent.FLAG_UPDATE_CURRENT);

        return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pIntent)
                .setSmallIcon(getSmallIcon())
                .setColor(getApplicationContext().getResources().getColor(R.color.mc_user_color))
                .setAutoCancel(true);
    }

    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id,notification.build());
    }

    /**
     * Returns the profile icon from API 21 on and the launcher icon below that.
     */
    private int getSmallIcon() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.mc_profile;
        } else {
            return R.drawable.ic_launcher;
        }

    }

    private NotificationManager getManager() {

        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return manager;

    }

    /**
     * Only id 1 deletes the "default" channel, which removes what was posted on it; any other id
     * does nothing.
     */
    public void deleteNotications(int id) {

        if (id == 1) {
            getManager().deleteNotificationChannel(PRIMARY_CHANNEL);
        }

    }
}
