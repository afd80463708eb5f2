/*
 * Posts and removes one ongoing notification that names the radio station being played. Tapping it
 * reopens ActivityMain with a boolean extra set. showNotification and clearNotification both use
 * the same fixed notification id, so a second show replaces the first and clear removes it. The
 * manager is looked up again on each call, so clearNotification works even if showNotification
 * never ran on this instance.
 */
package com.melnovik.shqip.com;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melnovik.shqip.com.activities.ActivityMain;
import com.melnovik.shqip.com.radiostacionet.RadioObject;

/**
 * This class manage radio notification
 */
public class RadioPlayingNotification {
    private Context context;
    private NotificationManager notificationManager;
    private Notification radioPlayingNotification;

    public RadioPlayingNotification(Context context) {
        this.context = context;
    }

    public void showNotification(RadioObject radio)
    {
        Intent notificationIntent = new Intent(context, ActivityMain.class);
        // Marks the launch as coming from this notification, so the receiving activity can tell it
        // apart from a normal start.
        notificationIntent.putExtra("RADIO_NOTIFICATION_ACTION", true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every show and
        // refreshes its extras instead of creating a new one.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        radioPlayingNotification = new Notification();
        // FLAG_NO_CLEAR keeps the entry from being removed by the user's clear-all, so in this
        // class only clearNotification takes it away.
        radioPlayingNotification.flags |= Notification.FLAG_NO_CLEAR;
        radioPlayingNotification.icon = R.drawable.ic_launcher;
        radioPlayingNotification.setLatestEventInfo(context,
                context.getString(R.string.app_name), context.getString(R.string.playing_radio_notification) + " " + radio.getEmri(), intent);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(-32112395, radioPlayingNotification);
    }
    public void clearNotification()
    {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(-32112395);
    }

}
