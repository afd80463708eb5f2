/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.Session, written from the project's call
 * sites. No network and no real sign-in: a session keeps its state and permissions, opening it
 * succeeds at once, and every state change is reported to its callbacks on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<>();
    private final List<StatusCallback> callbacks = new ArrayList<>();

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** no token is ever cached, so there is nothing to restore */
    public static Session restoreSession(Context context, TokenCachingStrategy cachingStrategy,
                                         StatusCallback callback, Bundle bundle) {
        return null;
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final List<String> getPermissions() {
        return new ArrayList<>(permissions);
    }

    /**
     * Opens at once and reports OPENED only; the SDK starts a login screen and passes through
     * OPENING first.
     */
    public final void openForRead(OpenRequest openRequest) {
        addCallback(openRequest.callback);
        addPermissions(openRequest.permissions);
        setState(SessionState.OPENED);
    }

    /**
     * Grants the permissions at once; the SDK asks the user through a login screen before
     * reporting OPENED_TOKEN_UPDATED.
     */
    public final void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        addPermissions(newPermissionsRequest.permissions);
        setState(SessionState.OPENED_TOKEN_UPDATED);
    }

    /**
     * Always false, so no result is handled; the SDK's version handles the result of its own
     * pending login request.
     */
    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    final void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    final void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void addPermissions(List<String> more) {
        for (String permission : more) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
    }

    private void setState(final SessionState newState) {
        state = newState;
        for (final StatusCallback callback : new ArrayList<>(callbacks)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.call(Session.this, newState, null);
                }
            });
        }
    }

    public static final class OpenRequest {
        StatusCallback callback;
        List<String> permissions = new ArrayList<>();

        public OpenRequest(Activity activity) {
        }

        public OpenRequest(Fragment fragment) {
        }

        /**
         * The audience is ignored here.
         */
        public final OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
            return this;
        }

        public final OpenRequest setCallback(StatusCallback statusCallback) {
            callback = statusCallback;
            return this;
        }

        public final OpenRequest setPermissions(List<String> permissions) {
            this.permissions = new ArrayList<>(permissions);
            return this;
        }
    }

    public static final class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = new ArrayList<>(permissions);
        }
    }
}
