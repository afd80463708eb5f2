/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.UiLifecycleHelper, written from the
 * project's call sites: makes sure there is an active session and keeps the screen's callback
 * registered on it while the screen is alive.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session(activity));
        }
        Session.getActiveSession().addCallback(callback);
    }

    public void onResume() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.addCallback(callback);
        }
    }

    public void onPause() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.removeCallback(callback);
        }
    }

    public void onDestroy() {
        onPause();
    }

    /**
     * Saves nothing, unlike the SDK, which stores the session state in the bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Ignores the result; the SDK passes it on to the active session's onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
    }
}
