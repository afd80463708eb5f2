/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.widget.LoginButton, written from the
 * project's call sites: a plain Button; a click opens the active session for reading with the
 * given permissions, which reports OPENED to the session's callbacks.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private List<String> readPermissions = new ArrayList<>();
    private Fragment fragment;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<>(permissions);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    private void logIn() {
        Session session = Session.getActiveSession();
        if (session == null) {
            session = new Session(getContext());
            Session.setActiveSession(session);
        }
        // An open session makes the click do nothing; the SDK's button offers to log out instead.
        if (session.isOpened()) {
            return;
        }
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        Session.OpenRequest request = fragment != null
                ? new Session.OpenRequest(fragment) : new Session.OpenRequest(activity);
        session.openForRead(request.setPermissions(readPermissions));
    }
}
