/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.Response, written from the project's call
 * sites: the answer to a Request, with its error (null on success).
 */
package com.facebook;

import com.facebook.model.GraphUser;

/**
 * Unlike the SDK, this Response has no public getter for the returned user.
 */
public class Response {

    final GraphUser user;
    private final FacebookRequestError error;

    Response(GraphUser user, FacebookRequestError error) {
        this.user = user;
        this.error = error;
    }

    public final FacebookRequestError getError() {
        return error;
    }
}
