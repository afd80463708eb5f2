package com.melnovik.shqip.com;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.melnovik.shqip.com.activities.ActivitySplash;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService extends IntentService {

    public GCMIntentService() {
        super("GcmIntentService");
    }

    /**
     * Builds and posts the notification for a received message. Tapping it opens ActivitySplash
     * with the text in the "message" extra.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void showNotification(Context context, String messageContent) {
        Intent intent = new Intent(this, ActivitySplash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message", messageContent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its "message" extra
        // is always replaced by the latest message.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 16, BigTextStyle lets long messages expand. Older builds fall back to a
        // single-line notification built with getNotification().
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            Notification n  = new Notification.BigTextStyle(new Notification.Builder(context)
                    .setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis()))
                    .setBigContentTitle(getString(R.string.app_name))
                    .bigText(messageContent)
                    .build();

            // AUTO_CANCEL removes the notification when it is tapped; DEFAULT_SOUND adds the
            // default sound.
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            n.defaults |= Notification.DEFAULT_SOUND;
            // The fixed id means each new message replaces the previous notification instead of
            // stacking up.
            notificationManager.notify(R.string.app_name, n);
        }
        else {
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(messageContent)
                    .setContentIntent(pIntent);
            Notification n = builder.getNotification();
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            n.defaults |= Notification.DEFAULT_SOUND;
            notificationManager.notify(R.string.app_name, n);
        }
    }

    /**
     * This methods handles received message from Google cloud messaging
     * and shows it on notification bar. When user click on notification,
     * {@link ActivitySplash} activity will be open
     * and correct message will be loaded from received intent.
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Empty bundles, non-message types and messages without a "message" key show nothing. The
        // wake lock below is released on every path.
        if (extras != null && !extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // toString() accepts any extra type, not only String.
                if(extras.get("message") != null)
                {
                    showNotification(this, extras.get("message").toString());
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

}
