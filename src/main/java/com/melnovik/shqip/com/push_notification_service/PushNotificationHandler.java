/*
 * One shared instance uses a flag to keep registrations from overlapping. registerDevice returns
 * at once when an id is stored or a task is running. Otherwise an AsyncTask calls
 * GoogleCloudMessaging.register in the background and writes the id on the main thread.
 */
package com.melnovik.shqip.com.push_notification_service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melnovik.shqip.com.ConstantValues;

import java.io.IOException;

/**
 * Registers the device for push messages once and keeps the registration id in
 * the app's preferences. Called on every start; the registration runs off the UI thread.
 */
public class PushNotificationHandler {

    public static final String PROPERTY_REG_ID = "GCM_REGISTRATION_ID";

    private static PushNotificationHandler ourInstance = new PushNotificationHandler();

    /**
     * Set before the task starts and cleared in onPostExecute on either outcome, so a call made
     * while a task runs does nothing and a later call can retry.
     */
    private boolean registering = false;

    public static PushNotificationHandler getInstance() {
        return ourInstance;
    }

    private PushNotificationHandler() {
    }

    public void registerDevice(Activity activity) {
        // The task captures only the application context, so it holds no reference to the
        // activity.
        final Context context = activity.getApplicationContext();
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Once an id is stored, or while a registration runs, there is nothing to do.
        if (registering || !preferences.getString(PROPERTY_REG_ID, "").isEmpty()) {
            return;
        }
        registering = true;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // register blocks on the network, which is why it runs in doInBackground.
                    return GoogleCloudMessaging.getInstance(context).register(ConstantValues.GOOGLE_PLAY_SERVICES_SENDER_ID);
                } catch (IOException e) {
                    // Offline: the next start tries again.
                    Log.i("PushNotificationHandler", "Registration failed: " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String registrationId) {
                if (registrationId != null) {
                    // commit writes synchronously. An empty id would be stored yet still read as
                    // unset, so the next call would register again.
                    preferences.edit().putString(PROPERTY_REG_ID, registrationId).commit();
                }
                registering = false;
            }
        }.execute();
    }
}
