/*
 * Sends one screen-view hit to Google Analytics on each call of send, through a single eagerly
 * created shared instance.
 */
package com.melnovik.shqip.com.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ScreenTracker {
    private static ScreenTracker ourInstance = new ScreenTracker();

    public static ScreenTracker getInstance() {
        return ourInstance;
    }

    private ScreenTracker() {
    }

    public void send(Context context, String trackingId, String screenName){
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // A new Tracker is created on every call, and advertising id collection is turned on
        // before the hit is sent.
        Tracker t = analytics.newTracker(trackingId);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
